/*
 * Tests for DateTimeHelper.Relative, where positive seconds are in the past and negative seconds
 * are in the future, for LoadingLinearLayout, which swaps its content for a spinner, and for
 * dialogImageViewer, which stays open until closed.
 */
package ir.velvelin.mstudent.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.velvelin.mstudent.Host;
import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.dialogs.dialogImageViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void relativeTimeNamesThePastAndTheFuture() {
        // Whole units are taken: 150 s gives 2 minutes. 108000 s (30 h) gives the word for
        // yesterday, 5184000 s (60 days) gives 2 months, and −62208000 s (720 days) gives "in 2
        // years".
        assertEquals("یک ثانیه پیش", DateTimeHelper.Relative(1));
        assertEquals("پس از 30 ثانیه", DateTimeHelper.Relative(-30));
        assertEquals("2 دقیقه پیش", DateTimeHelper.Relative(150));
        assertEquals("دیروز", DateTimeHelper.Relative(60 * 60 * 30));
        assertEquals("2 ماه پیش", DateTimeHelper.Relative(5184000));
        assertEquals("پس از 2 سال", DateTimeHelper.Relative(-60L * 60 * 24 * 720));
    }

    @Test
    public void theLoadingLayoutKeepsItsChildrenInItsContentAndSwapsThemForTheSpinner() {
        Host.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set supplies the loading text and the spinner colour.
        LoadingLinearLayout layout = new LoadingLinearLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.setLoading_Text, "در حال دریافت").addAttribute(R.attr.setSpinKit_Color, "#FF0000").build());
        View child = new TextView(activity);
        // addView puts the child inside the lodaingpanel_layout panel, not directly in the layout.
        layout.addView(child, new ViewGroup.LayoutParams(10, 10));
        assertEquals(R.id.lodaingpanel_layout, ((View) child.getParent()).getId());
        assertEquals("در حال دریافت", ((TextView) layout.findViewById(R.id.sppTextview)).getText().toString());

        // showloading hides the content panel, shows the spinner's parent and disables the layout;
        // hideloading undoes all three.
        layout.showloading();
        View spinner = (View) layout.findViewById(R.id.sppKitView).getParent();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, ((View) child.getParent()).getVisibility());
        assertFalse(layout.isEnabled());
        layout.hideloading();
        assertEquals(View.VISIBLE, ((View) child.getParent()).getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
        assertTrue(layout.isEnabled());
    }

    @Test
    public void theImageViewerShowsUntilClosed() {
        Host.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The image address is built on Host.base(), and the viewer stays showing until its close
        // button is clicked.
        dialogImageViewer.show(activity, Host.base() + "/Link/GalleryPic/511");
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        viewer.findViewById(R.id.btn_close).performClick();
        assertFalse(viewer.isShowing());
    }
}
