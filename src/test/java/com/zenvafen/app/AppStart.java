/*
 * Runs the app end to end under Robolectric as a start command. It starts the test server, signs
 * in through the login screen and builds the main screen from the intent that login started. It
 * then prints the visible text of the main screen's view tree and renders the window to a PNG.
 * Native graphics mode is what lets draw produce real pixels in the bitmap.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the launcher against the replacement server, logged in as a
 * seeded user; prints the main screen and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        System.out.println("replacement server: " + System.getProperty("yunzai.server"));
        // The account and password can be overridden with the system properties account and
        // password. The login activity's next started intent is the one used to open the main
        // screen.
        LoginActivity login = SignedIn.as(System.getProperty("account", "zhangwei"), System.getProperty("password", "123456"));
        Intent intent = shadowOf(login).getNextStartedActivity();

        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        System.out.println("logged in as " + AppApplication.getInstance().getAppConfig().getUserInfo().getRealName()
                + ", showing " + main.getClass().getSimpleName());
        View root = main.getWindow().getDecorView();
        print(root, "  ");

        // Measures and lays out at exactly 1080x1920, the same size as the bitmap, so the whole
        // window fits. Without layout, the views would have zero size and nothing would be drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Only TextViews with non-empty text are printed.
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent is passed on unchanged, so the output stays flat rather than nested.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
