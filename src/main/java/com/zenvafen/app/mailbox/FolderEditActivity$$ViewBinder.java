/*
 * Connects FolderEditActivity's four annotated fields to views in its layout. Each id is looked up
 * with findRequiredView, which throws and names the field if the id is absent. ivBack and btnOk
 * also get a DebouncingOnClickListener that forwards to target.click, so a fast double tap on OK
 * counts only once. unbind clears all four fields.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class FolderEditActivity$$ViewBinder<T extends FolderEditActivity> implements ButterKnife.ViewBinder<T> {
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
        // The title and the name field are bound as fields only, with no listeners.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.etFolderName = finder.castView(finder.findRequiredView(source, R.id.etFolderName, "field 'etFolderName'"), R.id.etFolderName, "field 'etFolderName'");
        view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'click'");
        target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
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
        target.tvTitle = null;
        target.etFolderName = null;
        target.btnOk = null;
    }
}
