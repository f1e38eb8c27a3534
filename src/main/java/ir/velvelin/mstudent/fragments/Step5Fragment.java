/*
 * Turns two values, Q and q, into an average time per tree in seconds and shows it in a success
 * dialog. The calculate button's click handler reads both fields and stops with a toast when
 * either is empty or unparsable, or when q is zero. Otherwise it formats the result with two
 * decimals.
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

public class Step5Fragment extends Fragment implements Step
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
       final View v = inflater.inflate(R.layout.fragment_stepper_5, container, false);
        v.findViewById(R.id.btn_calculate_s5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // txt_min holds Q and txt_commend holds q; both are looked up again on each click.
                final EditText txt_min= v.findViewById(R.id.txt_s5_Q);
                final EditText txt_commend = v.findViewById(R.id.txt_s5_q);
                // Empty fields, text that is not a number, such as a lone ".", and a q of zero ask
                // for the values.
                if (txt_min.getText().length()==0||txt_commend.getText().length()==0){
                    Toast.makeText(getContext(),"لطفا مقادیر میزان توصیه شده و جمع آوری شده را وارد کنید",Toast.LENGTH_SHORT).show();
                    return;
                }
                double Q, q;
                try {
                    Q = Double.parseDouble(txt_min.getText().toString());
                    q = Double.parseDouble(txt_commend.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(),"لطفا مقادیر میزان توصیه شده و جمع آوری شده را وارد کنید",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stopping on a q of zero keeps the division below from yielding Infinity or NaN;
                // a Q of zero is accepted and gives 0.00.
                if (q == 0) {
                    Toast.makeText(getContext(),"لطفا مقادیر میزان توصیه شده و جمع آوری شده را وارد کنید",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Q times 60 over q; for example Q 2 and q 4 give 30.00 seconds.
                double Result = (Q *60)/q;
                // No range check is made here, so every result is shown with the Success type, and
                // the message carries the time to two decimals.
                ViewDialog alert = new ViewDialog(getContext());
                alert.setCancelable(true);
                alert.setButtonDialogText("متوجه شدم");
                alert.setTitle("نتیجه واسنجی");
                alert.setMessage("زمان متوسط سمپاشی برای هر درخت "+String.format("%1.2f",Result)+" ثانیه ");
                alert.setDialogType(ViewDialog.DialogType.Success);
                alert.showDialog();
            }
        });

        return v;
    }

    /**
     * Null lets the stepper move past this step; inputs are checked only when the button is
     * pressed.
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
    public void onError(VerificationError verificationError)
    {

    }
}
