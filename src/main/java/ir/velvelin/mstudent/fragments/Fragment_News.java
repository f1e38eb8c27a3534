/*
 * Lists news items from the news web service in a vertical RecyclerView under a school-name
 * header. The first load is posted from onCreateView and repeated on pull-to-refresh. Each
 * successful response creates a new Adapter_News; when the adapter reports a changed item count,
 * the whole list is fetched again. A failed result shows a reload toast, stops the spinner and
 * leaves the current list untouched.
 */
package ir.velvelin.mstudent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.velvelin.mstudent.MainActivity;
import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.adapters.Adapter_News;
import ir.velvelin.mstudent.listener.ListenerAPI_News;
import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_News;
import ir.velvelin.mstudent.webservice.WebService;

import java.util.ArrayList;

public class Fragment_News extends Fragment {
    private MainActivity mainActivity;
    private SwipeRefreshLayout pullToRefresh;
    private RecyclerView product_listview;
    private LinearLayoutManager mLayoutManager;
    private TextView txt_school_name;
    private TextView txt_no_items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.activity_fragment_news, container, false);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        txt_no_items = view.findViewById(R.id.txt_no_items);

        txt_school_name = view.findViewById(R.id.txt_school_name);
        // Reads the school name from the shared profile, which must already be loaded.
        txt_school_name.setText(StartApp.myProfile.stu_school);

        product_listview = view.findViewById(R.id.fragment_recyclerview);
        // This single layout manager is reused by every refresh in refreshList.
        mLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        // Queuing the first load lets the refresh indicator show for it, matching a manual pull.
        pullToRefresh.post(new Runnable() {
            @Override
            public void run() {
                pullToRefresh.setRefreshing(true);
                refreshList();
            }
        });

        return view;
    }

    public void refreshList() {
        new WebService().get_news(null, new ListenerAPI_News() {
            @Override
            public void WhenAsynComplete(App_Service_Response<ArrayList<App_News>> respond) {
                // A false result keeps the previous adapter and only informs the user.
                if (!respond.result) {
                    Toast.makeText(mainActivity, "لطفا مجدد بارگزاری نمایید", Toast.LENGTH_SHORT).show();
                    pullToRefresh.setRefreshing(false);
                } else {
                    if (respond.model == null || respond.model.size() == 0) {
                        txt_no_items.setVisibility(View.VISIBLE);
                        // An empty list stands in for a null model so the adapter never receives
                        // null, while the empty-state text is shown.
                        respond.model = new ArrayList<>();
                    } else {
                        txt_no_items.setVisibility(View.GONE);
                    }
                    Adapter_News adapter = new Adapter_News(mainActivity, respond.model);
                    // An item-count change reported by the adapter causes a full server reload
                    // with the spinner showing.
                    adapter.setCountListener(new Adapter_News.ItemCountChangeListener() {
                        @Override
                        public void onChange() {
                            pullToRefresh.setRefreshing(true);
                            refreshList();
                        }
                    });
                    product_listview.setLayoutManager(mLayoutManager);
                    // Setting a new adapter on every success rebuilds all rows from the latest
                    // response.
                    product_listview.setAdapter(adapter);
                    pullToRefresh.setRefreshing(false);
                }
            }
        });
    }


}
