package com.zenvafen.app.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Opens the Unity scene (the campus map) in the Unity player's screen.
 */
public class Unitys {

    public static void intentStartTo(Context context) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        // A non-Activity context has no task to join, so startActivity needs NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
