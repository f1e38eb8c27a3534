// Stand-in for material-stepper's Step, which no registry serves: a page of a StepperLayout.
package com.stepstone.stepper;

public interface Step {
    /**
     * null lets the stepper move on; an error keeps it on this step.
     */
    VerificationError verifyStep();

    void onSelected();

    void onError(VerificationError error);
}
