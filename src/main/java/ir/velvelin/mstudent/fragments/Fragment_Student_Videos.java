/*
 * Lists lesson videos for the student's class in a vertical RecyclerView under a pull-to-refresh
 * layout. onCreateView sets the class-name header from the static StartApp.myProfile, attaches an
 * empty adapter, then posts the first refreshList with the spinner shown. Each successful response
 * is handed to the same adapter through addnew; pulling down repeats the request. No flag prevents
 * overlapping requests.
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
import ir.velvelin.mstudent.adapters.Adapter_Student_Videos;
import ir.velvelin.mstudent.listener.ListenerAPI_Lessons;
import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_Lesson;
import ir.velvelin.mstudent.webservice.WebService;

import java.util.ArrayList;

public class Fragment_Student_Videos extends Fragment {
    private LinearLayoutManager mLayoutManager;
    private RecyclerView        product_listview;
    /**
     * Built once in onCreateView and reused by every refreshList call.
     */
    Adapter_Student_Videos      myadapter;
    TextView                    txt_class_name;
    private MainActivity        mainActivity;
    private SwipeRefreshLayout  pullToRefresh;

    @Override public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        //Initial Parameter
        mainActivity = ( MainActivity ) getActivity ();
        View view = inflater.inflate ( R.layout.activity_fragment_student_videos , container , false );
        //=====================Mapping=====================
        txt_class_name = view.findViewById ( R.id.txt_class_name );
        // StartApp.myProfile must already be set when the view is created, or this dereference
        // fails.
        txt_class_name.setText ( StartApp.myProfile.stu_class );
        pullToRefresh   = view.findViewById ( R.id.pullToRefresh );
        product_listview    = view.findViewById ( R.id.fragment_recyclerview );

        //=====================ListView-Videos=====================
        myadapter = new Adapter_Student_Videos ( mainActivity , new ArrayList <App_Lesson> () );
        mLayoutManager = new LinearLayoutManager ( mainActivity , RecyclerView.VERTICAL , false );
        product_listview.setLayoutManager ( mLayoutManager );
        product_listview.setAdapter ( myadapter );

        pullToRefresh.setOnRefreshListener ( new SwipeRefreshLayout.OnRefreshListener () {
            @Override public void onRefresh () {
                refreshList ();
            }
        } );
        // The posted runnable turns the spinner on itself, since only a user pull shows it
        // automatically. It runs once onCreateView has returned the view.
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
        // Asynchronous; the spinner stays on until the callback below resets it.
        new WebService ().get_videos( null , new ListenerAPI_Lessons() {
            @Override
            public void WhenAsynComplete ( App_Service_Response <ArrayList <App_Lesson>> response ) {
                // On failure the spinner stops and the list keeps its current rows.
                if ( !response.result ) {
                    pullToRefresh.setRefreshing ( false );
                    Toast.makeText ( mainActivity , "لطفا مجدد بارگزاری نمایید" , Toast.LENGTH_SHORT ).show ();return;
                }
                // response.model is passed unchecked to the adapter's addnew. How it merges with
                // the current rows is decided there.
                myadapter.addnew ( response.model );
                pullToRefresh.setRefreshing ( false );
            }
        } );
    }

}
