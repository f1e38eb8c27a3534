/*
 * Wraps an Android Dialog built from one message layout, offering either a single close button or
 * a yes/no pair. A constructor picks the button mode and wires the click handlers. Title, message
 * and icon type are only stored by the setters and written to the views when showDialog runs.
 * showDialog also makes the window full width and content height.
 */
package ir.velvelin.mstudent.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.velvelin.mstudent.R;

public class ViewDialog {

    /**
     * None hides the icon; each other value picks an icon and a tint color in showDialog.
     */
    public enum DialogType {None, Error, Success, Warning, Info}

    public enum DialogButton {OK, YesorNo}

    public interface DialogYesOrNoListener {
        void OnYesClick(ViewDialog dialog);

        void OnNoClick(ViewDialog dialog);
    }

    //========================= Widget Objects ==================
    TextView TextViewTitle;
    TextView TextViewMessage;
    ImageView ImageViewType;
    /**
     * In OK mode the yes/no buttons are detached from the layout, and in YesorNo mode the close
     * button is, so setting text on the detached ones has no visible effect.
     */
    Button YesButtonDialog, NoButtonDialog, ButtonDialog;
    DialogType dialogType = DialogType.None;
    Context context;
    LinearLayout PanelOneButton, PanelTwoButton;
    private String title, message;
    private boolean Loading = false;
    final Dialog viewDialog;


    public ViewDialog(Context context) {
        this.context = context;
        viewDialog = new Dialog(context);
        InilizeDialog(DialogButton.OK);
        ButtonDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });

    }

    /**
     * The given listener replaces the default dismiss, so it must call dismiss itself if the
     * dialog should close.
     */
    public ViewDialog(Context context, android.view.View.OnClickListener buttonCloseclick) {
        this.context = context;
        viewDialog = new Dialog(context);

        InilizeDialog(DialogButton.OK);
        ButtonDialog.setOnClickListener(buttonCloseclick);
    }

    /**
     * Neither button dismisses the dialog; the listener gets this wrapper so it can call dismiss.
     */
    public ViewDialog(Context context, final DialogYesOrNoListener yesOrNoListener) {
        this.context = context;
        viewDialog = new Dialog(context);
        InilizeDialog(DialogButton.YesorNo);
        YesButtonDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                yesOrNoListener.OnYesClick(ViewDialog.this);
            }
        });
        NoButtonDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                yesOrNoListener.OnNoClick(ViewDialog.this);
            }
        });
    }

    /**
     * Every constructor calls this before wiring clicks, since the button fields are null until
     * the lookups here run.
     */
    public void InilizeDialog(DialogButton buttonin) {
        viewDialog.setContentView(R.layout.dialog_message);
        TextViewTitle = viewDialog.findViewById(R.id.txt_dialogmessage_title);
        TextViewMessage = viewDialog.findViewById(R.id.txt_dialogmessge_desc);
        ImageViewType = viewDialog.findViewById(R.id.dialog_image_type);


        ButtonDialog = viewDialog.findViewById(R.id.btn_dialogmessge_close);
        YesButtonDialog = viewDialog.findViewById(R.id.btn_dialogmessge_yes);
        NoButtonDialog = viewDialog.findViewById(R.id.btn_dialogmessge_no);

        PanelOneButton = viewDialog.findViewById(R.id.dialog_panel_close);
        PanelTwoButton = viewDialog.findViewById(R.id.dialog_panel_yesorno);
        // The unused panel is removed from its parent, which is cast to LinearLayout, so the
        // layout must keep both panels inside a LinearLayout.
        switch (buttonin) {
            case OK:
                ((LinearLayout) PanelTwoButton.getParent()).removeView(PanelTwoButton);
                break;
            case YesorNo:
                ((LinearLayout) PanelOneButton.getParent()).removeView(PanelOneButton);

                break;
        }

    }

    /**
     * Stored only; the text view is updated when showDialog runs.
     */
    public void setTitle(String title) {
        this.title = title;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public void setButtonDialogText(String buttntxt) {
        ButtonDialog.setText(buttntxt);
    }

    public void setButtonDialogText(String yestxt, String notxt) {
        YesButtonDialog.setText(yestxt);
        NoButtonDialog.setText(notxt);
    }

    /**
     * showDialog sets cancelable to false again, so a value set here before showing does not last.
     */
    public void setCancelable(boolean cancelable) {
        viewDialog.setCancelable(cancelable);
    }

    public void setDialogType(DialogType type) {
        dialogType = type;

    }


    public void showDialog() {
        // Each call overrides setCancelable, so the back button and outside touches never close a
        // shown dialog.
        viewDialog.setCancelable(false);
        TextViewTitle.setText(title);
        TextViewMessage.setText(message);


        switch (dialogType) {
            case None:
                // A second show finds the icon already removed.
                if (ImageViewType.getParent() != null)
                    ((LinearLayout) ImageViewType.getParent()).removeView(ImageViewType);
                break;
            // SRC_IN keeps the drawable's shape but fills it with the tint, so Success shows the
            // done icon in green_600.
            case Success:
                ImageViewType.setImageResource(R.drawable.ic_done_white_96dp);
                ImageViewType.setColorFilter(context.getResources().getColor(R.color.green_600), PorterDuff.Mode.SRC_IN);
                break;
            case Info:
                ImageViewType.setImageResource(R.drawable.ic_info_outline_white_96dp);
                ImageViewType.setColorFilter(context.getResources().getColor(R.color.light_blue_800), PorterDuff.Mode.SRC_IN);
                break;
            case Error:
                ImageViewType.setImageResource(R.drawable.ic_error_outline_white_96dp);
                ImageViewType.setColorFilter(context.getResources().getColor(R.color.red_600), PorterDuff.Mode.SRC_IN);
                break;
            case Warning:
                ImageViewType.setImageResource(R.drawable.ic_warning_white_96dp);
                ImageViewType.setColorFilter(context.getResources().getColor(R.color.yellow_600), PorterDuff.Mode.SRC_IN);
                break;
        }

        // Set on the live attributes object before the copy below, so the copy keeps this
        // animation.
        viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideTOP;
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(viewDialog.getWindow().getAttributes());

        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The size is applied after show().
        viewDialog.show();
        viewDialog.getWindow().setAttributes(wmlp);
    }

    public boolean isShowing() {
        return viewDialog.isShowing();
    }

    public void dismiss() {
        viewDialog.dismiss();
    }


}
