/*
 * Binds the mail-details screen's views to the activity's fields and routes clicks to the
 * activity. bind looks up each view by id in the source, casts it into the matching field on the
 * target, and gives nine of them a debouncing listener that forwards to target.click. unbind
 * clears all twenty fields again, so bind must run before the activity uses any of them.
 */
package com.zenvafen.app.mailbox;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.HorizontalListView;

public class MailDetailsActivity$$ViewBinder<T extends MailDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs in order down the layout ids; the first id that is missing from the source makes
   * findRequiredView throw, and the description string is used in its error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The shared local view is reused for each clickable id, because the listener has to be set on
    // the found view and not only on the cast field.
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // DebouncingOnClickListener drops a second tap that arrives before the first one has been
    // handled, so a double tap on back or delete calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivDel, "field 'ivDel' and method 'click'");
    target.ivDel = finder.castView(view, R.id.ivDel, "field 'ivDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivUpEmail, "field 'ivUpEmail' and method 'click'");
    target.ivUpEmail = finder.castView(view, R.id.ivUpEmail, "field 'ivUpEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivDownEmail, "field 'ivDownEmail' and method 'click'");
    target.ivDownEmail = finder.castView(view, R.id.ivDownEmail, "field 'ivDownEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views without click handling are found and cast in one step, since nothing else needs the
    // raw view.
    target.tvSubject = finder.castView(finder.findRequiredView(source, R.id.tvSubject, "field 'tvSubject'"), R.id.tvSubject, "field 'tvSubject'");
    target.iconLayout = finder.castView(finder.findRequiredView(source, R.id.iconLayout, "field 'iconLayout'"), R.id.iconLayout, "field 'iconLayout'");
    target.tvUserNameTitle = finder.castView(finder.findRequiredView(source, R.id.tvUserNameTitle, "field 'tvUserNameTitle'"), R.id.tvUserNameTitle, "field 'tvUserNameTitle'");
    target.tvFromUserName = finder.castView(finder.findRequiredView(source, R.id.tvFromUserName, "field 'tvFromUserName'"), R.id.tvFromUserName, "field 'tvFromUserName'");
    target.ivFollowed = finder.castView(finder.findRequiredView(source, R.id.ivFollowed, "field 'ivFollowed'"), R.id.ivFollowed, "field 'ivFollowed'");
    // The layout id is written gridlayout in lower case while the field is gridLayout; the id and
    // the field name are matched separately.
    target.gridLayout = finder.castView(finder.findRequiredView(source, R.id.gridlayout, "field 'gridLayout'"), R.id.gridlayout, "field 'gridLayout'");
    target.tvSendTime = finder.castView(finder.findRequiredView(source, R.id.tvSendTime, "field 'tvSendTime'"), R.id.tvSendTime, "field 'tvSendTime'");
    target.tvMailContent = finder.castView(finder.findRequiredView(source, R.id.tvMailContent, "field 'tvMailContent'"), R.id.tvMailContent, "field 'tvMailContent'");
    // The sender-info text view is clickable as well, and it goes to the same click method as the
    // image buttons.
    view = finder.findRequiredView(source, R.id.tvMailAffiliatedPerson, "field 'tvMailAffiliatedPerson' and method 'click'");
    target.tvMailAffiliatedPerson = finder.castView(view, R.id.tvMailAffiliatedPerson, "field 'tvMailAffiliatedPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.fileLayout = finder.castView(finder.findRequiredView(source, R.id.fileLayout, "field 'fileLayout'"), R.id.fileLayout, "field 'fileLayout'");
    target.lvFile = finder.castView(finder.findRequiredView(source, R.id.lvFile, "field 'lvFile'"), R.id.lvFile, "field 'lvFile'");
    target.bottomLayout = finder.castView(finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'"), R.id.bottomLayout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.replyAllLayout, "field 'replyAllLayout' and method 'click'");
    target.replyAllLayout = finder.castView(view, R.id.replyAllLayout, "field 'replyAllLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivReply, "field 'ivReply' and method 'click'");
    target.ivReply = finder.castView(view, R.id.ivReply, "field 'ivReply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivMsg, "field 'ivMsg' and method 'click'");
    target.ivMsg = finder.castView(view, R.id.ivMsg, "field 'ivMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivMoreMenu, "field 'ivMoreMenu' and method 'click'");
    target.ivMoreMenu = finder.castView(view, R.id.ivMoreMenu, "field 'ivMoreMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, in the same order, so the activity keeps no views after
   * unbinding; the click listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.ivDel = null;
    target.ivUpEmail = null;
    target.ivDownEmail = null;
    target.tvSubject = null;
    target.iconLayout = null;
    target.tvUserNameTitle = null;
    target.tvFromUserName = null;
    target.ivFollowed = null;
    target.gridLayout = null;
    target.tvSendTime = null;
    target.tvMailContent = null;
    target.tvMailAffiliatedPerson = null;
    target.fileLayout = null;
    target.lvFile = null;
    target.bottomLayout = null;
    target.replyAllLayout = null;
    target.ivReply = null;
    target.ivMsg = null;
    target.ivMoreMenu = null;
  }
}
