package ir.velvelin.mstudent.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.model.api.App_Absence;

import java.util.ArrayList;

/**
 * Shows absence records, with the lesson as the name and the date as the description.
 */
public class Adapter_Student_Absence extends RecyclerView.Adapter<Adapter_Student_Absence.ViewHolder> {

    private final ArrayList<App_Absence> mData;
    private final LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ItemCountChangeListener mItemCountListener;
    private final Context context;

    // data is passed into the constructor
    public Adapter_Student_Absence(Context context, ArrayList<App_Absence> data) {
        this.mInflater = LayoutInflater.from(context);
        // Shared with the caller; not copied.
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.inflator_recycler_student_absence, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the RecyclerView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final App_Absence selectItem = mData.get(position);
        holder.txt_name.setText(selectItem.abs_less);
        holder.txt_desc.setText(selectItem.abs_date);

        // The panel takes the tap, so it hands it on to the row's own click handler.
        holder.panel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onClick(v);
            }
        });
    }
    public void add(App_Absence item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void addAll(ArrayList<App_Absence> moveResults) {
        for (App_Absence result : moveResults) {
            add(result);
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Starts from an empty list, then adds each record that matches. datasourceList must be
     * separate from mData.
     */
    public void search(String filter, ArrayList<App_Absence> datasourceList) {
        clear();
        // check if the filter has type value and if it produces any match in the array
        if(filter != null && !filter.isEmpty()) {
            // Case-sensitive substring test on the lesson, first name or last name; a null in any
            // field that gets checked throws.
            for (App_Absence _value : datasourceList) {
                if (_value.abs_less.contains(filter)
                        || _value.abs_firstname.contains(filter)
                        || _value.abs_lastname.contains(filter) ) {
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
        TextView txt_name;
        TextView txt_desc;

        ViewHolder(View itemView) {
            super(itemView);

            panel_item = itemView.findViewById(R.id.panel_item);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_desc = itemView.findViewById(R.id.txt_desc);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A position of -1 during a layout change is skipped, since getItem would throw.
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) mClickListener.onItemClick(view,getItem(getAdapterPosition()));
        }
    }

    // convenience method for getting data at click position
    App_Absence getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public void setCountListener(ItemCountChangeListener itemClickListener) {
        // The count listener is stored here, but no method shown calls onChange.
        this.mItemCountListener = itemClickListener;
    }


    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, App_Absence item);
    }
    public interface ItemCountChangeListener {
        void onChange();
    }
}
