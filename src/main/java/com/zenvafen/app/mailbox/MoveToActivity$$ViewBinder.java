/*
 * Puts the views of a MoveToActivity layout into its fields and sends taps on the back, edit and
 * add-folder views to its click method. bind must run before the activity reads these fields.
 * unbind sets the same six fields back to null so the activity no longer refers to the views.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class MoveToActivity$$ViewBinder<T extends com.zenvafen.app.mailbox.MoveToActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // DebouncingOnClickListener drops a tap that comes too soon after an earlier one, so a quick
    // double tap does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'click'");
    target.tvEdit = finder.castView(view, R.id.tvEdit, "field 'tvEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These three views get no click listener here; the activity gives the two lists their own
    // item listeners.
    target.tvMailFileTitle = finder.castView(finder.findRequiredView(source, R.id.tvMailFileTitle, "field 'tvMailFileTitle'"), R.id.tvMailFileTitle, "field 'tvMailFileTitle'");
    target.lvMailFile = finder.castView(finder.findRequiredView(source, R.id.lvMailFile, "field 'lvMailFile'"), R.id.lvMailFile, "field 'lvMailFile'");
    target.lvMineFile = finder.castView(finder.findRequiredView(source, R.id.lvMineFile, "field 'lvMineFile'"), R.id.lvMineFile, "field 'lvMineFile'");
    view = finder.findRequiredView(source, R.id.addFolderLayout, "field 'addFolderLayout' and method 'click'");
    target.addFolderLayout = finder.castView(view, R.id.addFolderLayout, "field 'addFolderLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * The click listeners set in bind stay attached to the views; only the activity's references are
   * cleared.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvEdit = null;
    target.tvMailFileTitle = null;
    target.lvMailFile = null;
    target.lvMineFile = null;
    target.addFolderLayout = null;
  }
}
