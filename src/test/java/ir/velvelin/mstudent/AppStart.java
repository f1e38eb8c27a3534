/*
 * Calls Host.start, builds the chosen activity and prints Host.base(). It then runs 300 steps, and
 * each step idles the main looper 100 ms and calls Host.sleep. It follows any newly started
 * activity by building it from its intent. It prints the visible text whenever that changes and
 * prints each new toast. On LoginActivity it types the credentials once and presses login.
 */
package ir.velvelin.mstudent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The start (see README): launches the app from its splash (or the launcher entry that
 * -Dactivity=… names) against the school's stand-in with the permissions granted, lets 30 s of the
 * app's time pass and prints each screen it reaches. Given -Dusername=… -Dpassword=…, it types them
 * on the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        Host.start();
        System.out.println("school stand-in at " + Host.base());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(
                "ir.velvelin.mstudent." + System.getProperty("activity", "SplashActivity"));
        Activity screen = Robolectric.buildActivity(first).setup().get();
        String last = "", lastToast = null;
        boolean typed = false;
        // 300 steps of 100 ms give the 30 s of main-looper time.
        for (int step = 0; step < 300; step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Host.sleep();
            // getNextStartedActivity consumes the intent, so each start is followed once; intents
            // without a component are ignored.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> kind = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The earlier screen is left as it is; only the newest one is inspected from here
                // on.
                screen = Robolectric.buildActivity(kind, next).setup().get();
            }
            String shown = screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView(), new StringBuilder());
            // Printed only on change, so a screen that stays the same is printed once.
            if (!shown.equals(last)) System.out.println(last = shown);
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + (lastToast = toast));
            // typed allows a single attempt; a missing password is typed as "".
            if (screen instanceof LoginActivity && !typed && System.getProperty("username") != null) {
                ((EditText) screen.findViewById(R.id.txt_uname)).setText(System.getProperty("username"));
                ((EditText) screen.findViewById(R.id.txt_pword)).setText(System.getProperty("password", ""));
                screen.findViewById(R.id.loginButton).performClick();
                typed = true;
            }
        }
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) return out;
        // Depth-first order joined by " | ": a title "Sign in" followed by a button "OK" gives
        // "Sign in | OK".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
