/*
 * Shows a list of notifications in a titleless, full-width dialog whose height follows its
 * content. The list passed in is handed to Adapter_Notifications and drawn by a RecyclerView with
 * a vertical, non-reversed LinearLayoutManager. The close button only dismisses the dialog.
 */
package ir.velvelin.mstudent.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.adapters.Adapter_Notifications;
import ir.velvelin.mstudent.model.api.App_Notification;

import java.util.ArrayList;

public class dialogNotiViewer {


    public static void show(Context context , ArrayList<App_Notification> list)
    {
        final Dialog dialogreport = new Dialog(context);
        dialogreport.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogreport.setContentView(R.layout.dialog_notification);
        Button btn_close=dialogreport.findViewById(R.id.btn_close);

        RecyclerView recyclerView=dialogreport.findViewById(R.id.this_recycleview);
        // The false argument keeps the first list entry at the top instead of reversing the order.
        LinearLayoutManager _layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        Adapter_Notifications _Adapter_notfi = new Adapter_Notifications(context,list);
        recyclerView.setLayoutManager(_layoutManager);
        // A RecyclerView lays out no items until it has a layout manager, so one is attached
        // together with the adapter.
        recyclerView.setAdapter(_Adapter_notfi);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogreport.dismiss();
            }
        });


        // Only width and height are changed, on a copy of the window attributes that is applied
        // after show().
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogreport.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;  //align match_parent
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogreport.show();
        dialogreport.getWindow().setAttributes(layoutParams);

    }
}
