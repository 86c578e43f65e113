/*
 * Connects the fragment's layout views to its fields. bind looks up fifteen views by resource id
 * in the given source, casts each one to its field's type and stores it on the target. unbind sets
 * the same fifteen fields back to null. The two methods must stay in step, so a view added to one
 * needs its match in the other. Several ids differ from their field names, such as swipe_fresh
 * going to refreshLayout.
 */
package com.zenvafen.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvafen.app.R;
import com.zenvafen.app.view.NoScrollListView;

/**
 * Typed to MessageFragment or a subclass so it can write the target's package-private view fields
 * directly.
 */
public class MessageFragment$$ViewBinder<T extends com.zenvafen.app.fragment.MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup before its cast.
    View view;
    // Each view is required: the lookup or the cast fails if the id is absent from the source or
    // the view is not of the field's type, and the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.headLayout, "field 'headLayout'");
    target.headLayout = finder.castView(view, R.id.headLayout, "field 'headLayout'");
    // The description names the field, not the id, so a failure points at refreshLayout rather
    // than swipe_fresh.
    view = finder.findRequiredView(source, R.id.swipe_fresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_fresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.weatherTop, "field 'weather_imageView'");
    target.weather_imageView = finder.castView(view, R.id.weatherTop, "field 'weather_imageView'");
    view = finder.findRequiredView(source, R.id.region, "field 'city_textView'");
    target.city_textView = finder.castView(view, R.id.region, "field 'city_textView'");
    view = finder.findRequiredView(source, R.id.pm, "field 'pm_textView'");
    target.pm_textView = finder.castView(view, R.id.pm, "field 'pm_textView'");
    view = finder.findRequiredView(source, R.id.windDirection, "field 'direction_textView'");
    target.direction_textView = finder.castView(view, R.id.windDirection, "field 'direction_textView'");
    view = finder.findRequiredView(source, R.id.temperature, "field 'temperature_textView'");
    target.temperature_textView = finder.castView(view, R.id.temperature, "field 'temperature_textView'");
    view = finder.findRequiredView(source, R.id.allDayTemperature, "field 'allDayTemperature_textView'");
    target.allDayTemperature_textView = finder.castView(view, R.id.allDayTemperature, "field 'allDayTemperature_textView'");
    view = finder.findRequiredView(source, R.id.weather, "field 'weather_textView'");
    target.weather_textView = finder.castView(view, R.id.weather, "field 'weather_textView'");
    view = finder.findRequiredView(source, R.id.tvStepCount, "field 'tvStepCount'");
    target.tvStepCount = finder.castView(view, R.id.tvStepCount, "field 'tvStepCount'");
    view = finder.findRequiredView(source, R.id.tvKM, "field 'tvKM'");
    target.tvKM = finder.castView(view, R.id.tvKM, "field 'tvKM'");
    view = finder.findRequiredView(source, R.id.tvKaluli, "field 'tvKaluli'");
    target.tvKaluli = finder.castView(view, R.id.tvKaluli, "field 'tvKaluli'");
    view = finder.findRequiredView(source, R.id.stepLayout, "field 'stepLayout'");
    target.stepLayout = finder.castView(view, R.id.stepLayout, "field 'stepLayout'");
    view = finder.findRequiredView(source, R.id.lvMsg, "field 'lvMsg'");
    target.lvMsg = finder.castView(view, R.id.lvMsg, "field 'lvMsg'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the fragment's references to the views it bound, in the same
    // order bind set them.
    target.tvTitle = null;
    target.headLayout = null;
    target.refreshLayout = null;
    target.weather_imageView = null;
    target.city_textView = null;
    target.pm_textView = null;
    target.direction_textView = null;
    target.temperature_textView = null;
    target.allDayTemperature_textView = null;
    target.weather_textView = null;
    target.tvStepCount = null;
    target.tvKM = null;
    target.tvKaluli = null;
    target.stepLayout = null;
    target.lvMsg = null;
  }
}
