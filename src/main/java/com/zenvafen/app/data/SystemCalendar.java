/*
 * Holds one calendar entry from a list response: start time, end time, title and id as strings,
 * plus an int field named statct.
 */
package com.zenvafen.app.data;

public class SystemCalendar {
    /**
     * One entry of the calendar list response:
     * {
     * "startTime": "...",
     * "endTime": "...",
     * "Title": "...",
     * "Id": "...",
     * "statct": 3
     * }
     */

    String startTime;
    /**
     * The fields are package-private, so classes in this package can read and write them directly
     * without the accessors.
     */
    String endTime;
    String Title;
    String Id;
    /**
     * A primitive int, so it reads 0 when never set, while the String fields read null.
     */
    int statct;


    public int getStatct() {
        return statct;
    }

    public void setStatct(int statct) {
        this.statct = statct;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }


    /**
     * Prints every field for logging, with a null String shown as the text null.
     */
    @Override
    public String toString() {
        return "SystemCalendar{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", Title='" + Title + '\'' +
                ", Id='" + Id + '\'' +
                ", statct=" + statct +
                '}';
    }
}
