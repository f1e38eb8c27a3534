/*
 * Shows the student's messages in a vertical RecyclerView under a pull-to-refresh layout.
 * onCreateView looks up the views and registers the pull listener, then posts the first
 * refreshList call with the spinner turned on. Each successful response builds a new adapter from
 * the returned list and installs it on the RecyclerView, replacing whatever was shown. There is no
 * in-flight guard, so a pull during a load sends another request.
 */
package ir.velvelin.mstudent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.velvelin.mstudent.MainActivity;
import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.adapters.Adapter_Student_Message;
import ir.velvelin.mstudent.listener.ListenerAPI_Message;
import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_Message;
import ir.velvelin.mstudent.webservice.WebService;

import java.util.ArrayList;

public class Fragment_Student_Message extends Fragment {

    /**
     * Created once in onCreateView and reattached to the RecyclerView on each successful load.
     */
    private LinearLayoutManager                     mLayoutManager;
    private RecyclerView                            product_listview;
    private SwipeRefreshLayout                      pullToRefresh;
    /**
     * Host activity, cast without a check. It is the context for the toast and for each new
     * adapter.
     */
    private MainActivity                            mainActivity;

    @Override public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        //Initial Parameter
        mainActivity = ( MainActivity ) getActivity ();
        View view = inflater.inflate(R.layout.activity_fragment_student_message, container, false);
        //=====================Mapping=====================
        pullToRefresh   = view.findViewById ( R.id.pullToRefresh );
        product_listview    = view.findViewById ( R.id.fragment_recyclerview );

        //=====================ListView-Message=====================
        mLayoutManager  = new LinearLayoutManager ( mainActivity , LinearLayoutManager.VERTICAL , false );

        // The layout shows its own spinner for a user pull, so only the reload is started here.
        pullToRefresh.setOnRefreshListener ( new SwipeRefreshLayout.OnRefreshListener () {
            @Override public void onRefresh () {
                refreshList ();
            }
        } );
        // Unlike a pull, the initial load must turn the spinner on itself. Posting runs it after
        // onCreateView has returned the attached view.
        pullToRefresh.post ( new Runnable () {
            @Override
            public void run () {
                pullToRefresh.setRefreshing ( true );
                refreshList ();
            }
        } );



        return view;
    }

    /**
     * Refresh list
     */
    public void refreshList (  ) {
        // The request runs asynchronously, and the spinner stays on until the callback resets it.
        new WebService ().get_message ( null , new ListenerAPI_Message() {
            @Override
            public void WhenAsynComplete ( App_Service_Response <ArrayList <App_Message>> response ) {
                // On failure the spinner stops and the previous adapter stays in place.
                if ( !response.result ) {
                    pullToRefresh.setRefreshing ( false );
                    Toast.makeText ( mainActivity , "لطفا مجدد بارگزاری نمایید" , Toast.LENGTH_SHORT ).show ();return;
                }

                // A fresh adapter wraps response.model directly, with no null or empty check, so
                // its rows fully replace the previous list.
                Adapter_Student_Message myadapter = new Adapter_Student_Message ( mainActivity , response.model );
                // Setting the same layout manager again on each load has no visible effect beyond
                // the first call.
                product_listview.setLayoutManager ( mLayoutManager );
                product_listview.setAdapter ( myadapter );
                pullToRefresh.setRefreshing ( false );
            }
        } );
    }


}
