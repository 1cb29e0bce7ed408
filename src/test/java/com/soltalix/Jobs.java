package com.soltalix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the job tests do as a user would: wait for the server's answers, follow the screens the app opens. */
public final class Jobs {

    private Jobs() {
    }

    /** Runs the main looper (where answers arrive) until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out; the screen shows: " + texts(null));
    }

    /** The next screen the app started of that class (others started before it are passed over). */
    public static Intent nextStarted(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        STARTED.add(controller);
        T activity = controller.setup().get();
        networkState();
        return activity;
    }

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Ends the screens a test started, as the system does when the app's process goes: their windows go too. */
    static void closeAll() {
        for (ActivityController<?> controller : STARTED) {
            View window = controller.get().getWindow().getDecorView();
            if (window.isAttachedToWindow()) {
                controller.get().getWindowManager().removeViewImmediate(window);
            }
        }
        STARTED.clear();
    }

    /** The network state as the system delivers it (sticky, just after the receivers register). */
    public static void networkState() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Opens the screen the app started next, as the system would. */
    public static <T extends Activity> T follow(Class<T> screen) {
        return start(screen, nextStarted(screen));
    }

    /** Shown whole: it has a size, lies wholly within its window, and a text's lines fit inside its padding. */
    public static boolean onScreen(View view) {
        Rect shown = new Rect();
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(shown) || shown.width() != view.getWidth() || shown.height() != view.getHeight()) {
            return false;
        }
        TextView text = view instanceof TextView ? (TextView) view : null;
        return text == null || text.getLayout().getHeight() <= text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom();
    }

    /** The texts of the shown views under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root != null) {
            collect(root, out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
