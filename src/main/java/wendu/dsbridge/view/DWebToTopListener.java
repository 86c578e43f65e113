/*
 * Callback type whose single method receives an integer state when invoked.
 */
package wendu.dsbridge.view;

/**
 * 该接口供用户重写, 在滚动到顶部时回调
 */

public interface DWebToTopListener {
    void scrollToTop(int state);
}
