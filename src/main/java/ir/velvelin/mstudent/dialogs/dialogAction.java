/*
 * Shows a titleless yes/no confirmation dialog built from the dialog_actions layout. The message
 * and button labels come from the caller's strings. Both show overloads build the same dialog, but
 * only the second relabels the close button; the first leaves it with the layout's own text. Each
 * button click goes to the caller's actionList along with the Dialog itself, and nothing here
 * dismisses it, so the callback decides whether and when to close it.
 */
package ir.velvelin.mstudent.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import ir.velvelin.mstudent.R;

public class dialogAction  {
    /**
     * Callback pair for the two buttons: yes is called for the accept button and no for the close
     * button. Each receives the showing Dialog so it can dismiss it or reach its views.
     */
    public interface actionList {
         void yes(Dialog view);
         void no(Dialog view);

    }

    public static void show(Context context ,String message,String YesAction, actionList actions)
    {
        final Dialog dialogreport = new Dialog(context);
        dialogreport.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogreport.setContentView(R.layout.dialog_actions);
        Button btn_accept=dialogreport.findViewById(R.id.btn_accept);
        Button btn_close=dialogreport.findViewById(R.id.btn_close);
        TextView txt_message=dialogreport.findViewById(R.id.txt_message);

        // This overload never sets the close button's text, so the button keeps whatever label the
        // layout gives it.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actions.no(dialogreport);

            }
        });

        txt_message.setText(message);
        btn_accept.setText(YesAction);
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actions.yes(dialogreport);

            }
        });


        // A copy of the current window attributes is edited so only width and height change. The
        // copy is applied after show(), so the full-width, content-height size replaces the
        // default dialog size.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogreport.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;  //align match_parent
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogreport.show();
        dialogreport.getWindow().setAttributes(layoutParams);

    }

    /**
     * Works like the three-string overload, except that the close button's label comes from
     * NoAction.
     */
    public static void show(Context context ,String message,String YesAction,String NoAction, actionList actions)
    {
        final Dialog dialogreport = new Dialog(context);
        dialogreport.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogreport.setContentView(R.layout.dialog_actions);
        Button btn_accept=dialogreport.findViewById(R.id.btn_accept);
        Button btn_close=dialogreport.findViewById(R.id.btn_close);
        TextView txt_message=dialogreport.findViewById(R.id.txt_message);

        btn_close.setText(NoAction);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actions.no(dialogreport);

            }
        });

        txt_message.setText(message);
        btn_accept.setText(YesAction);
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actions.yes(dialogreport);

            }
        });


        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogreport.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;  //align match_parent
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogreport.show();
        dialogreport.getWindow().setAttributes(layoutParams);

    }
}
