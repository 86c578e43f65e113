/*
 * Connects WebCallUploadMovieActivityV5 to its inflated layout. bind looks up eight views by id,
 * stores each one in the matching field of the activity, and sends clicks on four of them (back,
 * OK, retry and add button) to the activity's single click method. unbind clears the same eight
 * fields, so the activity holds no view references after it runs.
 */
package com.zenvafen.app.webcallactivity.webcallupload;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class WebCallUploadMovieActivityV5$$ViewBinder<T extends com.zenvafen.app.webcallactivity.webcallupload.WebCallUploadMovieActivityV5> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field and method if the id is not
    // in the layout, so every id used here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // ButterKnife's debouncing listener ignores rapid repeat taps, so a double tap runs click only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // tvTitle gets no listener, because only views that are also bound to the click method receive
    // one.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'click'");
    target.tvOk = finder.castView(view, R.id.tvOk, "field 'tvOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The two layouts and tvName are only stored here; the activity sets their visibility and text
    // itself.
    view = finder.findRequiredView(source, R.id.movieLayout, "field 'movieLayout'");
    target.movieLayout = finder.castView(view, R.id.movieLayout, "field 'movieLayout'");
    view = finder.findRequiredView(source, R.id.uploadingLayout, "field 'uploadingLayout'");
    target.uploadingLayout = finder.castView(view, R.id.uploadingLayout, "field 'uploadingLayout'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvUploadAgain, "field 'tvUploadAgain' and method 'click'");
    target.tvUploadAgain = finder.castView(view, R.id.tvUploadAgain, "field 'tvUploadAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fabAddMovie, "field 'fabAddMovie' and method 'click'");
    target.fabAddMovie = finder.castView(view, R.id.fabAddMovie, "field 'fabAddMovie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // This must clear exactly the fields that bind sets. A field added to bind but left out here
    // would keep its view reachable after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvOk = null;
    target.movieLayout = null;
    target.uploadingLayout = null;
    target.tvName = null;
    target.tvUploadAgain = null;
    target.fabAddMovie = null;
  }
}
