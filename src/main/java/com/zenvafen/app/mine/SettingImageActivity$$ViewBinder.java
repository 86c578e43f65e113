/*
 * Binds SettingImageActivity's two image previews, its seek bar and its two image buttons by id.
 * Taps on both buttons go to the single click method, which tells them apart by view id.
 */
package com.zenvafen.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class SettingImageActivity$$ViewBinder<T extends SettingImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blur_image, "field 'mBlurImage'");
    target.mBlurImage = finder.castView(view, R.id.blur_image, "field 'mBlurImage'");
    view = finder.findRequiredView(source, R.id.origin_image, "field 'mOriginImage'");
    target.mOriginImage = finder.castView(view, R.id.origin_image, "field 'mOriginImage'");
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seek_bar, "field 'mSeekBar'");
    // The add and apply buttons each get their own debouncing listener, which drops a click
    // arriving before the previous one has been dispatched.
    view = finder.findRequiredView(source, R.id.ivAddImage, "field 'ivAddImage' and method 'click'");
    target.ivAddImage = finder.castView(view, R.id.ivAddImage, "field 'ivAddImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivApply, "field 'ivApply' and method 'click'");
    target.ivApply = finder.castView(view, R.id.ivApply, "field 'ivApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * unbind nulls all five bound fields so the activity keeps no views after release.
   */
  @Override public void unbind(T target) {
    target.mBlurImage = null;
    target.mOriginImage = null;
    target.mSeekBar = null;
    target.ivAddImage = null;
    target.ivApply = null;
  }
}
