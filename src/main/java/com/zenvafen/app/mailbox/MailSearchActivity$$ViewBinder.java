/*
 * Finds the search screen's back button, tab strip, pager, OK button and search field by id and
 * stores them in the activity, and unbind nulls them again. It sets no listeners, because the
 * activity attaches its own in initData.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvafen.app.R;

public class MailSearchActivity$$ViewBinder<T extends com.zenvafen.app.mailbox.MailSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.toolbar_tab, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.toolbar_tab, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    // The etSearch id is bound to the field clearableEditText, so their names differ.
    view = finder.findRequiredView(source, R.id.etSearch, "field 'clearableEditText'");
    target.clearableEditText = finder.castView(view, R.id.etSearch, "field 'clearableEditText'");
  }

  @Override
  public void unbind(T target) {
    // Clears the references so the activity no longer holds the views after unbinding.
    target.ivBack = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.btnOk = null;
    target.clearableEditText = null;
  }
}
