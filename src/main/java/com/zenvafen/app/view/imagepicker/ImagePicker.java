/*
 * Runs a camera capture in two steps that may each wait on the system. startCamera either asks for
 * the camera permission and returns, or creates a timestamped file and launches the capture
 * intent. The host activity must forward its permission and activity results here. A granted
 * permission reruns startCamera with the saved callback. A successful capture with a non-empty
 * file goes to onCropImage or onPickImage, depending on setCropImage.
 */
package com.zenvafen.app.view.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvafen.app.ImagePickerProvider;

import java.io.File;

/**
 * Takes a photo with the camera app (request 200) into the app's pictures and hands its uri to
 * the callback. The camera writes through ImagePickerProvider.
 */
public class ImagePicker {

    public static final int REQUEST_CAMERA = 200;
    private static final int REQUEST_CAMERA_PERMISSION = 201;

    private boolean cropImage;
    private Callback callback;
    /**
     * File that the current capture writes to, kept between launching the camera and receiving its
     * result.
     */
    private File photo;

    public interface Callback {
        void onPickImage(Uri imageUri);

        void onCropImage(Uri imageUri);
    }

    public void setCropImage(boolean cropImage) {
        this.cropImage = cropImage;
    }

    public void startCamera(Activity activity, Callback callback) {
        this.callback = callback;
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        File dir = activity.getExternalFilesDir("Pictures");
        dir.mkdirs();
        // Named after the current time in milliseconds, so successive captures get different
        // files.
        photo = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImagePickerProvider.getUriForFile(activity,
                activity.getPackageName() + ".imagepicker", photo));
        // Lets the camera app write through the content uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && photo != null
                && photo.length() > 0 && callback != null) {
            // The callback gets a file uri of the photo, not the content uri that was handed to
            // the camera.
            Uri uri = Uri.fromFile(photo);
            if (cropImage) {
                callback.onCropImage(uri);
            } else {
                callback.onPickImage(uri);
            }
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && callback != null) {
            startCamera(activity, callback);
        }
    }
}
