/*
 * Shows one news item in a titleless, full-width dialog: its picture, title, body, relative date,
 * comment count, view count, file count and a list of attached files. Opening the dialog first
 * reports a view through WebService, so each call to show sends one view report. Each attached
 * file gets a row inflated through StartApp's shared inflater. Tapping a row's open button reports
 * a download, then hands the file's URL to whatever app handles ACTION_VIEW. The back button only
 * dismisses the dialog.
 */
package ir.velvelin.mstudent.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.model.api.App_News;
import ir.velvelin.mstudent.model.api.App_News_File;
import ir.velvelin.mstudent.ui.MRK_ButtonLoading;
import ir.velvelin.mstudent.webservice.WebService;

public class dialogNewsViewer {


    public static void show(final Context context , App_News news)
    {

        // The view report is sent before any of the dialog is built, so it goes out even if a
        // later step fails.
        new WebService().submite_news_view(news.nws_id);

        final Dialog dialogreport = new Dialog(context);
        dialogreport.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogreport.setContentView(R.layout.dialog_news_viewer);
        ImageView img_pic=dialogreport.findViewById(R.id.imageView19);

        LinearLayout panel_newFiles=dialogreport.findViewById(R.id.panel_newFiles);
        LinearLayout panel_newFiles_item=dialogreport.findViewById(R.id.panel_newFiles_item);


        TextView txt_title=dialogreport.findViewById(R.id.txt_title);
        TextView txt_body=dialogreport.findViewById(R.id.txt_body);
        TextView txt_date=dialogreport.findViewById(R.id.txt_date);
        TextView txt_comment=dialogreport.findViewById(R.id.txt_comment);
        TextView txt_view=dialogreport.findViewById(R.id.txt_view);

        TextView txt_files=dialogreport.findViewById(R.id.txt_files);
        Button btn_back=dialogreport.findViewById(R.id.btn_back);



        //Set Data
        Picasso.get()
                .load("https://cms.example/Link/NewsPic/"+news.nws_id)
                .fit()
                .centerInside()
                .placeholder(R.mipmap.ic_launcher_round)
                .memoryPolicy(MemoryPolicy.NO_CACHE , MemoryPolicy.NO_STORE)
                .into(img_pic);

        txt_title.setText(news.nws_title);
        txt_body.setText(news.nws_content);
        txt_date.setText(news.nws_date_relative);
        txt_comment.setText("نظرات : "+news.nws_comment.size());
        txt_view.setText("مشاهده : "+news.nws_view);
        // A null file list counts as 0 here, matching the panel-hiding branch below.
        txt_files.setText("فایل ها : "+(news.nws_file!=null ? news.nws_file.size() : 0));






        // The file panel is shown only when there is at least one file. For a null or empty list
        // it is set to GONE, which takes no space in the layout. Example: two files give a visible
        // panel with two rows and a count of 2.
        if(news.nws_file!=null && news.nws_file.size()>0)
        {

            panel_newFiles.setVisibility(View.VISIBLE);
            // Existing rows are cleared first, so the container ends up with exactly one row per
            // file of this news item.
            panel_newFiles_item.removeAllViews();

            for (App_News_File newsFile:news.nws_file           )
            {

                // The row is inflated with no parent and joins the container only at addView
                // below.
                View newfilelayout= StartApp.layoutInflater.inflate(R.layout.inflator_recycler_news_file,null);
                TextView txtname=newfilelayout.findViewById(R.id.txt_name);
                TextView txtview=newfilelayout.findViewById(R.id.txt_view);
                TextView txtdate=newfilelayout.findViewById(R.id.txt_date);

                MRK_ButtonLoading btnopen=newfilelayout.findViewById(R.id.btn_open);


                txtname.setText(newsFile.name);
                txtview.setText("مشاهده : "+newsFile.view);
                txtdate.setText(newsFile.date_relative);
                // The listener captures this iteration's newsFile, so each row's button opens its
                // own file.
                btnopen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // A download is reported on every tap, before the viewer intent is
                        // started.
                        new WebService().submite_news_download(newsFile.id);
                        // Internal files are relative to the site root
                        if(!newsFile.external)
                        {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://cms.example"+newsFile.url));
                            context.startActivity(browserIntent);
                        }
                        else
                        {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(newsFile.url));
                            context.startActivity(browserIntent);
                        }




                    }
                });


                panel_newFiles_item.addView(newfilelayout);

            }


        }
        else
        {
            panel_newFiles.setVisibility(View.GONE);

        }







        // Back only closes the dialog; no result is passed to the caller.
        btn_back.setOnClickListener(new View.OnClickListener() {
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
