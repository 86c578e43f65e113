/*
 * Connects the upload activity's views to its fields through ButterKnife's Finder, and sends
 * clicks on the back icon, the OK text and the add-image button to the activity's click method.
 * bind looks up each view by id, fails if it is absent, and casts it to the field's type. unbind
 * clears those same fields.
 */
package com.zenvafen.app.webcallactivity.webcallupload;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class WebCallUploadImageActivityV5$$ViewBinder<T extends WebCallUploadImageActivityV5> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The title and the image list are bound as fields only and get no click listener.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'click'");
    target.tvOk = finder.castView(view, R.id.tvOk, "field 'tvOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fabAddImage, "field 'fabAddImage' and method 'click'");
    target.fabAddImage = finder.castView(view, R.id.fabAddImage, "field 'fabAddImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.lvImage = finder.castView(finder.findRequiredView(source, R.id.lvImage, "field 'lvImage'"), R.id.lvImage, "field 'lvImage'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the views be released while the activity object lives on.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvOk = null;
    target.fabAddImage = null;
    target.lvImage = null;
  }
}
