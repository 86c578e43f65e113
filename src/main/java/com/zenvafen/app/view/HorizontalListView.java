/*
 * Holds one horizontal LinearLayout as the scroll view's only child. fillRow empties it and adds a
 * fresh view for each adapter item, attaching the click listener when one is set. Setting the
 * adapter, setting the listener and any data change each cause a full rebuild, with no view
 * recycling.
 */
package com.zenvafen.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row that scrolls sideways and shows one view per adapter item, rebuilt when the adapter's
 * data changes.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes a single child, so all items go into row rather than into
        // this view.
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // A null adapter is allowed and leaves the row empty.
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
        // Rebuilding gives views made before the listener was set their click handlers.
        fillRow();
    }

    private void fillRow() {
        row.removeAllViews();
        // The null check in the loop condition lets fillRow run before any adapter is set, as
        // setOnItemClickListener may make it do.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final View item = adapter.getView(i, null, row);
            final int position = i;
            if (onItemClickListener != null) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // There is no AdapterView, so the parent argument is null and the position
                        // also serves as the id; listeners must not rely on the parent.
                        onItemClickListener.onItemClick(null, item, position, position);
                    }
                });
            }
            row.addView(item);
        }
    }
}
