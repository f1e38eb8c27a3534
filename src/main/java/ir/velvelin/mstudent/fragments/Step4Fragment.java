/*
 * Computes a calibration from nozzle count, spacing, output per ten seconds, speed and a
 * recommended rate, and reports the outcome in a dialog. All of the work happens in the calculate
 * button's click handler. It reads the five fields and stops with a toast on an empty or
 * unparsable value. It then derives v_test, compares it as a percentage with the recommended
 * value, and picks the message and the dialog type from that percentage.
 */
package ir.velvelin.mstudent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.tools.ViewDialog;

public class Step4Fragment extends Fragment implements Step
{


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.fragment_stepper_4, container, false);
        v.findViewById(R.id.btn_calculate_s4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText txt_count = v.findViewById(R.id.txt_s4_count);
                final EditText txt_cm = v.findViewById(R.id.txt_s4_cm);
                final EditText txt_litper10sec = v.findViewById(R.id.txt_s4_litper10sec);
                final EditText txt_speed = v.findViewById(R.id.txt_s4_speed);
                final EditText txt_sug = v.findViewById(R.id.txt_s4_sug);
                // All five fields must be filled with numbers; any zero among count, cm or speed
                // makes v_test infinite or NaN.
                if (txt_count.getText().length()==0 || txt_cm.getText().length()==0 ||txt_litper10sec.getText().length()==0
                        ||txt_speed.getText().length()==0||txt_sug.getText().length()==0){
                    Toast.makeText(getContext(),"لطفا مقادیر بالا را وارد کنید",Toast.LENGTH_SHORT).show();
                    return;
                }
                double count, d1m, litper10, speed, sug;
                try {
                    count = Double.parseDouble(txt_count.getText().toString());
                    // The spacing entry is divided by 100 before use, so 50 becomes 0.5.
                    d1m = Double.parseDouble(txt_cm.getText().toString())/100;
                    litper10 = Double.parseDouble(txt_litper10sec.getText().toString());
                    speed = Double.parseDouble(txt_speed.getText().toString());
                    sug = Double.parseDouble(txt_sug.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(),"لطفا مقادیر بالا را وارد کنید",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: count 10, spacing 50 (0.5), 1 per ten seconds and speed 6 give v_test =
                // 1*6*600/(10*0.5*6) = 3600/30 = 120.
                double v_test = (litper10*(6))*600/((count*d1m)*speed);
                // Result is v_test as a percentage of sug, so sug 125 gives 96; adad for the same
                // inputs is 6*120/125 = 5.76.
                double Result = (v_test/sug)*100;
                double adad = (speed*v_test)/sug;

                ViewDialog alert = new ViewDialog(getContext());
                alert.setCancelable(true);
                alert.setButtonDialogText("متوجه شدم");
                alert.setTitle("نتیجه واسنجی");

                // Percentages from 90 to 110 inclusive take the else branch, where adad is printed
                // with one decimal, so 5.76 shows as 5.8; sug 240 gives 50 and the replacement
                // message instead.
                if (Result>110 || Result<90){
                    alert.setMessage("شما باید نازل ها با شماره بالاتری را جایگزین کنید .");
                }
                else{
                    alert.setMessage("در صورتی که تراکتور با سرعت "+String.format("%1.1f",adad)+" کیلومتر در ساعت حرکت کند میزان مطلوبتری به دست می آید .");
                }
                // A message that asks for nozzle replacement is shown as a warning.
                alert.setDialogType(Result>110 || Result<90 ? ViewDialog.DialogType.Warning : ViewDialog.DialogType.Success);
                alert.showDialog();
            }
        });
        return v;
    }

    /**
     * Null lets the stepper leave this step without checks.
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


}
