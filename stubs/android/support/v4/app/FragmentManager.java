// Stand-in for the support library's FragmentManager (not served): keeps the added fragments,
// runs transactions at once and moves every fragment to the host's lifecycle state.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    final FragmentActivity activity;
    final Fragment parent;
    private final List<Fragment> fragments = new ArrayList<>();
    private int state = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Both lookups give the earliest added match, where the library searches back from the most
     * recently added fragment.
     */
    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : fragments) {
            if (tag != null && tag.equals(fragment.getTag())) {
                return fragment;
            }
        }
        return null;
    }

    public Fragment findFragmentById(int id) {
        for (Fragment fragment : fragments) {
            if (fragment.containerId == id) {
                return fragment;
            }
        }
        return null;
    }

    void add(Fragment fragment, int containerId, String tag) {
        fragment.manager = this;
        fragment.containerId = containerId;
        fragment.tag = tag;
        fragments.add(fragment);
        fragment.moveToState(state);
    }

    void remove(Fragment fragment) {
        fragment.moveToState(Fragment.INITIALIZING);
        fragments.remove(fragment);
        fragment.manager = null;
    }

    void setHidden(Fragment fragment, boolean hidden) {
        if (fragment.hidden != hidden) {
            fragment.hidden = hidden;
            if (fragment.getView() != null) {
                fragment.getView().setVisibility(hidden ? android.view.View.GONE : android.view.View.VISIBLE);
            }
            fragment.onHiddenChanged(hidden);
        }
    }

    void moveToState(int newState) {
        state = newState;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.moveToState(newState);
        }
    }
}
