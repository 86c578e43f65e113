/*
 * Binds the search dialog's fields and clicks to the views of its inflated layout. bind looks up
 * five required views by id, casts each one and assigns it to the dialog. The back and OK views
 * also get click listeners, and both call the dialog's click method, which tells them apart by
 * view id. unbind clears those fields again.
 */
package com.zenvafen.app.linkman.selectlinkman;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.LoadListView;

public class SelectLinkManSearchDialog$$ViewBinder<T extends SelectLinkManSearchDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a missing
    // view shows up at bind time and not as a later null.
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // DebouncingOnClickListener filters rapid repeat taps before it forwards to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'click'");
    target.tvOk = finder.castView(view, R.id.tvOk, "field 'tvOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mClearEditText, "field 'mClearEditText'");
    target.mClearEditText = finder.castView(view, R.id.mClearEditText, "field 'mClearEditText'");
    view = finder.findRequiredView(source, R.id.ivNoData, "field 'ivNoData'");
    target.ivNoData = finder.castView(view, R.id.ivNoData, "field 'ivNoData'");
    view = finder.findRequiredView(source, R.id.lvSearchLinkMan, "field 'lvSearchLinkMan'");
    target.lvSearchLinkMan = finder.castView(view, R.id.lvSearchLinkMan, "field 'lvSearchLinkMan'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvOk = null;
    target.mClearEditText = null;
    target.ivNoData = null;
    target.lvSearchLinkMan = null;
  }
}
