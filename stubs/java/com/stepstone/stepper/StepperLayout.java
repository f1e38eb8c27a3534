// Stand-in for material-stepper's StepperLayout, which no registry serves: shows the adapter's
// steps one at a time under their titles, with back and next buttons. Next asks the step's
// verifyStep() and stays there with onError() when it returns an error; the step shown is told
// onSelected().
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

public class StepperLayout extends LinearLayout {
    private final TextView title;
    private final FrameLayout content;
    private final Button back;
    private final Button next;
    private AbstractFragmentStepAdapter adapter;
    private Fragment[] steps;
    private int position = -1;

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setPadding(16, 16, 16, 16);
        addView(title);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        back = new Button(context);
        back.setText("مرحله قبل");
        next = new Button(context);
        next.setText("مرحله بعد");
        buttons.addView(back);
        buttons.addView(next);
        addView(buttons);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > 0) show(position - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Step step = (Step) steps[position];
                VerificationError error = step.verifyStep();
                if (error != null) step.onError(error);
                else if (position < steps.length - 1) show(position + 1);
            }
        });
    }

    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        steps = new Fragment[adapter.getCount()];
        show(0);
    }

    private void show(int target) {
        // This stub ignores the FragmentManager given to the adapter and uses the activity's, so
        // the layout's context must be a FragmentActivity.
        FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        if (position >= 0) transaction.hide(steps[position]);
        if (steps[target] == null) {
            steps[target] = (Fragment) adapter.createStep(target);
            transaction.add(content.getId(), steps[target]);
        } else {
            transaction.show(steps[target]);
        }
        transaction.commitNow();
        position = target;
        title.setText(adapter.getViewModel(target).getTitle());
        back.setVisibility(target > 0 ? VISIBLE : INVISIBLE);
        // On the last step this stub hides next; the library shows a complete button there that
        // calls its StepperListener.
        next.setVisibility(target < steps.length - 1 ? VISIBLE : INVISIBLE);
        ((Step) steps[target]).onSelected();
    }
}
