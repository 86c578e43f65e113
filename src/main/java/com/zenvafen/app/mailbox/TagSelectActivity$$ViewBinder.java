/*
 * Binds TagSelectActivity's view fields to the views in its layout and sends clicks to the
 * activity's click method. bind looks up each id as a required view, so it must run after the
 * layout is inflated, and the description string names the field in the error raised when a view
 * is missing. unbind sets the same seven fields back to null.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class TagSelectActivity$$ViewBinder<T extends TagSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // ivBack, tvEdit, addTagLayout and btnOk all use this same forwarding listener. The debouncing
    // base class drops a click that comes right after one already being handled, so a quick double
    // tap on OK does not start a second request at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'click'");
    target.tvEdit = finder.castView(view, R.id.tvEdit, "field 'tvEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // lvTag, bottomLayout and tvTagCount get no listener here; the activity sets the list's row
    // clicks itself once its adapter exists.
    target.lvTag = finder.castView(finder.<View>findRequiredView(source, R.id.lvTag, "field 'lvTag'"), R.id.lvTag, "field 'lvTag'");
    view = finder.findRequiredView(source, R.id.addTagLayout, "field 'addTagLayout' and method 'click'");
    target.addTagLayout = finder.castView(view, R.id.addTagLayout, "field 'addTagLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.bottomLayout = finder.castView(finder.<View>findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'"), R.id.bottomLayout, "field 'bottomLayout'");
    target.tvTagCount = finder.castView(finder.<View>findRequiredView(source, R.id.tvTagCount, "field 'tvTagCount'"), R.id.tvTagCount, "field 'tvTagCount'");
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'click'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views and still refer to
    // target.
    target.ivBack = null;
    target.tvEdit = null;
    target.lvTag = null;
    target.addTagLayout = null;
    target.bottomLayout = null;
    target.tvTagCount = null;
    target.btnOk = null;
  }
}
