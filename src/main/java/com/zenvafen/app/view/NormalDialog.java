/*
 * The constructor inflates the dialog layout, finds the title, message and two button views, and
 * calls show. The setters therefore act on a dialog already on screen and take effect at once. A
 * button is made visible by its setter with its text and listener; that listener does not dismiss
 * the dialog itself.
 */
package com.zenvafen.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvafen.app.R;

/**
 * A confirm dialog with a title, a message and up to two buttons; it shows as soon as it is
 * built.
 */
public class NormalDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final Button btnPositive;
    private final Button btnNegative;

    public NormalDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_normal);
        tvTitle = findViewById(R.id.tvDialogTitle);
        tvMessage = findViewById(R.id.tvDialogMessage);
        btnPositive = findViewById(R.id.btnDialogPositive);
        btnNegative = findViewById(R.id.btnDialogNegative);
        show();
    }

    @Override
    public void setTitle(int titleId) {
        // Sends the id to the layout's own title view instead of the window title; setTitle with a
        // CharSequence is not overridden and still goes to the window.
        tvTitle.setText(titleId);
    }

    public void setMessage(int messageId) {
        tvMessage.setText(messageId);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        btnPositive.setText(text);
        btnPositive.setOnClickListener(listener);
        btnPositive.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        btnNegative.setText(text);
        btnNegative.setOnClickListener(listener);
        btnNegative.setVisibility(View.VISIBLE);
    }
}
