/*
 * Shows discipline records in a RecyclerView, one row per record with its type name, text and
 * date. The adapter keeps the caller's list as its backing list, so add, addAll, clear and search
 * change that same list and then notify the RecyclerView. A tap on a row goes through
 * ViewHolder.onClick to the listener given to setClickListener, which receives the record at the
 * row's current adapter position.
 */
package ir.velvelin.mstudent.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.model.api.App_Discipline;

import java.util.ArrayList;

public class Adapter_Student_Descipline extends RecyclerView.Adapter<Adapter_Student_Descipline.ViewHolder> {

    /**
     * The list handed to the constructor, not a copy, so every change made here is also seen by
     * the caller, and getItemCount and onBindViewHolder read it directly.
     */
    private final ArrayList<App_Discipline> mData;
    private final LayoutInflater mInflater;
    private ItemCountChangeListener mItemCountListener;
    private ItemClickListener mClickListener;
    private final Context context;

    // data is passed into the constructor
    public Adapter_Student_Descipline(Context context, ArrayList<App_Discipline> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.inflator_recycler_student_descipline, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final App_Discipline item = mData.get(position);

        holder.txt_name.setText(item.dis_type_name);
        holder.txt_desc.setText(item.dis_text);
        holder.txt_date.setText(item.dis_date);

        // Set again on each bind so that a tap on panel_item takes the same path as a tap
        // elsewhere on the row and reaches the registered click listener.
        holder.panel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onClick(v);

            }
        });
    }

    /**
     * Appends at the end and reports only that index, e.g. with three rows the new one is
     * announced at position 3.
     */
    public void add(App_Discipline r) {
         mData.add(r);
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Each element goes through add, so the RecyclerView gets one insertion notice per record; an
     * empty list changes nothing.
     */
    public void addAll(ArrayList<App_Discipline> moveResults) {
        for (App_Discipline result : moveResults) {
            add(result);
        }
    }


    public void clear() {
        mData.clear();
        // A full refresh is reported because every position disappears at once.
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the shown rows from data: it clears first, then copies all of data when key is null
     * or empty, or otherwise keeps records whose dis_fullname or dis_type contains key as a
     * case-sensitive substring, e.g. key "ab" keeps "xaby" but not "AB".
     */
    public void search(String key, ArrayList<App_Discipline> data) {
        clear();
        if (key != null && !key.isEmpty()) {
            for (App_Discipline res : data) {
                if (res.dis_fullname.contains(key)||res.dis_type.contains(key)) {
                    add(res);
                }
            }
        } else {
            addAll(data);
        }
    }

    // convenience method for getting data at click position
     App_Discipline getItem(int id) {
        // Throws for an index outside the list; onClick only calls it with a checked adapter
        // position.
        return mData.get(id);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Views are looked up once per holder here and reused each time the holder is bound to
         * another record.
         */
        LinearLayout panel_item;
        TextView txt_name;
        TextView txt_desc;
        TextView txt_date;

        ViewHolder(View itemView) {
            super(itemView);
            panel_item = itemView.findViewById(R.id.panel_item);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_desc = itemView.findViewById(R.id.txt_desc);
            txt_date = itemView.findViewById(R.id.txt_date);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() returns -1 while a row is being removed or rebound, and
            // getItem(-1) would throw, so that tap is skipped.
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(view, getItem(getAdapterPosition()));
            }
        }
    }

    // allows clicks events to be caught
    public interface ItemClickListener {

        void onItemClick(View view, App_Discipline item);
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
