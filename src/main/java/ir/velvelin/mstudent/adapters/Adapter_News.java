/*
 * Shows news items as rows with a title, content text, relative date, comment count, view count
 * and a thumbnail that Picasso loads from the server by news id. Tapping the row panel opens the
 * item in a news dialog. The adapter holds the caller's list by reference. add, addAll, clear and
 * search edit that list in place and notify the RecyclerView. search empties the shown list before
 * refilling it from a second list, so that second list must be a different list object. Taps on
 * the row view also reach an optional listener, which receives the item at that position.
 */
package ir.velvelin.mstudent.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.dialogs.dialogNewsViewer;
import ir.velvelin.mstudent.model.api.App_News;
import ir.velvelin.mstudent.webcore.WebCore;

import java.util.ArrayList;

public class Adapter_News extends RecyclerView.Adapter<Adapter_News.ViewHolder> {

    /**
     * Shared with the caller. Each change made here is paired with a notify call, so the
     * RecyclerView's count stays equal to getItemCount.
     */
    private final ArrayList<App_News> mData;
    private final LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ItemCountChangeListener mItemCountListener;
    /**
     * Passed to the news dialog when a row panel is tapped.
     */
    private final Context context;

    // data is passed into the constructor
    public Adapter_News(Context context, ArrayList<App_News> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.inflator_recycler_news, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the RecyclerView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final App_News selectItem = mData.get(position);

        holder.txt_title.setText(selectItem.nws_title);
        // The row shows nws_content_right, but search matches against nws_content.
        holder.txt_message.setText(selectItem.nws_content_right);
        holder.txt_date.setText(selectItem.nws_date_relative);
        // The count is the size of the nws_comment list, appended after a fixed label. For
        // example, 4 comments shows the label followed by 4.
        holder.txt_comment.setText("بازخورد : "+selectItem.nws_comment.size());
        holder.txt_view.setText("بازدید : "+selectItem.nws_view);
        // Picasso cancels any earlier request into the same ImageView, so a recycled row does not
        // get a stale image. fit() waits for the view's size, centerInside scales the image down
        // without cropping, and the placeholder shows until loading ends.
        Picasso.get()
                .load(WebCore.MRKPortal + "/Link/NewsPic/" + selectItem.nws_id)
                .fit().centerInside()
                .placeholder(R.mipmap.ic_launcher_round)
                .into(holder.img_item);

        // Rebound on each bind, so the dialog always receives this row's item.
        holder.panel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNewsViewer.show(context,selectItem);
            }
        });
    }
    public void add(App_News item) {
        mData.add(item);
        // The new element sits at size - 1. For example, 5 items become 6, and position 5 is
        // notified.
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Each element goes through add, so one insert notification is sent per item.
     */
    public void addAll(ArrayList<App_News> moveResults) {
        for (App_News result : moveResults) {
            add(result);
        }
    }

    public void clear() {
        mData.clear();
        // A full-set change is sent because all rows go at once.
        notifyDataSetChanged();
    }

    /**
     * A null or empty filter shows the whole source list. Otherwise, an item is kept if its title
     * or its content contains the filter, with case-sensitive matching.
     */
    public void search(String filter, ArrayList<App_News> datasourceList) {
        clear();
        // check if the filter has type value and if it produces any match in the array
        if(filter != null && !filter.isEmpty()) {
            for (App_News _value : datasourceList) {
                if (_value.nws_title.contains(filter)
                        || _value.nws_content.contains(filter) ) {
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
        ImageView img_item;

        TextView txt_title;
        TextView txt_message;
        TextView txt_date;
        TextView txt_comment;
        TextView txt_view;

        ViewHolder(View itemView) {
            super(itemView);

            panel_item = itemView.findViewById(R.id.panel_item);
            img_item = itemView.findViewById(R.id.img_item);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_message = itemView.findViewById(R.id.txt_message);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_comment = itemView.findViewById(R.id.txt_comment);
            txt_view = itemView.findViewById(R.id.txt_view);
            // Taps anywhere on the row view are routed to onClick below. panel_item has its own
            // listener, set in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time and is skipped when it is NO_POSITION (-1) during a
            // pending layout, since getItem would throw.
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) mClickListener.onItemClick(view,getItem(getAdapterPosition()));
        }
    }

    // convenience method for getting data at click position
    App_News getItem(int id) {
        // Throws IndexOutOfBoundsException for an id outside the list.
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Passing null turns off forwarding, because onClick checks for null.
        this.mClickListener = itemClickListener;
    }
    public void setCountListener(ItemCountChangeListener itemClickListener) {
        this.mItemCountListener = itemClickListener;
    }


    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, App_News item);
    }
    public interface ItemCountChangeListener {
        void onChange();
    }
}
