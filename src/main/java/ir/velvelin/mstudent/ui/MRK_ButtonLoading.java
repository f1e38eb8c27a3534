/*
 * startLoading saves the current text, shows R.string.loading and disables the button; stopLoading
 * puts the text back and enables it. The loading flag makes each call do nothing when already in
 * that state.
 */
package ir.velvelin.mstudent.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import ir.velvelin.mstudent.R;

/**
 * A button that, while loading, shows the loading text and takes no taps.
 */
public class MRK_ButtonLoading extends Button {
    private CharSequence label;
    private boolean loading = false;

    public MRK_ButtonLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MRK_ButtonLoading, 0, 0);
        try {
            // Tints only when the attribute is given; otherwise the style's background is left as
            // it is.
            if (array.hasValue(R.styleable.MRK_ButtonLoading_lb_buttonColor))
                setBackgroundTintList(ColorStateList.valueOf(array.getColor(R.styleable.MRK_ButtonLoading_lb_buttonColor, 0)));
            if (array.getBoolean(R.styleable.MRK_ButtonLoading_lb_isLoading, false))
                startLoading();
        } finally {
            // In finally, so the array is recycled even if startLoading throws.
            array.recycle();
        }
    }

    public void startLoading() {
        // Without this guard a second call would save the loading text as the label, and
        // stopLoading could no longer restore the original.
        if (loading) return;
        loading = true;
        label = getText();
        setText(R.string.loading);
        setEnabled(false);
    }

    public void stopLoading() {
        if (!loading) return;
        loading = false;
        setText(label);
        setEnabled(true);
    }
}
