/*
 * Binds SearchV2Activity's views and click handlers to its layout for ButterKnife. bind looks up
 * each required view by id in source, casts it to the type of the target field and stores it
 * there. unbind sets the same nine fields back to null. Both load-more views get a
 * DebouncingOnClickListener that forwards to target.click, so one method serves either view. bind
 * must run before any code reads these fields, and after unbind they read as null.
 */
package com.zenvafen.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SearchV2Activity$$ViewBinder<T extends SearchV2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent from source, and the description
    // string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.navigation_left_item_close, "field 'navigation_left_item_close'");
    target.navigation_left_item_close = finder.castView(view, R.id.navigation_left_item_close, "field 'navigation_left_item_close'");
    view = finder.findRequiredView(source, R.id.navigation_left_item_back, "field 'navigation_left_item_back'");
    target.navigation_left_item_back = finder.castView(view, R.id.navigation_left_item_back, "field 'navigation_left_item_back'");
    view = finder.findRequiredView(source, R.id.search_ed, "field 'search_ed'");
    target.search_ed = finder.castView(view, R.id.search_ed, "field 'search_ed'");
    view = finder.findRequiredView(source, R.id.search_item_list, "field 'search_item_list'");
    target.search_item_list = finder.castView(view, R.id.search_item_list, "field 'search_item_list'");
    view = finder.findRequiredView(source, R.id.data_list, "field 'data_list'");
    target.data_list = finder.castView(view, R.id.data_list, "field 'data_list'");
    view = finder.findRequiredView(source, R.id.load_more_layout, "field 'load_more_layout' and method 'click'");
    target.load_more_layout = finder.castView(view, R.id.load_more_layout, "field 'load_more_layout'");
    // The debouncing listener ignores a tap that follows too quickly on another, so a fast double
    // tap does not start two load-more requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.load_more_data, "field 'load_more_data' and method 'click'");
    target.load_more_data = finder.castView(view, R.id.load_more_data, "field 'load_more_data'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.no_next_view, "field 'no_next_view'");
    // no_next_view is declared as a plain View, so the found view is stored without a cast.
    target.no_next_view = view;
    view = finder.findRequiredView(source, R.id.is_loading, "field 'is_loading'");
    target.is_loading = finder.castView(view, R.id.is_loading, "field 'is_loading'");
  }

  @Override
  public void unbind(T target) {
    // Each field bound in bind is cleared here, so the activity no longer holds its views after
    // unbinding.
    target.navigation_left_item_close = null;
    target.navigation_left_item_back = null;
    target.search_ed = null;
    target.search_item_list = null;
    target.data_list = null;
    target.load_more_layout = null;
    target.load_more_data = null;
    target.no_next_view = null;
    target.is_loading = null;
  }
}
