package com.gallarex.cec;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gallarex.cec.view.login.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start example (mvn -q test -Dtest=Launch): the host's part only. It starts the stand-in
 * server, launches the launcher activity, follows the activities it starts as the system would,
 * and prints the screen that shows (a picture of it goes to target/launch.png). No taps.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.baseUrl());
        Activity screen = launch(SplashActivity.class, intent(SplashActivity.class));
        for (Activity next = follow(screen); next != null; next = follow(screen)) {
            screen = next;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : screen.getWindow().getDecorView();
        System.out.println("showing: " + screen.getClass().getSimpleName()
                + (root == screen.getWindow().getDecorView() ? "" : " with a dialog"));
        System.out.println(texts(root));
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("launch.png", "target/launch.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
