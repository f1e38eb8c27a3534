/*
 * A LinearLayout that swaps between its own content and a spinner panel. The constructor reads the
 * spinner colour and optional text from XML attributes. It then inflates a content panel and a
 * hidden loading panel and adds both to itself. Children declared for this layout are redirected
 * into the content panel. showloading and hideloading animate one panel out and the other in,
 * disable or re-enable the layout, and first notify an optional listener.
 */
package ir.velvelin.mstudent.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.SpinKitView;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.StartApp;

public class LoadingLinearLayout extends LinearLayout {

    /**
     * Callback told at the start of each panel swap: showloading calls startLoading and
     * hideloading calls stopLoading.
     */
    public interface LoadingEventHandler {
        void stopLoading();

        void startLoading();
    }

    private SpinKitView sppKitView;
    private TextView sppTextView;
    private View panel_loading, panel_content;
    private LinearLayout panel_content_layout;
    private int spincolor;
    private String spintext = "";
    private LoadingEventHandler listener;
    private Context _context;


    public LoadingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;

        // The colour defaults to black when the attribute is absent; the text stays null if unset,
        // which setLoading_text treats as no text.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingLinearLayout, 0, 0);
        try {
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                spincolor = array.getColor(R.styleable.LoadingLinearLayout_setSpinKit_Color, context.getColor(R.color.black));
            }else{
                spincolor = array.getColor(R.styleable.LoadingLinearLayout_setSpinKit_Color, ContextCompat.getColor(context,R.color.black));
            }
            spintext = array.getString(R.styleable.LoadingLinearLayout_setLoading_Text);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            array.recycle();
        }


        initContent();
    }

    private void initContent() {
        // Both panels are inflated with no parent through the shared StartApp inflater and get
        // default layout params when added below.
        this.panel_content = StartApp.layoutInflater.inflate(R.layout.inflator_loadingpanel_content, null);
        this.panel_loading = StartApp.layoutInflater.inflate(R.layout.inflator_loadingpanel_spinner, null);
        this.panel_content_layout = panel_content.findViewById(R.id.lodaingpanel_layout);

        sppKitView = panel_loading.findViewById(R.id.sppKitView);
        sppTextView = panel_loading.findViewById(R.id.sppTextview);


        // Hidden at first, so only the content shows until showloading is called.
        panel_loading.setVisibility(GONE);
        setSpinKit_Color(spincolor);
        setLoading_text(spintext);

        // The one-argument addView does not pass through the two-argument override below, so these
        // two panels become direct children of this layout.
        addView(panel_content);
        addView(panel_loading);

    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Children added with layout params, as the inflater adds children declared under this
        // layout in XML, go into the content panel. This needs panel_content_layout, which the
        // constructor sets before any such child arrives.
        panel_content_layout.addView(child, params);
    }


    public void setSpinKit_Color(int color) {
        sppKitView.setColor(color);
    }

    /**
     * The text colour comes from spincolor as read from the attributes, so a later
     * setSpinKit_Color call recolours only the spinner, not the text.
     */
    public void setLoading_text(String text) {
        if (text != null && text.length() > 0) {
            sppTextView.setVisibility(VISIBLE);
            sppTextView.setTextColor(spincolor);
            sppTextView.setText(text);
        } else {
            sppTextView.setVisibility(GONE);
            sppTextView.setText("");
        }
    }

    public void setListener(LoadingEventHandler listener) {
        this.listener = listener;
    }

    public void showloading() {
        if (listener != null) {
            listener.startLoading();
        }
        ViewGroup.LayoutParams params = panel_loading.getLayoutParams();
        // Matches the loading panel to the content's current height so the swap keeps the layout's
        // size; before the first layout pass getHeight returns 0.
        params.height = panel_content.getHeight();


        panel_loading.setLayoutParams(params);


        this.setEnabled(false);

        Animation anim = AnimationUtils.loadAnimation(_context, R.anim.exit_to_bottom);
        panel_content.startAnimation(anim);
        panel_content.setVisibility(GONE);

        anim = AnimationUtils.loadAnimation(_context, R.anim.enter_from_top);
        panel_loading.startAnimation(anim);
        panel_loading.setVisibility(VISIBLE);
    }

    public void hideloading() {
        if (listener != null) {
            listener.stopLoading();
        }

        this.setEnabled(true);

        // Mirrors showloading: the spinner leaves toward the bottom and the content comes back in
        // from the top.
        Animation anim = AnimationUtils.loadAnimation(_context, R.anim.exit_to_bottom);
        panel_loading.startAnimation(anim);
        panel_loading.setVisibility(GONE);

        anim = AnimationUtils.loadAnimation(_context, R.anim.enter_from_top);
        panel_content.startAnimation(anim);
        panel_content.setVisibility(VISIBLE);
    }
}
