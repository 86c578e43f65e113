/*
 * Wraps one SharedPreferences file, the settings file unless another name is given, with chainable
 * staged writes and direct reads. Each share call builds a new instance. saveTemp and removeTemp
 * queue changes on a single editor that is created on first use, and they return this so calls can
 * be chained. Nothing reaches storage until commitToDisk runs. The getters read straight from the
 * preferences, so staged values stay invisible to them until they are committed.
 */
package com.zenvafen.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Silences lint for editors that are obtained without an immediate commit, since this class keeps
 * the editor and commits it later in commitToDisk.
 */
@SuppressLint("CommitPrefEdits")
public class SPUtils {

	private static final String KEY_SHARED_NAME_SETTING = "yz_settings";

	//设置-设备信息
	public static final String KEY_SETTING_DEVICE_ID         = "KEY_SETTING_DEVICE_ID";
	public static final String KEY_SETTING_DEVICE_TOKEN      = "KEY_SETTING_DEVICE_TOKEN";
	public static final String KEY_SETTING_DEVICE_TOKEN_TYPE = "KEY_SETTING_DEVICE_TOKEN_TYPE";

	public static final String KEY_SETTING_UPDATE_CONFIG_ONLINE = "KEY_SETTING_UPDATE_CONFIG_ONLINE";

	private SharedPreferences           preferences;
	/**
	 * One editor is shared by every staging call on this instance; it stays null until the first
	 * saveTemp or removeTemp.
	 */
	private SharedPreferences.Editor edit;



	public static SPUtils share(Context context) {
		return new SPUtils(context);
	}

	/**
	 * Same as share, but opens the preferences file named SP_NAME instead of the settings file.
	 */
	public static SPUtils share2(Context context, String SP_NAME) {
		return new SPUtils(context, SP_NAME);
	}

	private SPUtils(Context context) {
		preferences = context.getSharedPreferences(KEY_SHARED_NAME_SETTING, Context.MODE_PRIVATE);
	}

	private SPUtils(Context context, String SP_NAME) {
		preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	//####################################################################################################
	//保存 - 临时

	public SPUtils saveTemp(String key, String value){
		// commitToDisk uses the editor created here, so at least one staging call must come before
		// it.
		if(edit == null){
			edit = preferences.edit();
		}

		edit.putString(key, value);

		return this;
	}

	public SPUtils saveTemp(String key, long value){
		if(edit == null){
			edit = preferences.edit();
		}

		edit.putLong(key, value);

		return this;
	}

	public SPUtils saveTemp(String key, int value){
		if(edit == null){
			edit = preferences.edit();
		}

		edit.putInt(key, value);

		return this;
	}

	public SPUtils saveTemp(String key, boolean value){
		if(edit == null){
			edit = preferences.edit();
		}

		edit.putBoolean(key, value);

		return this;
	}

	//如需立刻写入，需要单独调用commitToDisk()方法哦
	public void commitToDisk() {
		//同步提交失败时改为异步提交
		if (!edit.commit()) {
			edit.apply();
		}
	}
	//--------------------------------------------------------------------------------

	//####################################################################################################
	//获取 - 直接取值
	public String getString(String key, String defValue) {
		// Returns defValue when the key is absent; pending uncommitted edits are not seen.
		return preferences.getString(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
	//--------------------------------------------------------------------------------

	//####################################################################################################
	//删除 - 临时
	public SPUtils removeTemp(String key){
		if(edit == null){
			edit = preferences.edit();
		}

		edit.remove(key);

		return this;
	}
}
