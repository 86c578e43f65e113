package com.zenvafen.app.utils;

import java.io.File;

/**
 * Clears the app's cache folders.
 */
public class FileCacheUtils {

    /**
     * Deletes everything under the folder; with deleteThisPath the folder itself goes too.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children always go along with their folders, whatever deleteThisPath says.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        // A file always goes; a folder only when asked. Failed deletes are not reported.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }
}
