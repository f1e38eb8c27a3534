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

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.model.api.App_Notification;

import java.util.ArrayList;

/**
 * Lists notifications with a title, a message and a date. It has no search.
 */
public class Adapter_Notifications extends RecyclerView.Adapter<Adapter_Notifications.ViewHolder> {

    private final ArrayList<App_Notification> mData;
    private final LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ItemCountChangeListener mItemCountListener;
    private final Context context;

    // data is passed into the constructor
    public Adapter_Notifications(Context context, ArrayList<App_Notification> data) {
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is used directly and changed by add and clear.
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.inflator_notification_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the RecyclerView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final App_Notification selectItem = mData.get(position);
        holder.alert_fullname.setText(selectItem.not_title);
        holder.alert_message.setText(selectItem.not_message);
        // The date string is shown as received, with no formatting.
        holder.alert_relative.setText(selectItem.not_date);
    }
    public void add(App_Notification item) {
        mData.add(item);
        // Only the new last row is announced to the RecyclerView.
        notifyItemInserted(mData.size() - 1);
    }

    public void addAll(ArrayList<App_Notification> moveResults) {
        for (App_Notification result : moveResults) {
            add(result);
        }
    }

    public void clear() {
        mData.clear();
        // A full refresh; after it, getItemCount is 0.
        notifyDataSetChanged();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout panel_item;
        ImageView inflator_img_item;

        TextView alert_fullname;
        TextView alert_message;
        TextView alert_relative;
        TextView txt_comment;
        TextView txt_view;


        ViewHolder(View itemView) {
            super(itemView);

            // The panel is looked up by the id "layout", not panel_item. txt_comment and txt_view
            // are never assigned, so they stay null.
            panel_item = itemView.findViewById(R.id.layout);
            inflator_img_item = itemView.findViewById(R.id.inflator_img_item);
            alert_fullname = itemView.findViewById(R.id.alert_fullname);
            alert_message = itemView.findViewById(R.id.alert_message);
            alert_relative = itemView.findViewById(R.id.alert_relative);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks reach the listener only if one is set. A position of -1 while a layout is
            // pending is skipped, since getItem would throw.
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) mClickListener.onItemClick(view,getItem(getAdapterPosition()));
        }
    }

    // convenience method for getting data at click position
    App_Notification getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public void setCountListener(ItemCountChangeListener itemClickListener) {
        this.mItemCountListener = itemClickListener;
    }


    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, App_Notification item);
    }
    public interface ItemCountChangeListener {
        void onChange();
    }
}
