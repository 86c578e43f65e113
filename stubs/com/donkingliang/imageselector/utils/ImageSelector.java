// Stand-in for donkingliang's ImageSelector (not served): opens ImageSelectorActivity, which
// answers with the chosen image paths under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";
    public static final String IS_SINGLE = "is_single";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean single;

        /**
         * Taking a photo needs a camera, which this stand-in has not: only stored images are
         * offered.
         */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /**
         * One image is picked at a time here, which never passes the count.
         */
        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                    .putExtra(IS_SINGLE, single), requestCode);
        }
    }
}
