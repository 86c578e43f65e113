package com.zenvafen.app.appupdate;

import android.support.v4.content.FileProvider;

/**
 * Adds nothing to the support-library FileProvider and serves files through content URIs under its
 * own class name.
 */
public class ApkFileProvider extends FileProvider{
}
