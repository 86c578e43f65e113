/*
 * Copies nine views from the inflated layout into the matching ScheduleFragment fields, then
 * clears those same fields on unbind. bind looks each view up by id and casts it to the field's
 * declared type. The quoted field text only names the field in the library's error message. unbind
 * drops the references so the fragment keeps no views once its layout is gone.
 */
package com.zenvafen.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvafen.app.R;

public class ScheduleFragment$$ViewBinder<T extends ScheduleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout lacking any of these ids makes bind fail rather than
    // leave a field null.
    view = finder.findRequiredView(source, R.id.calendarlinearlayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.calendarlinearlayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.tv_month_day, "field 'mTextMonthDay'");
    target.mTextMonthDay = finder.castView(view, R.id.tv_month_day, "field 'mTextMonthDay'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mTextYear'");
    target.mTextYear = finder.castView(view, R.id.tv_year, "field 'mTextYear'");
    view = finder.findRequiredView(source, R.id.tv_lunar, "field 'mTextLunar'");
    target.mTextLunar = finder.castView(view, R.id.tv_lunar, "field 'mTextLunar'");
    view = finder.findRequiredView(source, R.id.tv_current_day, "field 'mTextCurrentDay'");
    target.mTextCurrentDay = finder.castView(view, R.id.tv_current_day, "field 'mTextCurrentDay'");
    view = finder.findRequiredView(source, R.id.calendarView, "field 'mCalendarView'");
    target.mCalendarView = finder.castView(view, R.id.calendarView, "field 'mCalendarView'");
    view = finder.findRequiredView(source, R.id.rl_tool, "field 'mRelativeTool'");
    target.mRelativeTool = finder.castView(view, R.id.rl_tool, "field 'mRelativeTool'");
    view = finder.findRequiredView(source, R.id.calendarlistview, "field 'listView'");
    target.listView = finder.castView(view, R.id.calendarlistview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'floatingActionButton'");
    target.floatingActionButton = finder.castView(view, R.id.fab, "field 'floatingActionButton'");
  }

  @Override public void unbind(T target) {
    // Nulls the same nine fields bind set. After this, fragment code must check a view for null
    // before using it, as onActivityStart does with mCalendarView.
    target.linearLayout = null;
    target.mTextMonthDay = null;
    target.mTextYear = null;
    target.mTextLunar = null;
    target.mTextCurrentDay = null;
    target.mCalendarView = null;
    target.mRelativeTool = null;
    target.listView = null;
    target.floatingActionButton = null;
  }
}
