// Stand-in for material-stepper's StepViewModel: a step's title and button icons.
package com.stepstone.stepper.viewmodel;

import android.content.Context;

public class StepViewModel {
    private final CharSequence title;

    private StepViewModel(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public static class Builder {
        private CharSequence title;

        public Builder(Context context) {
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * -1 means no icon; the stand-in's buttons show text only.
         */
        public Builder setNextButtonEndDrawableResId(int resId) {
            return this;
        }

        public Builder setBackButtonStartDrawableResId(int resId) {
            return this;
        }

        public StepViewModel create() {
            return new StepViewModel(title);
        }
    }
}
