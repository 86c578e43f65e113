/*
 * Copies the views of the add-schedule screen into the activity's thirteen view fields and clears
 * them again. bind looks up each view by its resource id in source through the Finder, casts it to
 * the field's declared type and assigns it. unbind sets the same thirteen fields to null, so the
 * activity no longer holds the views. bind has to run before any code that reads those fields,
 * because they start out null.
 */
package com.zenvafen.app;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The type parameter lets the same binder fill any subclass of AddScheduleActivity, since only
 * inherited fields are touched.
 */
public class AddScheduleActivity$$ViewBinder<T extends AddScheduleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds a view and stores its cast
    // form before the next lookup overwrites it.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field in that failure message. castView raises a similar error when the view is
    // not of the field's type.
    view = finder.findRequiredView(source, R.id.add_schedule_title, "field 'add_schedule_title'");
    target.add_schedule_title = finder.castView(view, R.id.add_schedule_title, "field 'add_schedule_title'");
    view = finder.findRequiredView(source, R.id.allDayWsitch, "field 'allDayWsitch'");
    target.allDayWsitch = finder.castView(view, R.id.allDayWsitch, "field 'allDayWsitch'");
    view = finder.findRequiredView(source, R.id.select_start_time_layout, "field 'select_start_time_layout'");
    target.select_start_time_layout = finder.castView(view, R.id.select_start_time_layout, "field 'select_start_time_layout'");
    view = finder.findRequiredView(source, R.id.select_start_time_day, "field 'select_start_time_day'");
    target.select_start_time_day = finder.castView(view, R.id.select_start_time_day, "field 'select_start_time_day'");
    view = finder.findRequiredView(source, R.id.select_start_time_hs, "field 'select_start_time_hs'");
    target.select_start_time_hs = finder.castView(view, R.id.select_start_time_hs, "field 'select_start_time_hs'");
    view = finder.findRequiredView(source, R.id.select_end_time_layout, "field 'select_end_time_layout'");
    target.select_end_time_layout = finder.castView(view, R.id.select_end_time_layout, "field 'select_end_time_layout'");
    view = finder.findRequiredView(source, R.id.select_end_time_day, "field 'select_end_time_day'");
    target.select_end_time_day = finder.castView(view, R.id.select_end_time_day, "field 'select_end_time_day'");
    view = finder.findRequiredView(source, R.id.select_end_time_hs, "field 'select_end_time_hs'");
    target.select_end_time_hs = finder.castView(view, R.id.select_end_time_hs, "field 'select_end_time_hs'");
    view = finder.findRequiredView(source, R.id.choice_remind_layout, "field 'choice_remind_layout'");
    target.choice_remind_layout = finder.castView(view, R.id.choice_remind_layout, "field 'choice_remind_layout'");
    view = finder.findRequiredView(source, R.id.choice_remind, "field 'choice_remind'");
    target.choice_remind = finder.castView(view, R.id.choice_remind, "field 'choice_remind'");
    view = finder.findRequiredView(source, R.id.choice_repetition_layout, "field 'choice_repetition_layout'");
    target.choice_repetition_layout = finder.castView(view, R.id.choice_repetition_layout, "field 'choice_repetition_layout'");
    view = finder.findRequiredView(source, R.id.choice_repetition, "field 'choice_repetition'");
    target.choice_repetition = finder.castView(view, R.id.choice_repetition, "field 'choice_repetition'");
    view = finder.findRequiredView(source, R.id.add_schedule_remark, "field 'add_schedule_remark'");
    target.add_schedule_remark = finder.castView(view, R.id.add_schedule_remark, "field 'add_schedule_remark'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the same order bind set them. After this, calling a method on any of
    // them before a new bind throws a NullPointerException.
    target.add_schedule_title = null;
    target.allDayWsitch = null;
    target.select_start_time_layout = null;
    target.select_start_time_day = null;
    target.select_start_time_hs = null;
    target.select_end_time_layout = null;
    target.select_end_time_day = null;
    target.select_end_time_hs = null;
    target.choice_remind_layout = null;
    target.choice_remind = null;
    target.choice_repetition_layout = null;
    target.choice_repetition = null;
    target.add_schedule_remark = null;
  }
}
