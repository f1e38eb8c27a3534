/*
 * Shows a list of gallery entries, each row with a title and an image slider whose slides are
 * server URLs, and opens the gallery's web page through an ACTION_VIEW intent when the row panel
 * is tapped. The adapter holds the caller's list by reference and does not copy it. add, addAll,
 * clear and search change that list in place and then notify the RecyclerView. search first
 * empties the shown list and then refills it from a second list, so that second list must be a
 * different list object. Taps on the row view also go to an optional listener, which receives the
 * item at the tapped position.
 */
package ir.velvelin.mstudent.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.model.api.App_Gallery;
import ir.velvelin.mstudent.model.api.App_Gallery_File;
import ir.velvelin.mstudent.webcore.WebCore;

import java.util.ArrayList;

public class Adapter_Gallery extends RecyclerView.Adapter<Adapter_Gallery.ViewHolder> {

    /**
     * This is the caller's own list. Each change made here is followed by a notify call, so that
     * getItemCount matches what the RecyclerView has laid out.
     */
    private final ArrayList<App_Gallery> mData;
    private final LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ItemCountChangeListener mItemCountListener;
    /**
     * Kept so the row panel's click handler can launch the external viewer.
     */
    private final Context context;

    // data is passed into the constructor
    public Adapter_Gallery(Context context, ArrayList<App_Gallery> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
        // gives the row its layout params.
        View view = mInflater.inflate(R.layout.inflator_recycler_gallery, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the RecyclerView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final App_Gallery selectItem = mData.get(position);
        holder.txt_title.setText(selectItem.gll_name);
        ArrayList<SlideModel> imageList = new ArrayList<>();
        // An entry with no files still gets one slide, pointing at the fixed noFound path, so the
        // slider is never handed an empty list.
        if(selectItem.gll_slideview().size()>0){
            for (App_Gallery_File item : selectItem.gll_slideview()){
                // One slide is made per file, keyed by file id. For example, files 7 and 9 give
                // URLs ending /Link/GalleryPic/7 and /Link/GalleryPic/9.
                imageList.add(new SlideModel(WebCore.MRKPortal + "/Link/GalleryPic/" + item.glf_id, ScaleTypes.CENTER_CROP));
            }
        }else {
            imageList.add(new SlideModel(WebCore.MRKPortal + "/Link/GalleryPic/noFound", ScaleTypes.CENTER_CROP));
        }
        // A fresh list is built on each bind, so a recycled holder's old slides are replaced.
        holder.image_slider.setImageList(imageList);

        // A new listener is set on each bind and captures this row's item, so a recycled row never
        // opens the previous entry. For example, gll_id 12 opens MRKPortal + "/Link/Gallery/12".
        holder.panel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WebCore.MRKPortal + "/Link/Gallery/" + selectItem.gll_id));
                context.startActivity(intent);
            }
        });
    }
    public void add(App_Gallery item) {
        mData.add(item);
        // After the add, the new element's index is size - 1. For example, a list of 3 grows to 4,
        // and position 3 is notified.
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Sends one insert notification per item rather than a single range notification.
     */
    public void addAll(ArrayList<App_Gallery> moveResults) {
        for (App_Gallery result : moveResults) {
            add(result);
        }
    }

    public void clear() {
        mData.clear();
        // A full-set change is sent because every row is removed at once.
        notifyDataSetChanged();
    }

    /**
     * A null or empty filter restores the whole source list. Otherwise, rows whose gll_name
     * contains the filter are kept, and the match is case-sensitive, so "Trip" matches "Spring
     * Trip" but not "trip".
     */
    public void search(String filter, ArrayList<App_Gallery> datasourceList) {
        clear();
        // check if the filter has type value and if it produces any match in the array
        if(filter != null && !filter.isEmpty()) {
            for (App_Gallery _value : datasourceList) {
                if (_value.gll_name.contains(filter)
                        || _value.gll_name.contains(filter) ) {
                    add(_value);
                }
            }
        }
        else {
            addAll(datasourceList);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout panel_item;
        ImageSlider image_slider;
        TextView txt_title;
        TextView txt_date;
        TextView txt_comment;
        TextView txt_view;

        ViewHolder(View itemView) {
            super(itemView);
            panel_item = itemView.findViewById(R.id.panel_item);
            image_slider = itemView.findViewById(R.id.image_slider);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_comment = itemView.findViewById(R.id.txt_comment);
            txt_view = itemView.findViewById(R.id.txt_view);
            // Taps on the whole row view are handled by onClick below. panel_item gets its own
            // separate listener in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while the layout is updating, and getItem
            // would then throw, so that tap is skipped.
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) mClickListener.onItemClick(view,getItem(getAdapterPosition()));
        }
    }

    // convenience method for getting data at click position
    App_Gallery getItem(int id) {
        // Throws IndexOutOfBoundsException for an id outside the list; onClick checks for
        // NO_POSITION before calling it.
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Passing null stops tap forwarding, because onClick checks for null.
        this.mClickListener = itemClickListener;
    }
    public void setCountListener(ItemCountChangeListener itemClickListener) {
        this.mItemCountListener = itemClickListener;
    }


    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, App_Gallery item);
    }
    public interface ItemCountChangeListener {
        void onChange();
    }
}
