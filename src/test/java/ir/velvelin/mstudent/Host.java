package ir.velvelin.mstudent;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the device does before the app's screens start and Robolectric leaves out: the manifest's
 * Picasso provider and the phone permission that the splash asks for.
 */
public final class Host {

    public static void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.velvelin.mstudent.com.squareup.picasso");
    }
}
