package com.zenvafen.app.data;

/**
 * The user's stored face: the address of its photo.
 */
public class GetFaceImg {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "GetFaceImg{imgUrl='" + imgUrl + "'}";
    }
}
