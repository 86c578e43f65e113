/*
 * Connects TagEditActivity's views to its fields and sends back and confirm taps to its click
 * method. bind finds each required view by id in the source, casts it into the matching field and
 * attaches click listeners where needed. unbind nulls the same five fields so the activity keeps
 * no view references afterwards.
 */
package com.zenvafen.app.mailbox;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class TagEditActivity$$ViewBinder<T extends TagEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is missing from the bound layout, so
    // every id listed here must exist in it.
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // The debouncing listener drops rapid repeat taps, so a double tap on back calls click only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'click'");
    target.tvOk = finder.castView(view, R.id.tvOk, "field 'tvOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.gvColor, "field 'gvColor'");
    target.gvColor = finder.castView(view, R.id.gvColor, "field 'gvColor'");
  }

  /**
   * This must clear exactly the fields that bind assigns.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvOk = null;
    target.etName = null;
    target.gvColor = null;
  }
}
