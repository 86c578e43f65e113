/*
 * Connects SettingsActivity's fields and click handling to its inflated layout. For each view id,
 * bind finds the required view in source, casts it into the matching activity field, and attaches
 * a debouncing listener that forwards to target.click. headImg gets a field but no listener, and
 * switchButton gets a listener but no field. unbind sets the seven stored fields back to null but
 * leaves the listeners on the views. Fields are only usable and clicks only reach click after bind
 * has run.
 */
package com.zenvafen.app.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class SettingsActivity$$ViewBinder<T extends com.zenvafen.app.mine.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that error; every view here is required.
    view = finder.findRequiredView(source, R.id.aboutUsLayout, "field 'aboutUsLayout' and method 'click'");
    target.aboutUsLayout = finder.castView(view, R.id.aboutUsLayout, "field 'aboutUsLayout'");
    // The debouncing listener drops rapid repeat taps before calling doClick, so one tap opens one
    // screen or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six rows and the switch share this single handler, which tells them apart by view
        // id.
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checkUpdateLayout, "field 'checkUpdateLayout' and method 'click'");
    target.checkUpdateLayout = finder.castView(view, R.id.checkUpdateLayout, "field 'checkUpdateLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modifyPwdLayout, "field 'modifyPwdLayout' and method 'click'");
    target.modifyPwdLayout = finder.castView(view, R.id.modifyPwdLayout, "field 'modifyPwdLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clearCache, "field 'clearCache' and method 'click'");
    target.clearCache = finder.castView(view, R.id.clearCache, "field 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.settingImageLayout, "field 'settingImageLayout' and method 'click'");
    target.settingImageLayout = finder.castView(view, R.id.settingImageLayout, "field 'settingImageLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnExitLogin, "field 'btnExitLogin' and method 'click'");
    target.btnExitLogin = finder.castView(view, R.id.btnExitLogin, "field 'btnExitLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // headImg is only displayed and updated, so it is bound without a click listener.
    view = finder.findRequiredView(source, R.id.headImg, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.headImg, "field 'headImg'");
    // switchButton has no matching field, so it is neither stored here nor cleared in unbind.
    view = finder.findRequiredView(source, R.id.switchButton, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears only the fields set in bind, dropping the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.aboutUsLayout = null;
    target.checkUpdateLayout = null;
    target.modifyPwdLayout = null;
    target.clearCache = null;
    target.settingImageLayout = null;
    target.btnExitLogin = null;
    target.headImg = null;
  }
}
