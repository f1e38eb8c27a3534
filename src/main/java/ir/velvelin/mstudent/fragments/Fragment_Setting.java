/*
 * Stores the host activity and returns the news screen's layout, inflated without loading any data
 * or attaching any listeners.
 */
package ir.velvelin.mstudent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.velvelin.mstudent.MainActivity;
import ir.velvelin.mstudent.R;

public class Fragment_Setting extends Fragment {
    private MainActivity mainActivity;
    private SwipeRefreshLayout pullToRefresh;
    private RecyclerView product_listview;
    private LinearLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        // Because the news layout is reused, its views appear here but none of them are bound to
        // data.
        return inflater.inflate(R.layout.activity_fragment_news, container, false);
    }
}
