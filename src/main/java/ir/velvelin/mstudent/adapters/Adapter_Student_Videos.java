/*
 * Shows lessons in a RecyclerView, where each lesson row holds a nested list of its videos,
 * rebuilt by hand on every bind. Each video's play button checks for a local copy under
 * StartApp.DIR_APP_MULTIMEDIA named by the video id: if found it opens PlayerActivity on the file,
 * otherwise a dialog lets the user stream it, which first reports a view through WebService, or
 * download it with PR_Donwloader and open it once complete. Each video's size label is filled by a
 * task posted to StartApp.HANDLER. The backing list is the caller's list, changed in place by add,
 * addnew, addAll, clear and search.
 */
package ir.velvelin.mstudent.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.velvelin.mstudent.PlayerActivity;
import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.dialogs.dialogAction;
import ir.velvelin.mstudent.downloader.PR_Donwloader;
import ir.velvelin.mstudent.model.api.App_Lesson;
import ir.velvelin.mstudent.model.api.App_Video;
import ir.velvelin.mstudent.ui.MRK_ButtonLoading;
import ir.velvelin.mstudent.webservice.WebService;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class Adapter_Student_Videos extends RecyclerView.Adapter<Adapter_Student_Videos.ViewHolder> {

    /**
     * The caller's lesson list itself, not a copy; every method that edits rows edits this list.
     */
    private final ArrayList<App_Lesson> mData;
    private final LayoutInflater mInflater;
    private ItemCountChangeListener mItemCountListener;
    private ItemClickListener mClickListener;
    private final Context context;

    // data is passed into the constructor
    public Adapter_Student_Videos(Context context, ArrayList<App_Lesson> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.inflator_recycler_student_videos, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final App_Lesson item = mData.get(position);

        holder.txt_name.setText("" + item.les_fullname);
        holder.txt_desc.setText("" + item.les_class);
        // A lesson with a null video list counts as zero videos here and gets no video rows below.
        holder.txt_count.setText("" + (item.les_videos != null ? item.les_videos.size() : 0));

        // Holders are recycled, so the video rows from the previous lesson must be removed first
        // or they would stay under this one.
        holder.panel_videos.removeAllViews();
        if (item.les_videos != null && item.les_videos.size() > 0) {
            // The font is loaded once per bind and shared by all video rows of this lesson.
            Typeface font = ResourcesCompat.getFont(context, R.font.lalezar);

            for (final App_Video vid : item.les_videos) {

                // Inflated without a parent, so the view stays detached until panel_videos.addView
                // at the end of the loop.
                final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inflator_student_video_file, null);
                MRK_ButtonLoading btn_play = view.findViewById(R.id.btn_play);
                TextView txt_name = view.findViewById(R.id.txt_name);
                TextView txt_desc = view.findViewById(R.id.txt_desc);
                TextView txt_size = view.findViewById(R.id.txt_size);

                txt_name.setText("" + vid.cnt_name);
                txt_name.setTypeface(font);
                // The description joins the date and the view count with a Persian label between
                // them.
                txt_desc.setText("" + vid.cnt_date + " - مشاهده : " + vid.cnt_view);
                txt_desc.setTypeface(font);
                txt_size.setTypeface(font);

                btn_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The local path is checked when the button is pressed, not at bind time,
                        // so a file downloaded after this row was bound is still found.
                        File fl = new File(StartApp.DIR_APP_MULTIMEDIA + "/" + vid.cnt_id);
                        if (fl.exists()) {

                            gotoVideViewer(vid);

                        } else {
                            // yes runs for the first button and streams the video; no runs for the
                            // second and downloads it.
                            dialogAction.show(context, "فیلم به صورت استریم از اینترنت پخش می شود آیا میخواهید ادامه دهید ؟", "بله پخش کن", "خیر دانلود کن", new dialogAction.actionList() {
                                @Override
                                public void yes(Dialog dialog) {
                                    dialog.dismiss();

                                    // The view is sent to the WebService before the player opens;
                                    // the file does not exist here, so gotoVideViewer passes type
                                    // "url".
                                    new WebService().submite_video_view(vid.cnt_id);
                                    gotoVideViewer(vid);
                                }

                                @Override
                                public void no(Dialog dialog) {
                                    dialog.dismiss();
                                    // The downloader reports through this listener; only error and
                                    // complete do anything, and each dismisses the downloader's
                                    // dialog first.
                                    PR_Donwloader.startDownload(context, vid, new PR_Donwloader.downloadEventListener() {
                                        @Override
                                        public void error(com.downloader.Error error, Dialog downloadD) {
                                            downloadD.dismiss();
                                            // The server error message is shown in a short toast.
                                            Toast.makeText(context, "" + error.getServerErrorMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void complete(App_Video vide, Dialog downloadD) {
                                            downloadD.dismiss();
                                            // The App_Video handed back by the downloader is
                                            // opened, and by now its file normally exists, so the
                                            // player gets type "file".
                                            gotoVideViewer(vide);
                                        }

                                        @Override
                                        public void pause() {

                                        }

                                        @Override
                                        public void cansel() {

                                        }
                                    });
                                }
                            });
                        }
                    }
                });

                // The same local path as the play button, captured by the posted task and used for
                // the name suffix below.
                File fl = new File(StartApp.DIR_APP_MULTIMEDIA + "/" + vid.cnt_id);
                // Runs later on StartApp.HANDLER, so the size text shows up after the bind
                // returns. getFileSize is called even when the file exists, and any exception from
                // building the URL or reading the size replaces the label with the error text,
                // even for a downloaded file.
                StartApp.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            long fileSize = StartApp.getFileSize(new URL(vid.cnt_url));
                            // A downloaded file shows its local length; otherwise the size read
                            // from cnt_url is shown, both through humanReadableByteCountBin.
                            if (fl.exists()) {
                                txt_size.setText("حجم فایل : " + StartApp.humanReadableByteCountBin(fl.length()));
                            } else {
                                txt_size.setText("حجم فایل : " + StartApp.humanReadableByteCountBin(fileSize));
                            }
                        } catch (Exception e) {
                            txt_size.setText("خطا در دریافت حجم فایل");
                            e.printStackTrace();
                        }
                    }
                });
                // This replaces the name set earlier, adding a Persian downloaded marker when the
                // local file exists.
                if (fl.exists()) {
                    txt_name.setText(vid.cnt_name + " ( دانلود شده ) ");
                } else {
                    txt_name.setText(vid.cnt_name);
                }

                // Added in list order, so video rows appear in the order of les_videos.
                holder.panel_videos.addView(view);
            }

        }

        holder.panel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }

    /**
     * Opens PlayerActivity for one video, choosing type "file" or "url" from whether the local
     * copy exists when called, and passes the video itself as the "FILE" extra, so App_Video must
     * be Serializable or Parcelable for putExtra to accept it.
     */
    private void gotoVideViewer(App_Video vid) {

        Intent intent = new Intent(context, PlayerActivity.class);

        File file = new File(StartApp.DIR_APP_MULTIMEDIA + "/" + vid.cnt_id);

        if (file.exists()) {
            intent.putExtra("type", "file");

        } else {
            intent.putExtra("type", "url");
        }

        intent.putExtra("FILE", vid);

        context.startActivity(intent);

    }

    public void add(App_Lesson r) {
        mData.add(r);
        // Reports only the new last index, e.g. a third lesson is announced at position 2.
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Replaces the contents: clear reports a full refresh, then each lesson is appended with its
     * own insertion notice.
     */
    public void addnew(ArrayList<App_Lesson> moveResults) {
        clear();
        for (App_Lesson result : moveResults) {
            add(result);
        }
    }

    /**
     * Appends without clearing; an empty list does nothing.
     */
    public void addAll(ArrayList<App_Lesson> moveResults) {
        for (App_Lesson result : moveResults) {
            add(result);
        }
    }


    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears, then with a null or empty key copies all of data; otherwise it keeps lessons whose
     * les_fullname or les_name contains key as a case-sensitive substring.
     */
    public void search(String key, ArrayList<App_Lesson> data) {
        clear();
        if (key != null && !key.isEmpty()) {
            for (App_Lesson res : data) {
                if (res.les_fullname.contains(key) || res.les_name.contains(key)) {
                    add(res);
                }
            }
        } else {
            addAll(data);
        }
    }

    // convenience method for getting data at click position
    App_Lesson getItem(int id) {
        // Throws for an index out of range; onClick passes only a position checked against
        // NO_POSITION.
        return mData.get(id);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout panel_item;
        /**
         * Container for the video rows that onBindViewHolder empties and refills on each bind.
         */
        LinearLayout panel_videos;
        TextView txt_name;
        TextView txt_desc;
        TextView txt_point;
        TextView txt_count;

        ViewHolder(View itemView) {
            super(itemView);
            panel_item = itemView.findViewById(R.id.panel_item);
            panel_videos = itemView.findViewById(R.id.panel_videos);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_desc = itemView.findViewById(R.id.txt_desc);
            txt_count = itemView.findViewById(R.id.txt_count);
            txt_point = itemView.findViewById(R.id.txt_point);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() may be -1 during changes, and getItem would then throw, so that
            // tap is skipped.
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(view, getItem(getAdapterPosition()));
            }
        }
    }

    // allows clicks events to be caught
    public interface ItemClickListener {

        void onItemClick(View view, App_Lesson item);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setCountListener(ItemCountChangeListener itemCountListener) {
        this.mItemCountListener = itemCountListener;
    }


    public interface ItemCountChangeListener {

        void onChange();
    }

}
