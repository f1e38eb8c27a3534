/*
 * Collects spraying inputs for one of three layouts chosen by a radio group and computes a rate q,
 * shown with two decimals. onCreateView inflates the layout and wires the group listener, which
 * swaps the visible input panel and resets the count field. It then checks the first option so
 * that listener runs once, and wires the calculate button. The click handler parses the shared
 * inputs, then the ones the checked option needs, picks the formula by the same checked id, writes
 * q into the result text and scrolls to it. The three view fields are filled in onCreateView and
 * read later by the listeners and focusOnView.
 */
package ir.velvelin.mstudent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import ir.velvelin.mstudent.R;

public class Step2Fragment extends Fragment implements Step {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_stepper_2, container, false);

        final EditText txt_v = v.findViewById(R.id.txt_v_value);
        final EditText txt_m = v.findViewById(R.id.txt_m_value);
        final EditText txt_d1_count = v.findViewById(R.id.txt_d1_count);
        final EditText txt_d1_cm = v.findViewById(R.id.txt_d1_cm);
        final EditText txt_d2_derakht = v.findViewById(R.id.txt_d2_derakht);
        final RadioGroup rb_gp_s2_d2 = v.findViewById(R.id.rb_gp_s2_d2);
        scrollView = v.findViewById(R.id.s2_scrollview);
        txt_s2_show_q = v.findViewById(R.id.txt_s2_show_q);
        rbgp = v.findViewById(R.id.rb_gp_s2);
        // The listener is registered before the first option is checked below, so that check runs
        // it once and shows the first panel when the view opens.
        rbgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Every change first hides both panels and makes the count field empty and
                // editable again. Leaving the second option therefore undoes its forced count of
                // 1, and the two panels never show together.
                v.findViewById(R.id.panel_s2_boomdar).setVisibility(View.GONE);
                v.findViewById(R.id.panel_s2_lansdar).setVisibility(View.GONE);
                txt_d1_count.setText("");
                txt_d1_count.setEnabled(true);
                switch (rbgp.getCheckedRadioButtonId()) {
                    case R.id.rb_s2_val1:
                        v.findViewById(R.id.panel_s2_boomdar).setVisibility(View.VISIBLE);

                        break;
                    case R.id.rb_s2_val2:
                        // The second option fixes the count at 1 and locks the field, so its
                        // formula divides by a d1n of 1.
                        txt_d1_count.setText("1");
                        txt_d1_count.setEnabled(false);
                        v.findViewById(R.id.panel_s2_lansdar).setVisibility(View.VISIBLE);
                        break;

                    case R.id.rb_s2_val3:
                        v.findViewById(R.id.panel_s2_lansdar).setVisibility(View.VISIBLE);
                        break;

                }
            }

        });
        ((RadioButton)v.findViewById(R.id.rb_s2_val1)).setChecked(true);
        v.findViewById(R.id.btn_s2_calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty fields and text that is not a number, such as a lone ".", ask for the values.
                if (txt_v.getText().length()==0 || txt_m.getText().length()==0 || txt_d1_count.getText().length()==0){
                    Toast.makeText(getContext(),"لطفا مقادیر سرعت ، میزان سم و تعداد نازل ها را وارد کنید",Toast.LENGTH_SHORT).show();
                    return;
                }
                double V, M, d1n;
                try {
                    V =Double.parseDouble(txt_v.getText().toString());
                    M = Double.parseDouble(txt_m.getText().toString());
                    d1n = Double.parseDouble(txt_d1_count.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(),"لطفا مقادیر سرعت ، میزان سم و تعداد نازل ها را وارد کنید",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the values of the checked option are parsed; the others stay 0 and its
                // formula does not read them.
                double d1m=0,d2n=0,d2m=0;
                switch (rbgp.getCheckedRadioButtonId()){
                    case R.id.rb_s2_val1:
                        if (txt_d1_cm.getText().length()==0){
                            Toast.makeText(getContext(),"لطفا مقادیر فاصله بین دو نازل را وارد کنید",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // The typed value is divided by 100, so 50 becomes 0.5.
                            d1m = Double.parseDouble(txt_d1_cm.getText().toString())/100;
                        } catch (NumberFormatException e) {
                            Toast.makeText(getContext(),"لطفا مقادیر فاصله بین دو نازل را وارد کنید",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case R.id.rb_s2_val2:
                    case R.id.rb_s2_val3:
                        if (txt_d2_derakht.getText().length()==0){
                            Toast.makeText(getContext(),"لطفا مقادیر فاصله بین ردیف دو درخت را وارد کنید",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            d2m = Double.parseDouble(txt_d2_derakht.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getContext(),"لطفا مقادیر فاصله بین ردیف دو درخت را وارد کنید",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Maps the two buttons to a d2n of 1 or 2; with neither checked, d2n stays
                        // 0.
                        switch (rb_gp_s2_d2.getCheckedRadioButtonId()){
                            case R.id.rb_d2_count1:
                                d2n=1;
                                break;
                            case R.id.rb_d2_count2:
                                d2n=2;
                                break;
                        }

                        break;

                }
                double q=0;
                switch (rbgp.getCheckedRadioButtonId()) {
                    case R.id.rb_s2_val1:
                        // d1n appears above and below and cancels, so q is V*M*d1m/600 for any
                        // nonzero count; for example V 6, M 100 and 4 nozzles at 50 give
                        // 6*100*2/2400 = 0.50. A count of 0 gives 0/0, which is NaN.
                        q = (V * M * (d1m * d1n)) / (d1n *(6*100));
                        break;
                    // Both options share one formula: V 6, M 100, d2m 4, d2n 2 and d1n 1 give
                    // 6*100*2/600 = 2.00.
                    case R.id.rb_s2_val2:
                    case R.id.rb_s2_val3:
                        // no row count selected: the row distance counts as zero
                        q = (V * M * (d2n == 0 ? 0 : d2m/d2n)) / (d1n *(6*100));
                        break;
                }
                txt_s2_show_q.setText("" + String.format("%1.2f",q) );
                focusOnView();
            }
        });

        return v;
    }

    /**
     * Returning null tells the stepper the step is valid, so moving on is never blocked; inputs
     * are checked only by the calculate button.
     */
    @Override
    public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
    }

    /**
     * Set in onCreateView and read by the listeners and focusOnView, so those must not run before
     * the view is created.
     */
    RadioGroup rbgp;
    ScrollView scrollView;
    TextView txt_s2_show_q;
    private final void focusOnView(){
        // The scroll is posted to the scroll view's queue so it runs after the click handler
        // returns, then scrolls vertically to the bottom edge of the result text.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, txt_s2_show_q.getBottom());
            }
        });
    }
}
