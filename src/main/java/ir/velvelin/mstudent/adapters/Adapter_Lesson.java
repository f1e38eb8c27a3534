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
import ir.velvelin.mstudent.model.api.App_Absence;

import java.util.ArrayList;

/**
 * Holds absence records in the product row layout; onBindViewHolder fills no views, so rows show
 * the layout's defaults.
 */
public class Adapter_Lesson extends RecyclerView.Adapter<Adapter_Lesson.ViewHolder> {

    private final ArrayList<App_Absence> mData;
    private final LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ItemCountChangeListener mItemCountListener;
    private final Context context;

    // data is passed into the constructor
    public Adapter_Lesson(Context context, ArrayList<App_Absence> data) {
        this.mInflater = LayoutInflater.from(context);
        // The list is shared with the caller, so changes made through this adapter show up in the
        // caller's list.
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.inflator_mainpage_product, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the RecyclerView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is fetched but not shown; a recycled row keeps whatever its views already held.
        final App_Absence selectItem = mData.get(position);

    }
    public void add(App_Absence item) {
        mData.add(item);
        // Appends at the end and notifies only that position, so the rows already shown keep their
        // places.
        notifyItemInserted(mData.size() - 1);
    }

    public void addAll(ArrayList<App_Absence> moveResults) {
        for (App_Absence result : moveResults) {
            add(result);
        }
    }

    public void clear() {
        mData.clear();
        // A full refresh, because every row is removed in one step.
        notifyDataSetChanged();
    }

    /**
     * A null or empty filter brings back the whole of datasourceList. That list must not be mData
     * itself, or clear() would empty it before it is read.
     */
    public void search(String filter, ArrayList<App_Absence> datasourceList) {
        clear();
        // check if the filter has type value and if it produces any match in the array
        if(filter != null && !filter.isEmpty()) {
            for (App_Absence _value : datasourceList) {
                // Case-sensitive substring match on abs_less only; a null abs_less throws.
                if (_value.abs_less.contains(filter)) {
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
        ImageView img_product;
        LinearLayout panel_product;
        LinearLayout panel_weight;

        View view_spacer_1;
        View view_spacer_3;
        View view_spacer_4;
        View view_spacer_5;

        TextView txt_aprovedprice;
        TextView txt_name;
        TextView txt_qty;
        TextView txt_remind_qty;
        TextView txt_sell_qty;
        TextView txt_unit;
        TextView txt_price;
        TextView txt_cur_price;
        TextView txt_cur_weight;


        ViewHolder(View itemView) {
            super(itemView);

            img_product = itemView.findViewById(R.id.inflator_img_product);
            panel_product = itemView.findViewById(R.id.panel_product);
            panel_weight = itemView.findViewById(R.id.panel_weight);

            view_spacer_1 = itemView.findViewById(R.id.view_spacer_1);
            view_spacer_3 = itemView.findViewById(R.id.view_spacer_3);
            view_spacer_4 = itemView.findViewById(R.id.view_spacer_4);
            view_spacer_5 = itemView.findViewById(R.id.view_spacer_5);

            txt_aprovedprice = itemView.findViewById(R.id.txt_aprovedprice);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            txt_remind_qty = itemView.findViewById(R.id.txt_remind_qty);
            txt_sell_qty = itemView.findViewById(R.id.txt_sell_qty);
            txt_unit = itemView.findViewById(R.id.txt_unit);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_cur_price = itemView.findViewById(R.id.txt_cur_price);
            txt_cur_weight = itemView.findViewById(R.id.txt_cur_weight);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens, so it stays correct after inserts. It is
            // -1 while a layout is pending, and that tap is skipped.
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
