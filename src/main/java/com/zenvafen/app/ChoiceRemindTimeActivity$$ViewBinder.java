/*
 * Connects the views of the reminder-time screen to the matching fields of a
 * ChoiceRemindTimeActivity. bind looks up each of 21 view ids under the given source, types each
 * view to its field and stores it on the target. unbind sets the same 21 fields back to null. The
 * fields come in seven groups of three (row layout, label text, check image), one group per
 * reminder option. bind must run before the activity touches any of these fields, and after unbind
 * every one of them reads as null.
 */
package com.zenvafen.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type bound lets one binder serve ChoiceRemindTimeActivity or any subclass of it. The binder
 * only assigns fields declared in that activity, so those fields cannot be private.
 */
public class ChoiceRemindTimeActivity$$ViewBinder<T extends com.zenvafen.app.ChoiceRemindTimeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through the Finder, which resolves the id against source. findRequiredView
   * throws when the view is missing, and the quoted field description goes into that error
   * message. A layout lacking any one of these ids therefore fails here at bind time, not later
   * with a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; only the typed result is kept on the
    // target.
    View view;
    // castView hands the found view back typed as the field it is stored in. A layout that puts a
    // different widget type under one of these ids makes this step fail.
    view = finder.findRequiredView(source, R.id.choice_no_remind_layout, "field 'choice_no_remind_layout'");
    target.choice_no_remind_layout = finder.castView(view, R.id.choice_no_remind_layout, "field 'choice_no_remind_layout'");
    view = finder.findRequiredView(source, R.id.choice_no_remind_text, "field 'choice_no_remind_text'");
    target.choice_no_remind_text = finder.castView(view, R.id.choice_no_remind_text, "field 'choice_no_remind_text'");
    view = finder.findRequiredView(source, R.id.choice_no_remind_img, "field 'choice_no_remind_img'");
    target.choice_no_remind_img = finder.castView(view, R.id.choice_no_remind_img, "field 'choice_no_remind_img'");
    view = finder.findRequiredView(source, R.id.choice_remind_at_start_layout, "field 'choice_remind_at_start_layout'");
    target.choice_remind_at_start_layout = finder.castView(view, R.id.choice_remind_at_start_layout, "field 'choice_remind_at_start_layout'");
    view = finder.findRequiredView(source, R.id.choice_remind_at_start_text, "field 'choice_remind_at_start_text'");
    target.choice_remind_at_start_text = finder.castView(view, R.id.choice_remind_at_start_text, "field 'choice_remind_at_start_text'");
    view = finder.findRequiredView(source, R.id.choice_remind_at_start_img, "field 'choice_remind_at_start_img'");
    target.choice_remind_at_start_img = finder.castView(view, R.id.choice_remind_at_start_img, "field 'choice_remind_at_start_img'");
    // The three views of an option are always bound together. Adding an option means adding its
    // layout, text and image lookups here and the matching null assignments in unbind.
    view = finder.findRequiredView(source, R.id.choice_remind_advance_5_layout, "field 'choice_remind_advance_5_layout'");
    target.choice_remind_advance_5_layout = finder.castView(view, R.id.choice_remind_advance_5_layout, "field 'choice_remind_advance_5_layout'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_5_text, "field 'choice_remind_advance_5_text'");
    target.choice_remind_advance_5_text = finder.castView(view, R.id.choice_remind_advance_5_text, "field 'choice_remind_advance_5_text'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_5_img, "field 'choice_remind_advance_5_img'");
    target.choice_remind_advance_5_img = finder.castView(view, R.id.choice_remind_advance_5_img, "field 'choice_remind_advance_5_img'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_15_layout, "field 'choice_remind_advance_15_layout'");
    target.choice_remind_advance_15_layout = finder.castView(view, R.id.choice_remind_advance_15_layout, "field 'choice_remind_advance_15_layout'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_15_text, "field 'choice_remind_advance_15_text'");
    target.choice_remind_advance_15_text = finder.castView(view, R.id.choice_remind_advance_15_text, "field 'choice_remind_advance_15_text'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_15_img, "field 'choice_remind_advance_15_img'");
    target.choice_remind_advance_15_img = finder.castView(view, R.id.choice_remind_advance_15_img, "field 'choice_remind_advance_15_img'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_30_layout, "field 'choice_remind_advance_30_layout'");
    target.choice_remind_advance_30_layout = finder.castView(view, R.id.choice_remind_advance_30_layout, "field 'choice_remind_advance_30_layout'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_30_text, "field 'choice_remind_advance_30_text'");
    target.choice_remind_advance_30_text = finder.castView(view, R.id.choice_remind_advance_30_text, "field 'choice_remind_advance_30_text'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_30_img, "field 'choice_remind_advance_30_img'");
    target.choice_remind_advance_30_img = finder.castView(view, R.id.choice_remind_advance_30_img, "field 'choice_remind_advance_30_img'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_hour_layout, "field 'choice_remind_advance_hour_layout'");
    target.choice_remind_advance_hour_layout = finder.castView(view, R.id.choice_remind_advance_hour_layout, "field 'choice_remind_advance_hour_layout'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_hour_text, "field 'choice_remind_advance_hour_text'");
    target.choice_remind_advance_hour_text = finder.castView(view, R.id.choice_remind_advance_hour_text, "field 'choice_remind_advance_hour_text'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_hour_img, "field 'choice_remind_advance_hour_img'");
    target.choice_remind_advance_hour_img = finder.castView(view, R.id.choice_remind_advance_hour_img, "field 'choice_remind_advance_hour_img'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_day_layout, "field 'choice_remind_advance_day_layout'");
    target.choice_remind_advance_day_layout = finder.castView(view, R.id.choice_remind_advance_day_layout, "field 'choice_remind_advance_day_layout'");
    view = finder.findRequiredView(source, R.id.choice_remind_advance_day_text, "field 'choice_remind_advance_day_text'");
    target.choice_remind_advance_day_text = finder.castView(view, R.id.choice_remind_advance_day_text, "field 'choice_remind_advance_day_text'");
    // Last lookup; once it returns, every field that the activity's click listeners and
    // checksVisibility read is non-null.
    view = finder.findRequiredView(source, R.id.choice_remind_advance_day_img, "field 'choice_remind_advance_day_img'");
    target.choice_remind_advance_day_img = finder.castView(view, R.id.choice_remind_advance_day_img, "field 'choice_remind_advance_day_img'");
  }

  /**
   * Drops every reference that bind set, so the target no longer holds the view hierarchy. The
   * views themselves, and any listeners already attached to them, are left as they are.
   */
  @Override
  public void unbind(T target) {
    // Code on the target that runs after this point, such as a late click or checksVisibility,
    // would see null fields.
    target.choice_no_remind_layout = null;
    target.choice_no_remind_text = null;
    target.choice_no_remind_img = null;
    target.choice_remind_at_start_layout = null;
    target.choice_remind_at_start_text = null;
    target.choice_remind_at_start_img = null;
    target.choice_remind_advance_5_layout = null;
    target.choice_remind_advance_5_text = null;
    target.choice_remind_advance_5_img = null;
    target.choice_remind_advance_15_layout = null;
    target.choice_remind_advance_15_text = null;
    target.choice_remind_advance_15_img = null;
    target.choice_remind_advance_30_layout = null;
    target.choice_remind_advance_30_text = null;
    target.choice_remind_advance_30_img = null;
    target.choice_remind_advance_hour_layout = null;
    target.choice_remind_advance_hour_text = null;
    target.choice_remind_advance_hour_img = null;
    target.choice_remind_advance_day_layout = null;
    target.choice_remind_advance_day_text = null;
    target.choice_remind_advance_day_img = null;
  }
}
