/*
 * Empty FileProvider subclass, giving the app its own provider class to declare.
 */
package com.zenvafen.app;

import android.support.v4.content.FileProvider;

public class ImagePickerProvider extends FileProvider {

}
