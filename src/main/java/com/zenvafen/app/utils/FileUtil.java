package com.zenvafen.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers for picked and uploaded files.
 */
public class FileUtil {

    /**
     * The file system path behind a file or content uri. Where the provider keeps no path (a
     * document uri), the content is copied into the cache under its display name; null when it
     * can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // A null projection asks for every column, so DATA is found if the provider has it.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            File copy;
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                // This is -1 when the provider has no DATA column; the content is then copied
                // instead.
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && cursor.getString(data) != null) {
                    return cursor.getString(data);
                }
                // The copy is named by display name, so two picks with the same name overwrite one
                // copy.
                copy = new File(context.getCacheDir(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            } finally {
                cursor.close();
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                // Copies 8 KB at a time until read signals the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                return null;
            }
            return copy.getPath();
        }
        return uri.getPath();
    }

    /**
     * The image in a local file, or null when it can't be read.
     */
    public static Bitmap getLoacalBitmap(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            // decodeStream also returns null for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Saves the bitmap as a PNG named fileName in the folder, making the folder first.
     */
    public static void saveImage(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // PNG is lossless, so the quality of 100 is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file behind a uri that holds a file system path.
     */
    public static File getFileByUri(Uri uri) {
        // Meant for file uris only; a content uri's path names no real file.
        return new File(uri.getPath());
    }

    /**
     * The last part of a url's path, without the query.
     */
    public static String getFileName(String url) {
        // With no '/', -1 + 1 = 0 keeps the whole text; "/a/b.pdf?x=1" gives "b.pdf".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query < 0 ? name : name.substring(0, query);
    }

    /**
     * A media file's duration in milliseconds; 0 when it cannot be read.
     */
    public static long getRingDuring(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release can itself throw; that is ignored so the duration is still returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Milliseconds to whole seconds.
     */
    public static long timeParse(long duration) {
        return duration / 1000;
    }

    public static boolean isImage(String path) {
        // Locale.ROOT lets "A.JPG" match on any device locale.
        String name = path.toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }

    /**
     * The file system path behind a uri (as getPath).
     */
    public static String getRealFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * The image scaled down to at most 480 x 800.
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles while the next halving keeps both sides at least 480 x 800. For 4000 x 3000 it
        // stops at 2, giving 2000 x 1500. An unreadable file stays at 1 and decodes to null.
        while (options.outWidth / (options.inSampleSize * 2) >= 480 && options.outHeight / (options.inSampleSize * 2) >= 800) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The image as base64 JPEG text.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at 80 drops any transparency; NO_WRAP keeps the text on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Saves the image as saveImage does and tells the media scanner, so that the gallery shows it.
     */
    public static void saveImage(Context context, Bitmap bitmap, String dir, String fileName) {
        saveImage(bitmap, dir, fileName);
        // The scan path must match the saved file, so dir and fileName are joined as saveImage
        // does.
        MediaScannerConnection.scanFile(context, new String[]{new File(dir, fileName).getPath()}, null, null);
    }
}
