package com.soltalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.soltalix.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (its name matches no Surefire include pattern): starts the app under Robolectric with the
 * backend stand-in (TestApp starts it), opens the launcher screen, or the one named by -Dlaunch.activity
 * with -Dlaunch.extras=key=value,... (a value starting with / is a path on the stand-in), lets the server's
 * answers arrive, prints the shown texts and saves a PNG of the window (with a dialog shown over it) to
 * target/screenshots/launch.png (-Dlaunch.png=...).
 * Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Launch {

    @Test
    public void run() throws Exception {
        Class<?> screen = Class.forName(System.getProperty("launch.activity", MainActivity.class.getName()));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        for (String extra : System.getProperty("launch.extras", "").split(",")) {
            if (extra.contains("=")) {
                String value = extra.substring(extra.indexOf('=') + 1);
                // A value starting with "/" is a path on the backend stand-in, e.g. url=/epgds/?action=mAsset&assetId=s1
                intent.putExtra(extra.substring(0, extra.indexOf('=')), value.startsWith("/") ? TestApp.server.baseUrl() + value : value);
            }
        }
        System.out.println("backend stand-in: " + TestApp.server.baseUrl());
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        Jobs.networkState();
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("---- " + screen.getSimpleName() + " shows:\n" + Jobs.texts(decor) + "----");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            System.out.println("---- over it, a dialog shows:\n" + Jobs.texts(top) + "----");
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File out = new File(System.getProperty("launch.png", "target/screenshots/launch.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out);
    }
}
