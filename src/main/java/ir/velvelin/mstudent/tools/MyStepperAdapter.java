/*
 * Supplies the four steps of a stepper widget. createStep builds one fragment per position and
 * passes it that position in its arguments. getViewModel gives each step a Persian ordinal title
 * and clears the button icons.
 */
package ir.velvelin.mstudent.tools;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

import ir.velvelin.mstudent.fragments.Step2Fragment;
import ir.velvelin.mstudent.fragments.Step3Fragment;
import ir.velvelin.mstudent.fragments.Step4Fragment;
import ir.velvelin.mstudent.fragments.Step5Fragment;

public class MyStepperAdapter extends AbstractFragmentStepAdapter
{
    /**
     * Argument key under which each step fragment receives its position.
     */
    private static final String CURRENT_STEP_POSITION_KEY = "STEP_POSITION";

    public MyStepperAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Step createStep(int position) {
        Fragment step;
        switch (position) {
            // Positions 1 to 3 map to Step3 to Step5; position 0 and any other value fall to the
            // default and get Step2Fragment.
            case 1:
                step = new Step3Fragment();
                break;
            case 2:
                step = new Step4Fragment();
                break;
            case 3:
                step = new Step5Fragment();
                break;
            default:
                step = new Step2Fragment();
                break;
        }
        Bundle b = new Bundle();
        b.putInt(CURRENT_STEP_POSITION_KEY, position);
        step.setArguments(b);
        // The cast requires each of these fragments to implement Step, otherwise it throws
        // ClassCastException.
        return (Step) step;
    }

    @Override
    public int getCount() {
        // One step for each of Step2Fragment to Step5Fragment, at positions 0 to 3.
        return 4;
    }

    @Override
    public StepViewModel getViewModel(int position) {
        StepViewModel.Builder builder = new StepViewModel.Builder(context);
        // Titles read first to fifth step; a position outside 0 to 4 gets no title.
        switch (position) {
            case 0:
                builder.setTitle("مرحله اول");
                break;
            case 1:
                builder.setTitle("مرحله دوم");
                break;
            case 2:
                builder.setTitle("مرحله سوم");
                break;
            case 3:
                builder.setTitle("مرحله چهارم");
                break;
            case 4:
                builder.setTitle("مرحله پنجم");
                break;
        }
        // A value of -1 means no drawable, so the Next and Back buttons show no arrow icons.
        builder.setNextButtonEndDrawableResId(-1);
        builder.setBackButtonStartDrawableResId(-1);
        return builder.create();
    }
}
