/*
 * Connects a MailActivity to the views of its inflated layout for ButterKnife: bind looks up each
 * id in the source and casts the view into the target's matching field. For twelve of those views,
 * bind also installs a debouncing click listener that forwards to target.click. unbind sets all
 * thirty-eight fields back to null. The activity's click method tells the twelve clickable views
 * apart by id, so each clickable id here must match a case there.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * The generic bound lets bind write the package-private fields of MailActivity, or of a subclass
 * in this package, directly by field access.
 */
public class MailActivity$$ViewBinder<T extends MailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind call, and each lookup is required. The layout passed in as source must
   * therefore hold all thirty-eight ids, or binding fails with an error that names the description
   * of the first id not found.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. A listener is attached right after the cast, while
    // view still holds that id's view.
    View view;
    // The third argument only describes the binding; it appears in the error raised when the id is
    // not found or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.normalTitleLayout, "field 'normalTitleLayout'");
    target.normalTitleLayout = finder.castView(view, R.id.normalTitleLayout, "field 'normalTitleLayout'");
    // The description names both the field and the click method because this id is bound twice:
    // once to ivBack and once to click.
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // has run the re-enable step it posts after a click. A quick double tap therefore does not run
    // click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on unchanged, so click can switch on its id.
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvFollowTitle, "field 'tvFollowTitle'");
    target.tvFollowTitle = finder.castView(view, R.id.tvFollowTitle, "field 'tvFollowTitle'");
    // screenLayout receives the click, not ivScreen. The activity only redraws ivScreen inside it
    // to show the arrow direction.
    view = finder.findRequiredView(source, R.id.screenLayout, "field 'screenLayout' and method 'click'");
    target.screenLayout = finder.castView(view, R.id.screenLayout, "field 'screenLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ivScreen, "field 'ivScreen'");
    target.ivScreen = finder.castView(view, R.id.ivScreen, "field 'ivScreen'");
    // The layout id swipe_fresh differs from the field name; this pair is how the
    // SwipeRefreshLayout reaches refreshLayout.
    view = finder.findRequiredView(source, R.id.swipe_fresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_fresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.topSearchLayout, "field 'topSearchLayout'");
    target.topSearchLayout = finder.castView(view, R.id.topSearchLayout, "field 'topSearchLayout'");
    view = finder.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'click'");
    target.searchLayout = finder.castView(view, R.id.searchLayout, "field 'searchLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tvMarkAll, "field 'tvMarkAll' and method 'click'");
    target.tvMarkAll = finder.castView(view, R.id.tvMarkAll, "field 'tvMarkAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // lvMail gets no click listener here. Its rows report taps and long presses through
    // MailListAdapter's callback instead.
    view = finder.findRequiredView(source, R.id.lvMail, "field 'lvMail'");
    target.lvMail = finder.castView(view, R.id.lvMail, "field 'lvMail'");
    view = finder.findRequiredView(source, R.id.ivNoData, "field 'ivNoData'");
    target.ivNoData = finder.castView(view, R.id.ivNoData, "field 'ivNoData'");
    view = finder.findRequiredView(source, R.id.normalBottomMenuLayout, "field 'normalBottomMenuLayout'");
    target.normalBottomMenuLayout = finder.castView(view, R.id.normalBottomMenuLayout, "field 'normalBottomMenuLayout'");
    // The ivMenu listener opens or closes the drawer through click; the drawer itself is bound
    // near the end.
    view = finder.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'click'");
    target.ivMenu = finder.castView(view, R.id.ivMenu, "field 'ivMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tvFreshFinish, "field 'tvFreshFinish'");
    target.tvFreshFinish = finder.castView(view, R.id.tvFreshFinish, "field 'tvFreshFinish'");
    view = finder.findRequiredView(source, R.id.tvFreshTime, "field 'tvFreshTime'");
    target.tvFreshTime = finder.castView(view, R.id.tvFreshTime, "field 'tvFreshTime'");
    view = finder.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'click'");
    target.ivEdit = finder.castView(view, R.id.ivEdit, "field 'ivEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.selectTitleLayout, "field 'selectTitleLayout'");
    target.selectTitleLayout = finder.castView(view, R.id.selectTitleLayout, "field 'selectTitleLayout'");
    // Only the container selectedAllLayout is clickable. ivSelectedAll and tvSelectedAll are bound
    // just so the activity can redraw their icon and text.
    view = finder.findRequiredView(source, R.id.selectedAllLayout, "field 'selectedAllLayout' and method 'click'");
    target.selectedAllLayout = finder.castView(view, R.id.selectedAllLayout, "field 'selectedAllLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ivSelectedAll, "field 'ivSelectedAll'");
    target.ivSelectedAll = finder.castView(view, R.id.ivSelectedAll, "field 'ivSelectedAll'");
    view = finder.findRequiredView(source, R.id.tvSelectedAll, "field 'tvSelectedAll'");
    target.tvSelectedAll = finder.castView(view, R.id.tvSelectedAll, "field 'tvSelectedAll'");
    view = finder.findRequiredView(source, R.id.tvSelectedCount, "field 'tvSelectedCount'");
    target.tvSelectedCount = finder.castView(view, R.id.tvSelectedCount, "field 'tvSelectedCount'");
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'click'");
    target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.selectedBottomMenuLayout, "field 'selectedBottomMenuLayout'");
    target.selectedBottomMenuLayout = finder.castView(view, R.id.selectedBottomMenuLayout, "field 'selectedBottomMenuLayout'");
    // readLayout, followLayout, trashLayout and moveLayout form the selection-mode bottom menu.
    // Each forwards to the same click method as every other listener here.
    view = finder.findRequiredView(source, R.id.readLayout, "field 'readLayout' and method 'click'");
    target.readLayout = finder.castView(view, R.id.readLayout, "field 'readLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ivRead, "field 'ivRead'");
    target.ivRead = finder.castView(view, R.id.ivRead, "field 'ivRead'");
    view = finder.findRequiredView(source, R.id.tvRead, "field 'tvRead'");
    target.tvRead = finder.castView(view, R.id.tvRead, "field 'tvRead'");
    view = finder.findRequiredView(source, R.id.followLayout, "field 'followLayout' and method 'click'");
    target.followLayout = finder.castView(view, R.id.followLayout, "field 'followLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ivFollow, "field 'ivFollow'");
    target.ivFollow = finder.castView(view, R.id.ivFollow, "field 'ivFollow'");
    view = finder.findRequiredView(source, R.id.tvFollow, "field 'tvFollow'");
    target.tvFollow = finder.castView(view, R.id.tvFollow, "field 'tvFollow'");
    view = finder.findRequiredView(source, R.id.trashLayout, "field 'trashLayout' and method 'click'");
    target.trashLayout = finder.castView(view, R.id.trashLayout, "field 'trashLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.moveLayout, "field 'moveLayout' and method 'click'");
    target.moveLayout = finder.castView(view, R.id.moveLayout, "field 'moveLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // The drawer and its three nested lists are plain field bindings; the activity wires their
    // item clicks itself.
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.menuLayout, "field 'menuLayout'");
    target.menuLayout = finder.castView(view, R.id.menuLayout, "field 'menuLayout'");
    view = finder.findRequiredView(source, R.id.lvMailFile, "field 'lvMailFile'");
    target.lvMailFile = finder.castView(view, R.id.lvMailFile, "field 'lvMailFile'");
    view = finder.findRequiredView(source, R.id.lvMineFile, "field 'lvMineFile'");
    target.lvMineFile = finder.castView(view, R.id.lvMineFile, "field 'lvMineFile'");
    view = finder.findRequiredView(source, R.id.lvLabel, "field 'lvLabel'");
    target.lvLabel = finder.castView(view, R.id.lvLabel, "field 'lvLabel'");
  }

  /**
   * Clears the fields in the same order bind set them. Listeners already set on the views are not
   * removed here.
   */
  @Override
  public void unbind(T target) {
    // After this runs, any activity code that reads one of these fields gets null.
    target.titleLayout = null;
    target.normalTitleLayout = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvFollowTitle = null;
    target.screenLayout = null;
    target.ivScreen = null;
    target.refreshLayout = null;
    target.topSearchLayout = null;
    target.searchLayout = null;
    target.tvMarkAll = null;
    target.lvMail = null;
    target.ivNoData = null;
    target.normalBottomMenuLayout = null;
    target.ivMenu = null;
    target.tvFreshFinish = null;
    target.tvFreshTime = null;
    target.ivEdit = null;
    target.selectTitleLayout = null;
    target.selectedAllLayout = null;
    target.ivSelectedAll = null;
    target.tvSelectedAll = null;
    target.tvSelectedCount = null;
    target.tvCancel = null;
    target.selectedBottomMenuLayout = null;
    target.readLayout = null;
    target.ivRead = null;
    target.tvRead = null;
    target.followLayout = null;
    target.ivFollow = null;
    target.tvFollow = null;
    target.trashLayout = null;
    target.moveLayout = null;
    target.drawerLayout = null;
    target.menuLayout = null;
    target.lvMailFile = null;
    target.lvMineFile = null;
    target.lvLabel = null;
  }
}
