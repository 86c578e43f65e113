/*
 * Connects LinkmanFragment's annotated views to its package-visible fields and sends four
 * clickable layouts to its click method. bind looks up each id in the source with
 * findRequiredView, which fails with the given field description when the layout lacks that view.
 * castView then fits the view to the field's type. unbind sets every bound field back to null, so
 * the fragment holds no views once its layout is gone.
 */
package com.zenvafen.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class LinkmanFragment$$ViewBinder<T extends LinkmanFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView fails here if the layout view is of a class the field cannot hold.
    target.headLayout = finder.castView(finder.findRequiredView(source, R.id.headLayout, "field 'headLayout'"), R.id.headLayout, "field 'headLayout'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    target.btnTest = finder.castView(finder.findRequiredView(source, R.id.btnTest, "field 'btnTest'"), R.id.btnTest, "field 'btnTest'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipe_fresh, "field 'refreshLayout'"), R.id.swipe_fresh, "field 'refreshLayout'");
    View view;
    // The search, group, phone-contacts and school layouts each get a DebouncingOnClickListener,
    // which drops repeat taps that come before the first is handled, then pass the view to
    // target.click, which tells them apart by id.
    view = finder.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'click'");
    target.searchLayout = finder.castView(view, R.id.searchLayout, "field 'searchLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myGroupLayout, "field 'myGroupLayout' and method 'click'");
    target.myGroupLayout = finder.castView(view, R.id.myGroupLayout, "field 'myGroupLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phoneLinkManLayout, "field 'phoneLinkManLayout' and method 'click'");
    target.phoneLinkManLayout = finder.castView(view, R.id.phoneLinkManLayout, "field 'phoneLinkManLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.schoolLayout, "field 'schoolLayout' and method 'click'");
    target.schoolLayout = finder.castView(view, R.id.schoolLayout, "field 'schoolLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.lvDepartment = finder.castView(finder.findRequiredView(source, R.id.lvDepartment, "field 'lvDepartment'"), R.id.lvDepartment, "field 'lvDepartment'");
    target.lvLinkMan = finder.castView(finder.findRequiredView(source, R.id.lvLinkMan, "field 'lvLinkMan'"), R.id.lvLinkMan, "field 'lvLinkMan'");
    target.tvLinkManName = finder.castView(finder.findRequiredView(source, R.id.tvLinkManName, "field 'tvLinkManName'"), R.id.tvLinkManName, "field 'tvLinkManName'");
    target.tvLinkManNameTitle = finder.castView(finder.findRequiredView(source, R.id.tvLinkManNameTitle, "field 'tvLinkManNameTitle'"), R.id.tvLinkManNameTitle, "field 'tvLinkManNameTitle'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same twelve fields that bind sets; a field added to bind must also be cleared
    // here.
    target.headLayout = null;
    target.tvTitle = null;
    target.btnTest = null;
    target.refreshLayout = null;
    target.searchLayout = null;
    target.myGroupLayout = null;
    target.phoneLinkManLayout = null;
    target.schoolLayout = null;
    target.lvDepartment = null;
    target.lvLinkMan = null;
    target.tvLinkManName = null;
    target.tvLinkManNameTitle = null;
  }
}
