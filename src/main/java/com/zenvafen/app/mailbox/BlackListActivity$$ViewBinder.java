/*
 * Connects BlackListActivity's annotated fields to views in the inflated layout and wires up its
 * click handler. bind looks up four ids with findRequiredView, which throws and names the field
 * when an id is absent. It casts each view into its field and gives three of them a
 * DebouncingOnClickListener that forwards to target.click, so a quick double tap counts only once.
 * unbind clears the same four fields, so the target no longer holds those views.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class BlackListActivity$$ViewBinder<T extends BlackListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'click'");
        target.tvEdit = finder.castView(view, R.id.tvEdit, "field 'tvEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // lvBlackList is bound as a field only; no click listener is attached to it here.
        target.lvBlackList = finder.castView(finder.findRequiredView(source, R.id.lvBlackList, "field 'lvBlackList'"), R.id.lvBlackList, "field 'lvBlackList'");
        view = finder.findRequiredView(source, R.id.addBlackListLayout, "field 'addBlackListLayout' and method 'click'");
        target.addBlackListLayout = finder.castView(view, R.id.addBlackListLayout, "field 'addBlackListLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvEdit = null;
        target.lvBlackList = null;
        target.addBlackListLayout = null;
    }
}
