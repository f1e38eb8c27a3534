/*
 * Opens a titleless dialog that fills the screen and shows one image loaded from a URL with
 * Picasso, plus a close button that dismisses it. The image is fetched every time the dialog
 * opens, without using or filling Picasso's memory cache.
 */
package ir.velvelin.mstudent.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import ir.velvelin.mstudent.R;

public class dialogImageViewer {


    public static void show(Context context ,String img_url)
    {
        final Dialog dialogreport = new Dialog(context);
        dialogreport.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogreport.setContentView(R.layout.dialog_imageviewer);
        Button btn_close=dialogreport.findViewById(R.id.btn_close);
        ImageView imageView=dialogreport.findViewById(R.id.imgview);


        // fit() waits for the ImageView's measured size, and centerInside() scales the whole image
        // to fit inside it. The launcher icon shows until loading ends. The two memory policies
        // skip the memory-cache lookup and keep the decoded bitmap out of that cache.
        Picasso.get()
                .load(img_url)
                .fit()
                .centerInside()
                .placeholder(R.mipmap.ic_launcher_round)
                .memoryPolicy(MemoryPolicy.NO_CACHE , MemoryPolicy.NO_STORE)
                .into(imageView);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogreport.dismiss();
            }
        });


        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogreport.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;  //align match_parent
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogreport.show();
        dialogreport.getWindow().setAttributes(layoutParams);

    }
}
