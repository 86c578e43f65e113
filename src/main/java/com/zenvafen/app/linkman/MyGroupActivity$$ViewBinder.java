/*
 * Connects the views of the group-list screen to the matching fields of a MyGroupActivity and
 * routes clicks on five of them (search, add, delete mode, cancel delete, confirm delete) to the
 * target's single click method. bind must run after the layout exists, because each view is looked
 * up by id in it. unbind later clears all nine fields it set.
 */
package com.zenvafen.app.linkman;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;
import com.zenvafen.app.view.ListViewForScrollView;

/** 自动生成 */
public class MyGroupActivity$$ViewBinder<T extends com.zenvafen.app.linkman.MyGroupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup in source fails with an error that quotes the description string when the
   * id is missing from the layout, so layout ids and fields must change together.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each id that also gets a listener, so the cast field and the
    // listener sit on the same View object.
    view = finder.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'click'");
    target.searchLayout = finder.castView(view, R.id.searchLayout, "field 'searchLayout'");
    // Every listener here calls target.click, which tells the five sources apart by view id; the
    // debouncing base class drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views with no click handler are found and cast in one expression, without keeping the View
    // in the local.
    target.ivNoData = finder.castView(finder.findRequiredView(source, R.id.ivNoData, "field 'ivNoData'"), R.id.ivNoData, "field 'ivNoData'");
    target.lvMyGroup = finder.castView(finder.findRequiredView(source, R.id.lvMyGroup, "field 'lvMyGroup'"), R.id.lvMyGroup, "field 'lvMyGroup'");
    target.editorLayout = finder.castView(finder.findRequiredView(source, R.id.editorLayout, "field 'editorLayout'"), R.id.editorLayout, "field 'editorLayout'");
    view = finder.findRequiredView(source, R.id.addGroupLayout, "field 'addGroupLayout' and method 'click'");
    target.addGroupLayout = finder.castView(view, R.id.addGroupLayout, "field 'addGroupLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delGroupLayout, "field 'delGroupLayout' and method 'click'");
    target.delGroupLayout = finder.castView(view, R.id.delGroupLayout, "field 'delGroupLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.delLayout = finder.castView(finder.findRequiredView(source, R.id.delLayout, "field 'delLayout'"), R.id.delLayout, "field 'delLayout'");
    view = finder.findRequiredView(source, R.id.cancelDelLayout, "field 'cancelDelLayout' and method 'click'");
    target.cancelDelLayout = finder.castView(view, R.id.cancelDelLayout, "field 'cancelDelLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirmDelLayout, "field 'confirmDelLayout' and method 'click'");
    target.confirmDelLayout = finder.castView(view, R.id.confirmDelLayout, "field 'confirmDelLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.searchLayout = null;
    target.ivNoData = null;
    target.lvMyGroup = null;
    target.editorLayout = null;
    target.addGroupLayout = null;
    target.delGroupLayout = null;
    target.delLayout = null;
    target.cancelDelLayout = null;
    target.confirmDelLayout = null;
  }
}
