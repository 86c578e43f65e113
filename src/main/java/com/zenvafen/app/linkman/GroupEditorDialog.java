/*
 * Builds and immediately shows a small dialog with rename, delete and cancel entries from the
 * dialog_groupeditor layout. The constructor wires only cancel, which dismisses. Callers label the
 * other two and attach listeners with setRenameButton and setDelButton, or hide rename; those
 * listeners leave the dialog open unless they call dismiss.
 */
package com.zenvafen.app.linkman;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvafen.app.R;

/**
 * 分组编辑对话框
 */
public class GroupEditorDialog {
    private Context context;
    AlertDialog ad;
    private TextView tvDel;
    private TextView tvRename;
    private TextView tvCancel;

    public GroupEditorDialog(Context context) {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        // show() runs before setContentView, so the custom layout replaces the content the
        // AlertDialog sets up when it is first shown.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_groupeditor);
        tvRename = window.findViewById(R.id.tvRename);
        tvDel = window.findViewById(R.id.tvDel);
        tvCancel = window.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void hideRenameButton() {
        tvRename.setVisibility(View.GONE);
    }

    public void setRenameButton(String title, View.OnClickListener clickListener) {
        tvRename.setText(title);
        tvRename.setOnClickListener(clickListener);
    }

    public void setDelButton(String title, View.OnClickListener clickListener) {
        tvDel.setText(title);
        tvDel.setOnClickListener(clickListener);
    }

    public void dismiss() {
        ad.dismiss();
    }
}
