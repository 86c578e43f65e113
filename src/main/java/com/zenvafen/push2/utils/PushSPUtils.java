/*
 * Wraps an Android SharedPreferences file, by default the shared settings name or a caller-chosen
 * one, with chained writes that are staged and then written in one step. Each factory call builds
 * a new instance, and the editor is made lazily by the first saveTemp or removeTemp call. Every
 * later change on that instance goes into the same batch until commitToDisk writes it. The getters
 * read the stored file directly, so staged values are not seen until committed. commitToDisk needs
 * an earlier saveTemp or removeTemp on the same instance, since only those create the editor.
 */
package com.zenvafen.push2.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * preference 保存工具类
 */
@SuppressLint("CommitPrefEdits")
public class PushSPUtils {
    /**
     * 公共保存数据名
     */
    private static final String KEY_SHARED_NAME_SETTING = "com.zenvafen.push2.settings";

    private SharedPreferences preferences;
    /**
     * Lazily created pending batch, shared by every saveTemp and removeTemp overload and kept
     * after commitToDisk, so later changes reuse the same editor.
     */
    private SharedPreferences.Editor edit;

    /**
     * 使用默认保存数据名的构造函数
     *
     * @param context Context
     */
    private PushSPUtils(Context context) {
        // MODE_PRIVATE limits the file to this app's user id.
        preferences = context.getSharedPreferences(KEY_SHARED_NAME_SETTING, Context.MODE_PRIVATE);
    }

    /**
     * 使用指定保存数据名的构造函数
     *
     * @param context Context
     */
    private PushSPUtils(Context context, String prefrencesName) {
        preferences = context.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE);
    }

    /**
     * 创建一个使用默认保存数据名的对象
     *
     * @param context Context
     */
    public static PushSPUtils share(Context context) {
        // A new object per call means staged edits on one instance are never written by another
        // instance's commitToDisk.
        return new PushSPUtils(context);
    }

    /**
     * 创建一个使用指定保存数据名的对象
     *
     * @param context Context
     */
    public static PushSPUtils share2(Context context, String prefrencesName) {
        return new PushSPUtils(context, prefrencesName);
    }

    /**
     * 以String键值对形式临时保存数据，可使用commitToDisk()保存到文件
     *
     * @param key   String
     * @param value String
     */
    public PushSPUtils saveTemp(String key, String value) {
        // Only the first staged change creates the editor; later calls add to it.
        if (edit == null) {
            edit = preferences.edit();
        }
        edit.putString(key, value);
        return this;
    }

    /**
     * 以long键值对形式临时保存数据，可使用commitToDisk()保存到文件
     */
    public PushSPUtils saveTemp(String key, long value) {
        if (edit == null) {
            edit = preferences.edit();
        }
        edit.putLong(key, value);
        return this;
    }

    /**
     * 以int键值对形式临时保存数据，可使用commitToDisk()保存到文件
     */
    public PushSPUtils saveTemp(String key, int value) {
        if (edit == null) {
            edit = preferences.edit();
        }
        edit.putInt(key, value);
        return this;
    }

    /**
     * 以boolean键值对形式临时保存数据，可使用commitToDisk()保存到文件
     */
    public PushSPUtils saveTemp(String key, boolean value) {
        if (edit == null) {
            edit = preferences.edit();
        }
        edit.putBoolean(key, value);
        return this;
    }

    /**
     * 保存临时数据到文件
     */
    public void commitToDisk() {
        // commit writes synchronously and returns false if the write fails; apply then queues an
        // asynchronous write of the same batch and reports no result.
        if (!edit.commit()) {
            edit.apply();
        }
    }

    /**
     * 通过String的键读取数据
     *
     * @param key          String
     * @param defaultValue 数据不存在时的默认值
     * @return 保存的数据
     */
    public String getString(String key, String defaultValue) {
        // Reads the stored file only, so a value from saveTemp is returned only after
        // commitToDisk; until then the old value or defaultValue comes back.
        return preferences.getString(key, defaultValue);
    }

    /**
     * 通过String的键读取数据
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * 通过String的键读取数据
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * 通过String的键读取数据
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 删除临时数据
     */
    public PushSPUtils removeTemp(String key) {
        // The removal is only staged and takes effect on disk with the next commitToDisk.
        if (edit == null) {
            edit = preferences.edit();
        }
        edit.remove(key);
        return this;
    }
}
