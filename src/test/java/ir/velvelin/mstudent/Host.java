package ir.velvelin.mstudent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.SchoolServer;

/**
 * What the device does before the app's screens start and Robolectric leaves out (the manifest's
 * Picasso provider, the phone permission), plus the school's stand-in server that the settings
 * point the app at, started once for the whole run.
 */
public final class Host {

    public static void start() {
        // Only the first call in a JVM starts the server; later calls reuse the address kept in
        // the system property. Port 0 lets the system pick a free port.
        if (System.getProperty("mstudent.api") == null) {
            try {
                String base = SchoolServer.start("stubs/school-data.json", 0).base();
                // The API and the portal both point at the same server.
                System.setProperty("mstudent.api", base);
                System.setProperty("mstudent.portal", base);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // This is granted on every call because Robolectric gives each test a fresh application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The authority is the application id plus the Picasso suffix. It must match the provider
        // the manifest declares, or image loading finds no context.
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.velvelin.mstudent.com.squareup.picasso");
    }

    public static String base() {
        return System.getProperty("mstudent.api");
    }

    /**
     * Lets the main looper's clock run, 100 ms at a time, while replies arrive, until the
     * condition holds (at most 60 s of the app's time).
     */
    public static void until(BooleanSupplier condition) {
        // 600 steps × 100 ms gives 60 s of looper time. The 5 ms real sleep per step lets OkHttp's
        // background threads deliver replies, so a failure takes at least 3 s of wall time.
        for (int step = 0; step < 600; step++) {
            if (condition.getAsBoolean()) return;
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            sleep();
        }
        fail("the app did not get there");
    }

    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the array keeps the one found;
        // a second call would return the next one.
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Starts the activity that the given one started, as the system would.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from);
        // The intent carries only the component name, so the check compares class names rather
        // than classes.
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
        // setup() takes the activity through create, start, resume and visible, as a launch by the
        // system would.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Signs in at the stand-in as a user would and stores the token the way LoginActivity does.
     */
    public static String signIn(String username, String password) {
        JsonObject sent = new JsonObject();
        sent.addProperty("username", username);
        sent.addProperty("password", password);
        // The content type comes before the text in this form of RequestBody.create.
        Request request = new Request.Builder().url(base() + "/api/get_login")
                .post(RequestBody.create(MediaType.parse("application/json"), sent.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The reply must be shaped {"model":{"stu_token":...}}. Any other shape, or a failed
            // call, ends up as an IllegalStateException.
            String token = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("model").get("stu_token").getAsString();
            StartApp.saveTokenPreferences(token);
            return token;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The splash with a stored token opens the main screen with the home page.
     */
    public static MainActivity launchSignedIn(String username, String password) {
        start();
        signIn(username, password);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = follow(splash, MainActivity.class);
        // Home's views appear only once the main screen has put its page up. The profile must be
        // set by then.
        until(() -> main.findViewById(R.id.txt_pos_owner) != null);
        assertNotNull(StartApp.myProfile);
        return main;
    }

    /**
     * Opens a screen from the drawer, as a tap on its item does.
     */
    public static View open(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The fragment change runs on a later looper turn, so idling makes the container hold the
        // new screen before it is returned.
        ShadowLooper.idleMainLooper();
        return main.findViewById(R.id.fragment_container);
    }

    /**
     * The list once it holds the given number of rows and has laid out the first of them.
     */
    public static RecyclerView rows(View screen, int list, int count) {
        RecyclerView recycler = screen.findViewById(list);
        // A count of 0 accepts an empty list with no children. Otherwise the wait also needs a
        // laid-out child, so getChildAt(0) is not null afterwards.
        until(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == count && (count == 0 || recycler.getChildCount() > 0));
        return recycler;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A reply of the stand-in for the signed-in student, as the app would get it.
     */
    public static JsonObject get(String path) {
        // The token is read when the request is made, so it follows whatever token the test stored
        // last.
        Request request = new Request.Builder().url(base() + path).header("Token", StartApp.readTokenPreferences()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // This keeps the interrupt flag set for the caller instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }
}
