// Stand-in for the Unity player's screen: the Unity engine and its scene (the campus map) are not
// rebuilt here. It shows a plain screen naming the scene.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView scene = new TextView(this);
        scene.setGravity(Gravity.CENTER);
        scene.setText("校园地图");
        setContentView(scene);
    }
}
