/*
 * Connects ModifyPwdActivity's layout to its six view fields by id and sends taps on the confirm
 * button to its click method. unbind clears the same six fields again.
 */
package com.zenvafen.app.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class ModifyPwdActivity$$ViewBinder<T extends ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.etNewPwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.etNewPwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.etNewPwdAgain, "field 'etNewPwdAgain'");
    target.etNewPwdAgain = finder.castView(view, R.id.etNewPwdAgain, "field 'etNewPwdAgain'");
    view = finder.findRequiredView(source, R.id.remark_layout, "field 'remarkLayout'");
    target.remarkLayout = finder.castView(view, R.id.remark_layout, "field 'remarkLayout'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'click'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    // The debouncing listener drops a click that arrives before the previous one has been
    // dispatched, so a fast double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulling every field bound above keeps the activity from holding on to views after the layout
   * is released.
   */
  @Override public void unbind(T target) {
    target.etPwd = null;
    target.etNewPwd = null;
    target.etNewPwdAgain = null;
    target.remarkLayout = null;
    target.tvRemark = null;
    target.btnOk = null;
  }
}
