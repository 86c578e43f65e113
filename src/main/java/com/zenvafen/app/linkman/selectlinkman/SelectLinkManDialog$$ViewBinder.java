/*
 * Connects SelectLinkManDialog to its layout. bind looks up each view by id in the given source
 * and casts it into the matching dialog field. On eight of those views it also attaches a click
 * listener that forwards to the dialog's click method. unbind nulls all twenty fields but leaves
 * the listeners on the views. Views and fields are paired by id and type, so any layout change
 * must keep the ids and view classes in step with the field declarations in the dialog.
 */
package com.zenvafen.app.linkman.selectlinkman;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;
import com.zenvafen.app.view.HorizontalListView;
import com.zenvafen.app.view.ListViewForScrollView;

/**
 * Typed on T, so a subclass of SelectLinkManDialog is bound the same way. ButterKnife.bind(this)
 * in the dialog's onCreate is what runs this binder against the dialog's content view.
 */
public class SelectLinkManDialog$$ViewBinder<T extends SelectLinkManDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every view that needs both a field and a listener. The single lookup result is
    // then cast into the field and also given the listener.
    View view;
    // findRequiredView fails with an error quoting this description when the id is absent from the
    // source. Every id listed here must therefore exist in the layout the dialog inflates.
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    // castView checks the found view against the field's declared type. The description names the
    // field in the error if the layout uses a different view class for this id.
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // DebouncingOnClickListener ignores a tap that arrives right after another one. A quick double
    // tap therefore reaches click only once instead of opening two sub-dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each listener sends the tapped view to the same click method, which tells the views
        // apart by getId.
        target.click(v);
      }
    });
    // Display-only views are looked up, cast and stored without any listener.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'click'");
    target.searchLayout = finder.castView(view, R.id.searchLayout, "field 'searchLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.scrollLayout = finder.castView(finder.findRequiredView(source, R.id.scrollLayout, "field 'scrollLayout'"), R.id.scrollLayout, "field 'scrollLayout'");
    view = finder.findRequiredView(source, R.id.schoolLayout, "field 'schoolLayout' and method 'click'");
    target.schoolLayout = finder.castView(view, R.id.schoolLayout, "field 'schoolLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.lvLinkMan = finder.castView(finder.findRequiredView(source, R.id.lvLinkMan, "field 'lvLinkMan'"), R.id.lvLinkMan, "field 'lvLinkMan'");
    target.tvLinkManName = finder.castView(finder.findRequiredView(source, R.id.tvLinkManName, "field 'tvLinkManName'"), R.id.tvLinkManName, "field 'tvLinkManName'");
    view = finder.findRequiredView(source, R.id.normalLinkManLayout, "field 'normalLinkManLayout' and method 'click'");
    target.normalLinkManLayout = finder.castView(view, R.id.normalLinkManLayout, "field 'normalLinkManLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.ivDown = finder.castView(finder.findRequiredView(source, R.id.ivDown, "field 'ivDown'"), R.id.ivDown, "field 'ivDown'");
    target.lvDepartment = finder.castView(finder.findRequiredView(source, R.id.lvDepartment, "field 'lvDepartment'"), R.id.lvDepartment, "field 'lvDepartment'");
    target.departmentLinkManLayout = finder.castView(finder.findRequiredView(source, R.id.departmentLinkManLayout, "field 'departmentLinkManLayout'"), R.id.departmentLinkManLayout, "field 'departmentLinkManLayout'");
    target.hlvTitle = finder.castView(finder.findRequiredView(source, R.id.hlvTitle, "field 'hlvTitle'"), R.id.hlvTitle, "field 'hlvTitle'");
    target.ivNoData = finder.castView(finder.findRequiredView(source, R.id.ivNoData, "field 'ivNoData'"), R.id.ivNoData, "field 'ivNoData'");
    target.dataLayout = finder.castView(finder.findRequiredView(source, R.id.dataLayout, "field 'dataLayout'"), R.id.dataLayout, "field 'dataLayout'");
    view = finder.findRequiredView(source, R.id.checkAllLayout, "field 'checkAllLayout' and method 'click'");
    target.checkAllLayout = finder.castView(view, R.id.checkAllLayout, "field 'checkAllLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.ivCheckAll = finder.castView(finder.findRequiredView(source, R.id.ivCheckAll, "field 'ivCheckAll'"), R.id.ivCheckAll, "field 'ivCheckAll'");
    target.lvDepartmentGroup = finder.castView(finder.findRequiredView(source, R.id.lvDepartmentGroup, "field 'lvDepartmentGroup'"), R.id.lvDepartmentGroup, "field 'lvDepartmentGroup'");
    target.lvDepartmentLinkMan = finder.castView(finder.findRequiredView(source, R.id.lvDepartmentLinkMan, "field 'lvDepartmentLinkMan'"), R.id.lvDepartmentLinkMan, "field 'lvDepartmentLinkMan'");
    view = finder.findRequiredView(source, R.id.tvSelectCount, "field 'tvSelectCount' and method 'click'");
    target.tvSelectCount = finder.castView(view, R.id.tvSelectCount, "field 'tvSelectCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'click'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // myGroupLayout gets a listener but no field. The dialog keeps no reference to it and
    // recognises it only by id inside click.
    view = finder.findRequiredView(source, R.id.myGroupLayout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Nulls each bound field so the dialog no longer holds its views. Code in the dialog that uses a
   * field after this sees null.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.searchLayout = null;
    target.scrollLayout = null;
    target.schoolLayout = null;
    target.lvLinkMan = null;
    target.tvLinkManName = null;
    target.normalLinkManLayout = null;
    target.ivDown = null;
    target.lvDepartment = null;
    target.departmentLinkManLayout = null;
    target.hlvTitle = null;
    target.ivNoData = null;
    target.dataLayout = null;
    target.checkAllLayout = null;
    target.ivCheckAll = null;
    target.lvDepartmentGroup = null;
    target.lvDepartmentLinkMan = null;
    target.tvSelectCount = null;
    target.btnOk = null;
  }
}
