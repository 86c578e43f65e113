package com.zenvafen.app.data;

import java.io.Serializable;

/**
 * An uploaded video's length in seconds.
 */
public class MovieInfo implements Serializable {
    /**
     * Held as a string; nothing here parses or checks it as a number.
     */
    private String lengthOfTime;

    public void setLengthOfTime(String lengthOfTime) {
        this.lengthOfTime = lengthOfTime;
    }
}
