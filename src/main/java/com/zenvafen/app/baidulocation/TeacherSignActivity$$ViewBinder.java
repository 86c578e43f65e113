/*
 * Wires the sign-in screen's views to TeacherSignActivity. bind looks up four required views and
 * stores them in the activity's fields, and routes clicks on the request button to click. unbind
 * clears the same four fields.
 */
package com.zenvafen.app.baidulocation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;
import com.zenvafen.app.view.CircleImageView2;

public class TeacherSignActivity$$ViewBinder<T extends TeacherSignActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found before it is cast and stored. A missing view fails here, and the quoted
   * text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_account, "field 'user_account'");
    target.user_account = finder.castView(view, R.id.user_account, "field 'user_account'");
    view = finder.findRequiredView(source, R.id.locationtext, "field 'locationtext'");
    target.locationtext = finder.castView(view, R.id.locationtext, "field 'locationtext'");
    view = finder.findRequiredView(source, R.id.faceimg, "field 'faceimg'");
    target.faceimg = finder.castView(view, R.id.faceimg, "field 'faceimg'");
    view = finder.findRequiredView(source, R.id.request, "field 'request' and method 'click'");
    target.request = finder.castView(view, R.id.request, "field 'request'");
    // The debouncing listener drops rapid repeat taps before they reach click, so one burst of
    // taps sends one request step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears exactly the fields that bind set, so the activity holds no views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.user_account = null;
    target.locationtext = null;
    target.faceimg = null;
    target.request = null;
  }
}
