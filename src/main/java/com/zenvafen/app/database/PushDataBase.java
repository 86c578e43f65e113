/*
 * Stores one push message as a Realm object, with a key, a source id, a type, title, text, an
 * extra string, a time and a mark. Realm needs the public no-argument constructor to create
 * managed copies.
 */
package com.zenvafen.app.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PushDataBase extends RealmObject {

    /**
     * Primary key; Realm rejects a second object with the same msgId on a plain insert, and
     * copyToRealmOrUpdate overwrites the existing row instead.
     */
    @PrimaryKey
    private String msgId;

    private String sysId;

    private int msgType;

    private String title;

    private String msg;

    private String extend;

    private long time;

    private int mark;

    public PushDataBase() {
    }

    /**
     * Leaves msgId, sysId and extend null; set msgId before storing, since rows are keyed by it.
     */
    public PushDataBase(int type, String title, String msg, long time, int mark) {
        this.msgType = type;
        this.title = title;
        this.msg = msg;
        this.time = time;
        this.mark = mark;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
