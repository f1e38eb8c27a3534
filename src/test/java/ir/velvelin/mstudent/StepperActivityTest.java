/*
 * Robolectric tests for StepperActivity, a form in several steps that is moved through by labelled
 * buttons and whose calculate buttons either raise a toast for missing input or show a result.
 * setUp builds a fresh activity before each test and keeps its stepper layout. The helpers type
 * into fields, press buttons found by their label, read the title from the layout's first child,
 * compute step two's q value and read the message of the newest dialog. The tests cover q for
 * three sprayer choices, moving between steps with the checks in the last two steps, and showing a
 * ViewDialog again.
 */
package ir.velvelin.mstudent;

import static ir.velvelin.mstudent.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import ir.velvelin.mstudent.tools.ViewDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StepperActivityTest {
    private StepperActivity stepper;
    private ViewGroup layout;

    @Before
    public void setUp() {
        stepper = Robolectric.buildActivity(StepperActivity.class).setup().get();
        layout = stepper.findViewById(R.id.stepperLayout);
    }

    private void type(int id, String value) {
        ((EditText) stepper.findViewById(id)).setText(value);
    }

    private void press(String label) {
        // The main looper is idled after the click, so any work the click posts has run before the
        // title or fields are read.
        button(layout, label).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String title() {
        // Child 0 of stepperLayout is taken to be the title TextView; if the layout order changes,
        // this cast fails.
        return ((TextView) layout.getChildAt(0)).getText().toString();
    }

    private String q() {
        // The calculate button is clicked before the field is read, so the value is the fresh
        // result; if a toast stops the calculation, the old text is returned instead.
        stepper.findViewById(R.id.btn_s2_calculate).performClick();
        return text(stepper.getWindow().getDecorView(), R.id.txt_s2_show_q);
    }

    private String dialogMessage(int button) {
        stepper.findViewById(button).performClick();
        // The latest dialog recorded by ShadowDialog is read, so this assumes the click opened a
        // new dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.txt_dialogmessge_desc)).getText().toString();
    }

    /**
     * The stepper's buttons are found by their label, as a user finds them.
     */
    private static View button(ViewGroup group, String label) {
        // The search is depth-first in child order, and the first Button whose text equals the
        // label wins. When nothing matches it returns null, and press() then fails with a
        // NullPointerException.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(label)) return child;
            if (child instanceof ViewGroup) {
                View found = button((ViewGroup) child, label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void stepTwoComputesQForEachSprayerKindAndAsksForMissingValues() {
        assertEquals("مرحله اول", title());
        stepper.findViewById(R.id.btn_s2_calculate).performClick();
        assertEquals("لطفا مقادیر سرعت ، میزان سم و تعداد نازل ها را وارد کنید", ShadowToast.getTextOfLatestToast());
        // A lone "." counts as a missing speed: with the amount and nozzle count filled in, the
        // same missing-values toast appears again.
        type(R.id.txt_v_value, ".");
        type(R.id.txt_m_value, "200");
        type(R.id.txt_d1_count, "4");
        // Recorded toasts are cleared, so the next assertion passes only if this click raises the
        // toast itself.
        ShadowToast.reset();
        stepper.findViewById(R.id.btn_s2_calculate).performClick();
        assertEquals("لطفا مقادیر سرعت ، میزان سم و تعداد نازل ها را وارد کنید", ShadowToast.getTextOfLatestToast());
        type(R.id.txt_v_value, "6");
        stepper.findViewById(R.id.btn_s2_calculate).performClick();
        // Once speed, amount and nozzle count are given, the spacing between nozzles is asked for
        // next.
        assertEquals("لطفا مقادیر فاصله بین دو نازل را وارد کنید", ShadowToast.getTextOfLatestToast());
        type(R.id.txt_d1_cm, "50");
        // With speed 6, amount 200 and four nozzles 50 cm apart, the first sprayer kind shows q as
        // "1.00".
        assertEquals("1.00", q());

        ((RadioButton) stepper.findViewById(R.id.rb_s2_val2)).setChecked(true);
        // Choosing the second sprayer kind sets the nozzle count field to "1".
        assertEquals("1", text(stepper.getWindow().getDecorView(), R.id.txt_d1_count));
        stepper.findViewById(R.id.btn_s2_calculate).performClick();
        assertEquals("لطفا مقادیر فاصله بین ردیف دو درخت را وارد کنید", ShadowToast.getTextOfLatestToast());
        // With tree row spacing 4 and the first row-count option, the second kind gives "8.00";
        // speed and amount carry over from above.
        type(R.id.txt_d2_derakht, "4");
        ((RadioButton) stepper.findViewById(R.id.rb_d2_count1)).setChecked(true);
        assertEquals("8.00", q());

        ((RadioButton) stepper.findViewById(R.id.rb_s2_val3)).setChecked(true);
        // The third kind, with two nozzles and the second row-count option, gives "2.00", still
        // using speed 6, amount 200 and spacing 4.
        type(R.id.txt_d1_count, "2");
        ((RadioButton) stepper.findViewById(R.id.rb_d2_count2)).setChecked(true);
        assertEquals("2.00", q());
    }

    @Test
    public void theStepsFollowOneAnotherAndTheLastTwoJudgeTheNozzlesAndTimeATree() {
        press("مرحله بعد");
        assertEquals("مرحله دوم", title());
        press("مرحله قبل");
        assertEquals("مرحله اول", title());
        press("مرحله بعد");
        // Starting from step one, two presses of the next button reach the third step's title.
        press("مرحله بعد");
        assertEquals("مرحله سوم", title());

        // The third step's inputs are 4 nozzles, 50 cm spacing, 1 per 10 seconds and speed 6. A
        // suggested amount of 300 gives a dialog about speed, 250 gives a dialog about replacing
        // nozzles, and "." gives the missing-values toast.
        type(R.id.txt_s4_count, "4");
        type(R.id.txt_s4_cm, "50");
        type(R.id.txt_s4_litper10sec, "1");
        type(R.id.txt_s4_speed, "6");
        type(R.id.txt_s4_sug, "300");
        assertEquals("در صورتی که تراکتور با سرعت 6.0 کیلومتر در ساعت حرکت کند میزان مطلوبتری به دست می آید .", dialogMessage(R.id.btn_calculate_s4));
        type(R.id.txt_s4_sug, "250");
        assertEquals("شما باید نازل ها با شماره بالاتری را جایگزین کنید .", dialogMessage(R.id.btn_calculate_s4));
        type(R.id.txt_s4_sug, ".");
        stepper.findViewById(R.id.btn_calculate_s4).performClick();
        assertEquals("لطفا مقادیر بالا را وارد کنید", ShadowToast.getTextOfLatestToast());

        press("مرحله بعد");
        assertEquals("مرحله چهارم", title());
        type(R.id.txt_s5_Q, "2");
        type(R.id.txt_s5_q, ".");
        stepper.findViewById(R.id.btn_calculate_s5).performClick();
        assertEquals("لطفا مقادیر میزان توصیه شده و جمع آوری شده را وارد کنید", ShadowToast.getTextOfLatestToast());
        // With Q at 2 and q at 4, the dialog reports 30.00 seconds per tree.
        type(R.id.txt_s5_q, "4");
        assertEquals("زمان متوسط سمپاشی برای هر درخت 30.00 ثانیه ", dialogMessage(R.id.btn_calculate_s5));
        // Pressing next on the last step leaves the fourth title in place.
        press("مرحله بعد");
        assertEquals("مرحله چهارم", title());
    }

    @Test
    public void aDialogWithoutATypeShowsAgainAfterItCloses() {
        // The ViewDialog is made without a type, and after being dismissed it must still show
        // again on the second showDialog.
        ViewDialog dialog = new ViewDialog(stepper);
        dialog.showDialog();
        dialog.dismiss();
        dialog.showDialog();
        assertTrue(dialog.isShowing());
    }
}
