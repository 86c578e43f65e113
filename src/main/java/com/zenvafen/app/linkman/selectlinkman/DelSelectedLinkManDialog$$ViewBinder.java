/*
 * Connects DelSelectedLinkManDialog's views to its fields and its click handler. bind looks up
 * each view by id in the source, casts it and assigns it to its field. findRequiredView throws,
 * with the given description, if the layout lacks that id. ivBack and tvOk get debouncing
 * listeners that forward to target.click. unbind nulls all four fields.
 */
package com.zenvafen.app.linkman.selectlinkman;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class DelSelectedLinkManDialog$$ViewBinder<T extends com.zenvafen.app.linkman.selectlinkman.DelSelectedLinkManDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // A debouncing listener ignores repeat taps made before the next frame, so a double tap on
    // back acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'click'");
    target.tvOk = finder.castView(view, R.id.tvOk, "field 'tvOk'");
    // OK shares the click handler, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.lvSelected, "field 'lvSelected'");
    target.lvSelected = finder.castView(view, R.id.lvSelected, "field 'lvSelected'");
  }

  @Override
  public void unbind(T target) {
    // Drops the view references so a closed dialog no longer holds its views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvOk = null;
    target.lvSelected = null;
  }
}
