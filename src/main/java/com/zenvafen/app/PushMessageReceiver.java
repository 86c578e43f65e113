package com.zenvafen.app;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;
import com.zenvafen.app.database.PushDataBase;

import io.realm.Realm;

/**
 * An incoming push message: saved unread as a PushDataBase (its custom content carries msgId,
 * sysId, msgType and extend), then the screens that list pushes are told to reload.
 */
public class PushMessageReceiver extends XGPushBaseReceiver {

    public static final String ACTION_PUSH_MESSAGE_SAVED = "com.zenvafen.shanxicom.zenvafen.app.push_message_saved_to_db";

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Null custom content gives null here and an empty record below. Text that is not JSON
        // throws.
        PushDataBase pushData = new Gson().fromJson(message.getCustomContent(), PushDataBase.class);
        if (pushData == null) {
            pushData = new PushDataBase();
        }
        pushData.setTitle(message.getTitle());
        pushData.setMsg(message.getContent());
        pushData.setTime(System.currentTimeMillis());
        // 0 marks the message unread.
        pushData.setMark(0);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A message with the same primary key is replaced, not added twice.
        realm.copyToRealmOrUpdate(pushData);
        realm.commitTransaction();
        realm.close();
        // Sent after the commit, so the screens that reload see the new row.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_PUSH_MESSAGE_SAVED));
    }
}
