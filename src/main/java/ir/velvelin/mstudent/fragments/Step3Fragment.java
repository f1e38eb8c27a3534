/*
 * Shows one of two panels depending on which option in a radio group is checked, with no
 * calculation or input checks. onCreateView inflates the layout and registers the group listener,
 * then checks the first option so the listener runs and its panel is visible on open.
 */
package ir.velvelin.mstudent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import ir.velvelin.mstudent.R;

public class Step3Fragment extends Fragment  implements Step
{


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
       final View v = inflater.inflate(R.layout.fragment_stepper_3, container, false);

        rbgp = v.findViewById(R.id.rb_gp_s3);
        rbgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Both panels are hidden first, so only the panel of the checked option stays
                // visible after any change.
                v.findViewById(R.id.panel_s3_w1).setVisibility(View.GONE);
                v.findViewById(R.id.panel_s3_w2).setVisibility(View.GONE);

                switch (rbgp.getCheckedRadioButtonId()) {
                    case R.id.rb_s3_w1:
                        v.findViewById(R.id.panel_s3_w1).setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_s3_w2:
                        v.findViewById(R.id.panel_s3_w2).setVisibility(View.VISIBLE);
                        break;
                }
            }

        });
        ((RadioButton)v.findViewById(R.id.rb_s3_w1)).setChecked(true);
        return v;
    }

    /**
     * Null lets the stepper move past this step at any time.
     */
    @Override
    public VerificationError verifyStep()
    {
        return null;
    }

    @Override
    public void onSelected()
    {
    }

    @Override
    public void onError(VerificationError error)
    {
    }
    RadioGroup rbgp;
}
