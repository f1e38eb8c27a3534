/*
 * Drives the sign-in screen by filling its two fields and tapping the button, against the test
 * server's accounts. A correct password must store a token, load the profile and pass through the
 * splash to the main screen; an empty field or a wrong password must leave no token.
 */
package ir.velvelin.mstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        // Clears any stored token before building the screen, so each test starts signed out.
        Host.start();
        StartApp.removeTokenPreferences();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signIn(String username, String password) {
        ((EditText) login.findViewById(R.id.txt_uname)).setText(username);
        ((EditText) login.findViewById(R.id.txt_pword)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void theRightPasswordStoresTheTokenAndTheSplashOpensHome() {
        signIn("0987654321", "5678");
        SplashActivity splash = Host.follow(login, SplashActivity.class);
        assertTrue(login.isFinishing());
        assertFalse(StartApp.readTokenPreferences().isEmpty());
        assertEquals("سارا", StartApp.myProfile.stu_firstname);
        Host.follow(splash, MainActivity.class);
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsRefusedWithAToast() {
        signIn("0987654321", "");
        assertEquals("لطفا نام و نام خانوادگی را وارد کنید", ShadowToast.getTextOfLatestToast());

        signIn("0987654321", "0000");
        // The wrong password is only known after the server replies, so this waits, unlike the
        // empty-field toast above, which is checked right after the tap.
        Host.until(() -> "نام کاربری یا کلمه عبور اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StartApp.readTokenPreferences().isEmpty());
        assertTrue(login.findViewById(R.id.loginButton).isEnabled());
    }
}
