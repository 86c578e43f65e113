/*
 * Binds the four SuperTextView rows of PersonalCenterActivity's layout to its fields by id, and
 * unbind clears them again. No click handlers are attached.
 */
package com.zenvafen.app.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.allen.library.SuperTextView;
import com.zenvafen.app.R;

public class PersonalCenterActivity$$ViewBinder<T extends PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error findRequiredView throws when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.my_number, "field 'my_number_textView'");
    target.my_number_textView = finder.castView(view, R.id.my_number, "field 'my_number_textView'");
    view = finder.findRequiredView(source, R.id.my_account, "field 'my_account_textView'");
    target.my_account_textView = finder.castView(view, R.id.my_account, "field 'my_account_textView'");
    view = finder.findRequiredView(source, R.id.my_name, "field 'my_name_textView'");
    target.my_name_textView = finder.castView(view, R.id.my_name, "field 'my_name_textView'");
    view = finder.findRequiredView(source, R.id.my_title, "field 'my_title_textView'");
    target.my_title_textView = finder.castView(view, R.id.my_title, "field 'my_title_textView'");
  }

  /**
   * Nulling each field stops the activity from keeping the row views after release.
   */
  @Override public void unbind(T target) {
    target.my_number_textView = null;
    target.my_account_textView = null;
    target.my_name_textView = null;
    target.my_title_textView = null;
  }
}
