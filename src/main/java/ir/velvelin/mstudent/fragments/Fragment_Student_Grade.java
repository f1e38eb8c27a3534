/*
 * Displays the student's grades in a vertical RecyclerView inside a pull-to-refresh layout.
 * onCreateView wires up the views, an empty adapter and the listeners, then posts refreshList(1)
 * for the first load. Further loads come from pulling down or from the adapter's count-change
 * callback. refreshList clears the adapter for page 1, asks WebService.get_grades for the given
 * page and, in the callback, adds the rows or shows the empty-state label. The shared onloading
 * flag allows only one request in flight.
 */
package ir.velvelin.mstudent.fragments;

import android.graphics.Canvas;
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
import ir.velvelin.mstudent.adapters.Adapter_Student_Grade;
import ir.velvelin.mstudent.listener.ListenerAPI_Grades;
import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_Grades;
import ir.velvelin.mstudent.tools.SwipeController;
import ir.velvelin.mstudent.tools.SwipeControllerActions;
import ir.velvelin.mstudent.webservice.WebService;

import java.util.ArrayList;

public class Fragment_Student_Grade extends Fragment {
    private Adapter_Student_Grade                 myadapter;
    /**
     * Guards refreshList against overlapping requests. It is set before the call and cleared in
     * each branch of the callback.
     */
    private boolean                                 onloading = false;
    private LinearLayoutManager                     mLayoutManager;
    private RecyclerView                            product_listview;
    private SwipeRefreshLayout                      pullToRefresh;
    private MainActivity                            mainActivity;
    /**
     * Empty-state label; becomes visible when a successful response has no rows.
     */
    private TextView                                txt_no_items;

    @Override public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        //Initial Parameter
        mainActivity = ( MainActivity ) getActivity ();
        View view = inflater.inflate ( R.layout.activity_fragment_student_grades , container , false );
        //=====================Mapping=====================
        pullToRefresh   = view.findViewById ( R.id.pullToRefresh );
        product_listview    = view.findViewById ( R.id.store_recyclerview );
        txt_no_items        = view.findViewById ( R.id.txt_no_items );

        //=====================ListView-Grade=====================
        mLayoutManager  = new LinearLayoutManager ( mainActivity , LinearLayoutManager.VERTICAL , false );
        myadapter       = new Adapter_Student_Grade ( mainActivity , new ArrayList <App_Grades> () );
        // A change in the adapter's item count starts a fresh page-1 load, with the spinner shown
        // first. This is ignored when a load is already running.
        myadapter.setCountListener ( new Adapter_Student_Grade.ItemCountChangeListener () {
            @Override public void onChange () {
                pullToRefresh.setRefreshing ( true );
                refreshList (1);
            }
        } );

        product_listview.setLayoutManager ( mLayoutManager );
        product_listview.setAdapter ( myadapter );

        //=====================ListView-Actions=====================
        final SwipeController swipeController = new SwipeController ( new SwipeControllerActions () {
            @Override public void onRightClicked ( int position ) {
            }
        });

        // The decoration forwards every draw pass of the list to the SwipeController so it can
        // paint beneath the item views.
        product_listview.addItemDecoration ( new RecyclerView.ItemDecoration () {
            @Override public void onDraw ( Canvas c , RecyclerView parent , RecyclerView.State state ) {
                swipeController.onDraw ( c );
            }
        } );


        // A pull gesture already turns the spinner on, so the listener only reloads.
        pullToRefresh.setOnRefreshListener ( new SwipeRefreshLayout.OnRefreshListener () {
            @Override public void onRefresh () {
                refreshList ( 1 );
            }
        } );
        // The first load is queued on the view and runs once onCreateView has returned the
        // attached layout.
        pullToRefresh.post ( new Runnable () {
            @Override
            public void run () {
                refreshList ( 1 );
            }
        } );



        return view;
    }

    /**
     * Refresh list
     */
    public void refreshList ( int page ) {
        // Calls made during an outstanding request are dropped.
        if ( onloading ) { return; }
        // Page 1 starts from an empty adapter. Any other page keeps the existing rows, and the
        // response is added to them.
        if ( page == 1 ) { myadapter.clear (); }
        onloading = true;
        pullToRefresh.setRefreshing ( true );
        // Unlike the other list screens, the page number is passed to get_grades. onloading stays
        // true until the callback below runs.
        new WebService ().get_grades ( null , null , page , new ListenerAPI_Grades() {
            @Override
            public void WhenAsynComplete ( App_Service_Response <ArrayList <App_Grades>> response ) {
                // On failure the flag and spinner are reset and a short toast appears. After a
                // page-1 call, the adapter remains empty.
                if ( !response.result ) {
                    onloading = false;
                    pullToRefresh.setRefreshing ( false );
                    Toast.makeText ( mainActivity , "لطفا مجدد بارگزاری نمایید" , Toast.LENGTH_SHORT ).show ();return;
                }
                // A null or empty model shows the label. The model is replaced by an empty list so
                // addAll gets a non-null argument.
                if ( response.model == null || response.model.size () == 0 ) {
                    txt_no_items.setVisibility ( View.VISIBLE );
                    response.model = new ArrayList <> ();
                } else
                    txt_no_items.setVisibility ( View.GONE );



                // Clearing the flag first lets a count-change callback triggered by addAll start
                // its own reload.
                onloading = false;
                myadapter.addAll ( response.model );
                pullToRefresh.setRefreshing ( false );
            }
        } );
    }


}
