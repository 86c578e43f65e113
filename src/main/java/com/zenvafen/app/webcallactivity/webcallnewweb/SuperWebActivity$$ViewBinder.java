/*
 * Binds the activity's reading-timer field: bind looks up the required super_web_timer view in the
 * source and casts it into the target, and unbind sets the field back to null.
 */
package com.zenvafen.app.webcallactivity.webcallnewweb;

import android.view.View;
import android.widget.Chronometer;

import butterknife.ButterKnife;

import com.zenvafen.app.R;

public class SuperWebActivity$$ViewBinder<T extends SuperWebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the source has no view
        // with this id.
        view = finder.findRequiredView(source, R.id.super_web_timer, "field 'super_web_timer'");
        target.super_web_timer = finder.castView(view, R.id.super_web_timer, "field 'super_web_timer'");
    }

    @Override
    public void unbind(T target) {
        target.super_web_timer = null;
    }
}
