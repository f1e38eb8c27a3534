/*
 * Shows grade records in a RecyclerView, one row per grade with the lesson, a type and date line,
 * and the grade value. The adapter keeps the caller's list as its backing list, and add, addAll,
 * clear and search change it and notify the RecyclerView. A tap on a row goes through
 * ViewHolder.onClick to the listener set with setClickListener, which receives the grade at that
 * position.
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
import ir.velvelin.mstudent.model.api.App_Grades;

import java.util.ArrayList;

public class Adapter_Student_Grade extends RecyclerView.Adapter<Adapter_Student_Grade.ViewHolder> {

    /**
     * The caller's list itself, not a copy, so changes made here show up in the caller's list too.
     */
    private final ArrayList<App_Grades> mData;
    private final LayoutInflater mInflater;
    private ItemCountChangeListener mItemCountListener;
    private ItemClickListener mClickListener;
    private final Context context;

    // data is passed into the constructor
    public Adapter_Student_Grade(Context context, ArrayList<App_Grades> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.inflator_recycler_student_grades, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final App_Grades item = mData.get(position);

        holder.txt_name.setText(item.grd_lesson);
        // The second line joins type and date with " - ", e.g. type "quiz" and date "1402/01/05"
        // give "quiz - 1402/01/05".
        holder.txt_desc.setText(item.grd_type + " - " + item.grd_date);
        // A whole value shows without decimals and any other value shows two decimals, e.g. 18.0
        // shows "18" and 17.5 shows "17.50".
        if(item.grd_value % 1 == 0){
            holder.txt_point.setText(""+(int)item.grd_value);
        }else{
            holder.txt_point.setText(""+String.format("%.2f", item.grd_value));
        }

        // Rebound each time so that a tap on panel_item follows the same path as a tap on the rest
        // of the row.
        holder.panel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onClick(v);

            }
        });
    }

    public void add(App_Grades r) {
         mData.add(r);
        // Reports only the new last index, e.g. a list of five rows announces position 5.
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Goes through add per record, sending one insertion notice each; an empty list does nothing.
     */
    public void addAll(ArrayList<App_Grades> moveResults) {
        for (App_Grades result : moveResults) {
            add(result);
        }
    }


    public void clear() {
        mData.clear();
        // Every position is gone at once, so a full refresh is reported.
        notifyDataSetChanged();
    }

    /**
     * Clears first, then either copies all of data when key is null or empty, or keeps grades
     * whose grd_lesson or grd_type contains key, matched case-sensitively as a substring.
     */
    public void search(String key, ArrayList<App_Grades> data) {
        clear();
        if (key != null && !key.isEmpty()) {
            for (App_Grades res : data) {
                if (res.grd_lesson.contains(key)||res.grd_type.contains(key)) {
                    add(res);
                }
            }
        } else {
            addAll(data);
        }
    }

    // convenience method for getting data at click position
     App_Grades getItem(int id) {
        // Throws for an index out of range; onClick calls it only with a position other than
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
        TextView txt_name;
        TextView txt_desc;
        TextView txt_point;

        ViewHolder(View itemView) {
            super(itemView);
            panel_item = itemView.findViewById(R.id.panel_item);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_desc = itemView.findViewById(R.id.txt_desc);
            txt_point = itemView.findViewById(R.id.txt_point);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // A position of -1 during layout changes would make getItem throw, so that tap is
            // skipped.
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(view, getItem(getAdapterPosition()));
            }
        }
    }

    // allows clicks events to be caught
    public interface ItemClickListener {

        void onItemClick(View view, App_Grades item);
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
