/*
 * Binds the mail participant screen's views by id into the activity's fields, and routes clicks on
 * the back and withdraw views to the activity's single click method. unbind then clears the same
 * fields. bind must run after the layout is inflated, because each lookup is required and a
 * missing id fails at once.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class MailAffiliatedPersonActivity$$ViewBinder<T extends com.zenvafen.app.mailbox.MailAffiliatedPersonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, and ButterKnife puts it in the
    // error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // A debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap sends one call into click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.send_mail_layout, "field 'send_mail_layout'");
    target.send_mail_layout = finder.castView(view, R.id.send_mail_layout, "field 'send_mail_layout'");
    view = finder.findRequiredView(source, R.id.iconLayout, "field 'iconLayout'");
    target.iconLayout = finder.castView(view, R.id.iconLayout, "field 'iconLayout'");
    view = finder.findRequiredView(source, R.id.addresser_read_text, "field 'addresser_read_text'");
    target.addresser_read_text = finder.castView(view, R.id.addresser_read_text, "field 'addresser_read_text'");
    view = finder.findRequiredView(source, R.id.tvLinkManName, "field 'tvLinkManName'");
    target.tvLinkManName = finder.castView(view, R.id.tvLinkManName, "field 'tvLinkManName'");
    // The layout id and the field name differ here, so renaming the view id has to be matched in
    // this binder.
    view = finder.findRequiredView(source, R.id.recipients_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.recipients_list, "field 'listView'");
    // The withdraw view shares the click method with the back button; click tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.tvWithdraw, "field 'tvWithdraw' and method 'click'");
    target.tvWithdraw = finder.castView(view, R.id.tvWithdraw, "field 'tvWithdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the references are cleared. Listeners set in bind stay on the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.send_mail_layout = null;
    target.iconLayout = null;
    target.addresser_read_text = null;
    target.tvLinkManName = null;
    target.listView = null;
    target.tvWithdraw = null;
  }
}
