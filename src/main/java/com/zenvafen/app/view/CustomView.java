package com.zenvafen.app.view;

import android.content.Context;
import android.view.View;

/**
 * A plain coloured square, such as a tag's mark beside a mail's subject.
 */
public class CustomView extends View {
    /**
     * There is only a code constructor, so it cannot be inflated from XML.
     */
    public CustomView(Context context) {
        super(context);
    }
}
