/*
 * Adds click and optional long-click handling to RecyclerView items by listening for children
 * being attached and detached. attachRecyclerView must be called first: it stores the list and
 * registers this listener. Each child attached after that gets listeners that pass its ViewHolder
 * to the subclass's onClickListener or onLongClickListener. Detaching a child removes both
 * listeners.
 */
package com.zenvafen.app;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemTouchListener implements RecyclerView.OnChildAttachStateChangeListener {

    private RecyclerView recyclerView;
    /**
     * Set only by attachRecyclerView; when it is false, no long-click listener is installed and
     * onLongClickListener is never called.
     */
    private boolean longClick = false;

    public void attachRecyclerView(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView, false);
    }


    public void attachRecyclerView(RecyclerView recyclerView, boolean longClick) {
        this.recyclerView = recyclerView;
        this.longClick = longClick;
        this.recyclerView.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull final View view) {
        // The holder is looked up once per attach and captured, so a click reports the holder the
        // view had when it was attached.
        final RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener(childViewHolder);
            }
        });
        if(this.longClick){
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onLongClickListener(childViewHolder);
                    // Returning true consumes the long press, so a regular click is not also
                    // delivered for it.
                    return true;
                }
            });
        }

    }

    protected abstract void onClickListener(RecyclerView.ViewHolder viewHolder);

    /**
     * Does nothing by default; subclasses that pass longClick as true override it.
     */
    protected void onLongClickListener(RecyclerView.ViewHolder viewHolder){

    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        view.setOnLongClickListener(null);
        view.setOnClickListener(null);
    }
}
