/*
 * Shows a result image from a URL in a full-screen, titleless dialog with two actions. Close
 * dismisses the dialog, and share sends the given PDF file through the system chooser. The file is
 * read only when share is tapped, so it has to still exist at that moment.
 */
package ir.velvelin.mstudent.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import ir.velvelin.mstudent.R;

import java.io.File;

public class dialogResultViewer {


    public static void show(final Context context , String img_url, File file_pdf)
    {
        final Dialog dialogreport = new Dialog(context);
        dialogreport.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogreport.setContentView(R.layout.dialog_result_viewer);


        Button btn_share=dialogreport.findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(
                            context,
                            "ir.velvelin.mstudent.provider", file_pdf);
                } else {
                    // For previous versions..
                    uri = Uri.fromFile(file_pdf);
                }

                // ACTION_SEND with the application/pdf type and the Uri in EXTRA_STREAM lists the
                // apps that accept a PDF stream, inside a chooser titled Share file.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("application/pdf");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(share, "Share file"));
            }
        });

        Button btn_close=dialogreport.findViewById(R.id.btn_close);
        ImageView imageView=dialogreport.findViewById(R.id.imgview);


        // The image is loaded without the memory cache, so reopening the dialog fetches it again,
        // showing the launcher icon until it arrives.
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
