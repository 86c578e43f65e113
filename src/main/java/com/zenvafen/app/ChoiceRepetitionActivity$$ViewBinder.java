/*
 * Binds eighteen views from the activity's layout into the fields of a ChoiceRepetitionActivity: a
 * layout, a text and an image for each of six repetition rows. bind looks up each view by resource
 * id with findRequiredView and then casts it with castView to the field's declared type. A missing
 * view or a view of the wrong type therefore fails binding at once, with a message naming the
 * field, instead of leaving a null field to fail later. unbind sets the same eighteen fields back
 * to null. The type parameter lets the same binder serve subclasses of the activity.
 */
package com.zenvafen.app;

import android.view.View;

import butterknife.ButterKnife;

public class ChoiceRepetitionActivity$$ViewBinder<T extends ChoiceRepetitionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is stored in its field before the next
    // lookup overwrites the variable.
    View view;
    // The third argument is only a description used in the error message when the id is not found
    // under source.
    view = finder.findRequiredView(source, R.id.choice_repetition_no_layout, "field 'choice_repetition_no_layout'");
    // castView returns the view as the type of the field being assigned, RelativeLayout here, so
    // the layout must declare this id on a view of that type.
    target.choice_repetition_no_layout = finder.castView(view, R.id.choice_repetition_no_layout, "field 'choice_repetition_no_layout'");
    view = finder.findRequiredView(source, R.id.choice_repetition_no_text, "field 'choice_repetition_no_text'");
    target.choice_repetition_no_text = finder.castView(view, R.id.choice_repetition_no_text, "field 'choice_repetition_no_text'");
    view = finder.findRequiredView(source, R.id.choice_repetition_no_img, "field 'choice_repetition_no_img'");
    target.choice_repetition_no_img = finder.castView(view, R.id.choice_repetition_no_img, "field 'choice_repetition_no_img'");
    // The same find-then-cast pair repeats for each remaining row in the order no, everyday,
    // weekly, Every_Two_Weeks, monthly, yearly; the order only decides which missing view is
    // reported first.
    view = finder.findRequiredView(source, R.id.choice_repetition_everyday_layout, "field 'choice_repetition_everyday_layout'");
    target.choice_repetition_everyday_layout = finder.castView(view, R.id.choice_repetition_everyday_layout, "field 'choice_repetition_everyday_layout'");
    view = finder.findRequiredView(source, R.id.choice_repetition_everyday_text, "field 'choice_repetition_everyday_text'");
    target.choice_repetition_everyday_text = finder.castView(view, R.id.choice_repetition_everyday_text, "field 'choice_repetition_everyday_text'");
    view = finder.findRequiredView(source, R.id.choice_repetition_everyday_img, "field 'choice_repetition_everyday_img'");
    target.choice_repetition_everyday_img = finder.castView(view, R.id.choice_repetition_everyday_img, "field 'choice_repetition_everyday_img'");
    view = finder.findRequiredView(source, R.id.choice_repetition_weekly_layout, "field 'choice_repetition_weekly_layout'");
    target.choice_repetition_weekly_layout = finder.castView(view, R.id.choice_repetition_weekly_layout, "field 'choice_repetition_weekly_layout'");
    view = finder.findRequiredView(source, R.id.choice_repetition_weekly_text, "field 'choice_repetition_weekly_text'");
    target.choice_repetition_weekly_text = finder.castView(view, R.id.choice_repetition_weekly_text, "field 'choice_repetition_weekly_text'");
    view = finder.findRequiredView(source, R.id.choice_repetition_weekly_img, "field 'choice_repetition_weekly_img'");
    target.choice_repetition_weekly_img = finder.castView(view, R.id.choice_repetition_weekly_img, "field 'choice_repetition_weekly_img'");
    // These mixed-case ids must match the field names in the activity and the ids in the layout
    // exactly; renaming one side without the others stops the build at R.id or at the field.
    view = finder.findRequiredView(source, R.id.choice_repetition_Every_Two_Weeks_layout, "field 'choice_repetition_Every_Two_Weeks_layout'");
    target.choice_repetition_Every_Two_Weeks_layout = finder.castView(view, R.id.choice_repetition_Every_Two_Weeks_layout, "field 'choice_repetition_Every_Two_Weeks_layout'");
    view = finder.findRequiredView(source, R.id.choice_repetition_Every_Two_Weeks_text, "field 'choice_repetition_Every_Two_Weeks_text'");
    target.choice_repetition_Every_Two_Weeks_text = finder.castView(view, R.id.choice_repetition_Every_Two_Weeks_text, "field 'choice_repetition_Every_Two_Weeks_text'");
    view = finder.findRequiredView(source, R.id.choice_repetition_Every_Two_Weeks_img, "field 'choice_repetition_Every_Two_Weeks_img'");
    target.choice_repetition_Every_Two_Weeks_img = finder.castView(view, R.id.choice_repetition_Every_Two_Weeks_img, "field 'choice_repetition_Every_Two_Weeks_img'");
    view = finder.findRequiredView(source, R.id.choice_repetition_monthly_layout, "field 'choice_repetition_monthly_layout'");
    target.choice_repetition_monthly_layout = finder.castView(view, R.id.choice_repetition_monthly_layout, "field 'choice_repetition_monthly_layout'");
    view = finder.findRequiredView(source, R.id.choice_repetition_monthly_text, "field 'choice_repetition_monthly_text'");
    target.choice_repetition_monthly_text = finder.castView(view, R.id.choice_repetition_monthly_text, "field 'choice_repetition_monthly_text'");
    view = finder.findRequiredView(source, R.id.choice_repetition_monthly_img, "field 'choice_repetition_monthly_img'");
    target.choice_repetition_monthly_img = finder.castView(view, R.id.choice_repetition_monthly_img, "field 'choice_repetition_monthly_img'");
    view = finder.findRequiredView(source, R.id.choice_repetition_yearly_layout, "field 'choice_repetition_yearly_layout'");
    target.choice_repetition_yearly_layout = finder.castView(view, R.id.choice_repetition_yearly_layout, "field 'choice_repetition_yearly_layout'");
    view = finder.findRequiredView(source, R.id.choice_repetition_yearly_text, "field 'choice_repetition_yearly_text'");
    target.choice_repetition_yearly_text = finder.castView(view, R.id.choice_repetition_yearly_text, "field 'choice_repetition_yearly_text'");
    view = finder.findRequiredView(source, R.id.choice_repetition_yearly_img, "field 'choice_repetition_yearly_img'");
    target.choice_repetition_yearly_img = finder.castView(view, R.id.choice_repetition_yearly_img, "field 'choice_repetition_yearly_img'");
  }

  @Override
  public void unbind(T target) {
    target.choice_repetition_no_layout = null;
    target.choice_repetition_no_text = null;
    target.choice_repetition_no_img = null;
    target.choice_repetition_everyday_layout = null;
    target.choice_repetition_everyday_text = null;
    target.choice_repetition_everyday_img = null;
    target.choice_repetition_weekly_layout = null;
    target.choice_repetition_weekly_text = null;
    target.choice_repetition_weekly_img = null;
    target.choice_repetition_Every_Two_Weeks_layout = null;
    target.choice_repetition_Every_Two_Weeks_text = null;
    target.choice_repetition_Every_Two_Weeks_img = null;
    target.choice_repetition_monthly_layout = null;
    target.choice_repetition_monthly_text = null;
    target.choice_repetition_monthly_img = null;
    target.choice_repetition_yearly_layout = null;
    target.choice_repetition_yearly_text = null;
    target.choice_repetition_yearly_img = null;
  }
}
