package com.zenvafen.app.data;

import java.io.Serializable;

/**
 * A collected face as the face screens would return it: the face SDK never runs here without its
 * licence, so none is ever filled.
 */
public class FaceCollectionInfo implements Serializable {
}
