/*
 * Fills the four view fields of PhoneLinkManActivity from its layout when bound, and sets them
 * back to null on unbind. Each view is first looked up as required and then cast to the field's
 * own type.
 */
package com.zenvafen.app.linkman;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvafen.app.R;

public class PhoneLinkManActivity$$ViewBinder<T extends com.zenvafen.app.linkman.PhoneLinkManActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The last argument names the field, so a layout that lacks this id fails here with that name
    // in the message.
    view = finder.findRequiredView(source, R.id.sortListView, "field 'sortListView'");
    target.sortListView = finder.castView(view, R.id.sortListView, "field 'sortListView'");
    view = finder.findRequiredView(source, R.id.sideBar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sideBar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.mClearEditText, "field 'mClearEditText'");
    target.mClearEditText = finder.castView(view, R.id.mClearEditText, "field 'mClearEditText'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the activity from keeping the views after unbinding.
    target.sortListView = null;
    target.sideBar = null;
    target.dialog = null;
    target.mClearEditText = null;
  }

}
