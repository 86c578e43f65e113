/*
 * Binds a fragment's views by resource id and wires its click handler. bind looks up each required
 * view in the source, casts it to the type of the matching target field and stores it there. The
 * search layout and the four common-app icons also get a listener that forwards to target.Onclick.
 * unbind sets the same 22 fields back to null, so the fragment holds no view references after its
 * view is gone.
 */
package com.zenvafen.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * The type parameter lets the same binder fill a FollowV2Fragment or any subclass of it. The
 * fields it writes must not be private, because the binder assigns them directly.
 */
public class FollowV2Fragment$$ViewBinder<T extends FollowV2Fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each click listener is attached before the local
        // is reassigned, so every listener ends up on the view found just above it.
        View view;
        view = finder.findRequiredView(source, R.id.ivBg, "field 'ivBg'");
        target.ivBg = finder.castView(view, R.id.ivBg, "field 'ivBg'");
        view = finder.findRequiredView(source, R.id.swipe_fresh, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.swipe_fresh, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'Onclick'");
        target.searchLayout = finder.castView(view, R.id.searchLayout, "field 'searchLayout'");
        // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap on the search
        // bar opens one screen rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on unchanged, so Onclick can switch on its id to tell
                // the search bar from the four icons.
                target.Onclick(p0);
            }
        });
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
        view = finder.findRequiredView(source, R.id.stepCounterLayout, "field 'stepCounterLayout'");
        target.stepCounterLayout = finder.castView(view, R.id.stepCounterLayout, "field 'stepCounterLayout'");
        view = finder.findRequiredView(source, R.id.tvStepCount, "field 'tvStepCount'");
        target.tvStepCount = finder.castView(view, R.id.tvStepCount, "field 'tvStepCount'");
        view = finder.findRequiredView(source, R.id.tvKM, "field 'tvKM'");
        target.tvKM = finder.castView(view, R.id.tvKM, "field 'tvKM'");
        view = finder.findRequiredView(source, R.id.tvKaluli, "field 'tvKaluli'");
        target.tvKaluli = finder.castView(view, R.id.tvKaluli, "field 'tvKaluli'");
        view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
        target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
        view = finder.findRequiredView(source, R.id.common_app_list, "field 'common_app_list'");
        target.common_app_list = finder.castView(view, R.id.common_app_list, "field 'common_app_list'");
        view = finder.findRequiredView(source, R.id.no_common_app, "field 'no_common_app'");
        target.no_common_app = finder.castView(view, R.id.no_common_app, "field 'no_common_app'");
        view = finder.findRequiredView(source, R.id.applayout, "field 'applayout'");
        target.applayout = finder.castView(view, R.id.applayout, "field 'applayout'");
        // All four common-app icons share the same Onclick handler. Only the view's id tells them
        // apart, and Onclick maps that id to an index into the fragment's common-app list.
        view = finder.findRequiredView(source, R.id.common_app_0, "field 'common_app_0' and method 'Onclick'");
        target.common_app_0 = finder.castView(view, R.id.common_app_0, "field 'common_app_0'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.common_app_1, "field 'common_app_1' and method 'Onclick'");
        target.common_app_1 = finder.castView(view, R.id.common_app_1, "field 'common_app_1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.common_app_2, "field 'common_app_2' and method 'Onclick'");
        target.common_app_2 = finder.castView(view, R.id.common_app_2, "field 'common_app_2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.common_app_3, "field 'common_app_3' and method 'Onclick'");
        target.common_app_3 = finder.castView(view, R.id.common_app_3, "field 'common_app_3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Onclick(p0);
            }
        });
    }

    /**
     * Must clear exactly the fields that bind assigns. A field added to bind but left out here
     * keeps a reference to a view after unbind.
     */
    @Override
    public void unbind(T target) {
        target.ivBg = null;
        target.refreshLayout = null;
        target.searchLayout = null;
        target.weather_imageView = null;
        target.city_textView = null;
        target.pm_textView = null;
        target.direction_textView = null;
        target.temperature_textView = null;
        target.allDayTemperature_textView = null;
        target.weather_textView = null;
        target.stepCounterLayout = null;
        target.tvStepCount = null;
        target.tvKM = null;
        target.tvKaluli = null;
        target.recycler = null;
        target.common_app_list = null;
        target.no_common_app = null;
        target.applayout = null;
        target.common_app_0 = null;
        target.common_app_1 = null;
        target.common_app_2 = null;
        target.common_app_3 = null;
    }
}
