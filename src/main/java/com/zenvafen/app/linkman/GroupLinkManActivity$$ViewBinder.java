/*
 * Wires the views of GroupLinkManActivity's layout into its fields and routes taps on four of them
 * to the activity's click method. bind looks up each view by id, casts it to the field's type and
 * stores it on the target. unbind sets the same eight fields back to null.
 */
package com.zenvafen.app.linkman;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class GroupLinkManActivity$$ViewBinder<T extends GroupLinkManActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is missing from source, so every id here must exist in the
   * layout the activity inflates; the quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivNoData, "field 'ivNoData'");
    target.ivNoData = finder.castView(view, R.id.ivNoData, "field 'ivNoData'");
    view = finder.findRequiredView(source, R.id.lvGroupLinkMan, "field 'lvGroupLinkMan'");
    target.lvGroupLinkMan = finder.castView(view, R.id.lvGroupLinkMan, "field 'lvGroupLinkMan'");
    view = finder.findRequiredView(source, R.id.editorLayout, "field 'editorLayout'");
    target.editorLayout = finder.castView(view, R.id.editorLayout, "field 'editorLayout'");
    view = finder.findRequiredView(source, R.id.addFriendLayout, "field 'addFriendLayout' and method 'click'");
    target.addFriendLayout = finder.castView(view, R.id.addFriendLayout, "field 'addFriendLayout'");
    // The debouncing listener ignores a second tap that arrives before the first one has been
    // dispatched, so a quick double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delFriendLayout, "field 'delFriendLayout' and method 'click'");
    target.delFriendLayout = finder.castView(view, R.id.delFriendLayout, "field 'delFriendLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delLayout, "field 'delLayout'");
    target.delLayout = finder.castView(view, R.id.delLayout, "field 'delLayout'");
    view = finder.findRequiredView(source, R.id.cancelDelLayout, "field 'cancelDelLayout' and method 'click'");
    target.cancelDelLayout = finder.castView(view, R.id.cancelDelLayout, "field 'cancelDelLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirmDelLayout, "field 'confirmDelLayout' and method 'click'");
    target.confirmDelLayout = finder.castView(view, R.id.confirmDelLayout, "field 'confirmDelLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Releases the view references held by the activity; the click listeners set in bind remain on
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivNoData = null;
    target.lvGroupLinkMan = null;
    target.editorLayout = null;
    target.addFriendLayout = null;
    target.delFriendLayout = null;
    target.delLayout = null;
    target.cancelDelLayout = null;
    target.confirmDelLayout = null;
  }
}
