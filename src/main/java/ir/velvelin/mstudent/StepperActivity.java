/*
 * Sets the stepper layout, finds its StepperLayout and gives it a MyStepperAdapter built from this
 * activity's fragment manager and the activity itself.
 */
package ir.velvelin.mstudent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.stepstone.stepper.StepperLayout;

import ir.velvelin.mstudent.tools.MyStepperAdapter;

/**
 * The sprayer-calibration stepper: the steps of MyStepperAdapter in a StepperLayout.
 */
public class StepperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stepper);
        StepperLayout stepperLayout = findViewById(R.id.stepperLayout);
        stepperLayout.setAdapter(new MyStepperAdapter(getSupportFragmentManager(), this));
    }
}
