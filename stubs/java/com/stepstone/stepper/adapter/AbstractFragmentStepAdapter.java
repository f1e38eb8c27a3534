// Stand-in for material-stepper's AbstractFragmentStepAdapter: builds the steps of a StepperLayout
// and their titles.
package com.stepstone.stepper.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

public abstract class AbstractFragmentStepAdapter {
    protected final Context context;

    /**
     * The StepperLayout adds the steps through its activity's fragment manager.
     */
    public AbstractFragmentStepAdapter(FragmentManager fm, Context context) {
        this.context = context;
    }

    public abstract Step createStep(int position);

    public abstract int getCount();

    public StepViewModel getViewModel(int position) {
        return new StepViewModel.Builder(context).create();
    }
}
