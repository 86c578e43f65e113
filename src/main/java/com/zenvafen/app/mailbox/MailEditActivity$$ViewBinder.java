/*
 * Connects a MailEditActivity to its layout. bind looks up twelve views by resource id, casts each
 * one to its field's type and stores it on the activity, and routes clicks on six of them to the
 * activity's click method. unbind clears the same twelve fields. bind must run before the activity
 * touches any of these fields. The activity's @Bind and @OnClick annotations name the same ids, so
 * a change on one side has to be matched on the other.
 */
package com.zenvafen.app.mailbox;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.FlowTag.FlowTagView;
import com.zenvafen.app.view.HorizontalListView;

public class MailEditActivity$$ViewBinder<T extends MailEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and the description string names the
   * field in that error, so each field assigned here is non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // The debouncing listener ignores clicks that arrive right after one it has just handled, so a
    // quick double tap reaches click once; the same pattern repeats for the other five clickable
    // views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views that have no click handler are found and cast in one step, since no listener needs the
    // raw view.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'click'");
    target.tvSend = finder.castView(view, R.id.tvSend, "field 'tvSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.lvRecipient = finder.castView(finder.findRequiredView(source, R.id.lvRecipient, "field 'lvRecipient'"), R.id.lvRecipient, "field 'lvRecipient'");
    view = finder.findRequiredView(source, R.id.ivAddPerson, "field 'ivAddPerson' and method 'click'");
    target.ivAddPerson = finder.castView(view, R.id.ivAddPerson, "field 'ivAddPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.etTheme = finder.castView(finder.findRequiredView(source, R.id.etTheme, "field 'etTheme'"), R.id.etTheme, "field 'etTheme'");
    target.etContent = finder.castView(finder.findRequiredView(source, R.id.etContent, "field 'etContent'"), R.id.etContent, "field 'etContent'");
    target.lvFile = finder.castView(finder.findRequiredView(source, R.id.lvFile, "field 'lvFile'"), R.id.lvFile, "field 'lvFile'");
    target.lvImg = finder.castView(finder.findRequiredView(source, R.id.lvImg, "field 'lvImg'"), R.id.lvImg, "field 'lvImg'");
    view = finder.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'click'");
    target.ivCamera = finder.castView(view, R.id.ivCamera, "field 'ivCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg' and method 'click'");
    target.ivImg = finder.castView(view, R.id.ivImg, "field 'ivImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivFile, "field 'ivFile' and method 'click'");
    target.ivFile = finder.castView(view, R.id.ivFile, "field 'ivFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Sets every bound field back to null so the activity stops holding the views; the listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSend = null;
    target.lvRecipient = null;
    target.ivAddPerson = null;
    target.etTheme = null;
    target.etContent = null;
    target.lvFile = null;
    target.lvImg = null;
    target.ivCamera = null;
    target.ivImg = null;
    target.ivFile = null;
  }
}
