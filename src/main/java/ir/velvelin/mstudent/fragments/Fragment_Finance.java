/*
 * Shows the student's fee summary (total, paid and remaining amounts) and one row per payment
 * transaction, all loaded from the finance web service. onCreateView binds the views, hides the
 * summary panel and posts a first load; a pull-to-refresh gesture calls the same refreshList. The
 * async listener either fills the summary and rebuilds the payment rows, or shows the empty-state
 * text and hides the panel. The success path and the error path both stop the spinner.
 */
package ir.velvelin.mstudent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.velvelin.mstudent.MainActivity;
import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.listener.ListenerAPI_Finance;
import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_Finance;
import ir.velvelin.mstudent.tools.ApplicationHelper;
import ir.velvelin.mstudent.webservice.WebService;

public class Fragment_Finance extends Fragment {
    private MainActivity mainActivity;
    private SwipeRefreshLayout pullToRefresh;
    private TextView txt_school_name;
    private TextView txt_no_items;
    private LinearLayout panel_payed, panel_payitem;
    private TextView txt_total_price;
    private TextView txt_total_payed;
    private TextView txt_total_exchange;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a MainActivity, or this cast throws; the stored reference
        // serves as the Toast context in the error callback.
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.activity_fragment_finance, container, false);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        txt_no_items = view.findViewById(R.id.txt_no_items);
        panel_payed = view.findViewById(R.id.panel_payed);
        panel_payitem = view.findViewById(R.id.panel_payitem);
        txt_total_price = view.findViewById(R.id.txt_total_price);
        txt_total_payed = view.findViewById(R.id.txt_total_payed);
        txt_total_exchange = view.findViewById(R.id.txt_total_exchange);

        txt_school_name = view.findViewById(R.id.txt_school_name);
        // Reads StartApp.myProfile directly, so the profile must already be loaded before this
        // view is created; the header joins the full name and years with " - ".
        txt_school_name.setText(StartApp.myProfile.stu_fullname() + " - " + StartApp.myProfile.stu_years);

        // The summary panel stays hidden until refreshList receives a non-null finance result.
        panel_payed.setVisibility(View.GONE);

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        // Posting runs the first load on the UI thread after this method returns, so the spinner
        // shows for the initial fetch just as it does for a manual pull.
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
        new WebService().get_finance(null, new ListenerAPI_Finance() {
            @Override
            public void WhenAsynComplete(App_Finance res) {
                // A null result is handled like having no data: the empty-state text is shown and
                // the summary panel is hidden.
                if (res == null) {
                    txt_no_items.setVisibility(View.VISIBLE);
                    panel_payed.setVisibility(View.GONE);
                } else {
                    txt_no_items.setVisibility(View.GONE);
                    panel_payed.setVisibility(View.VISIBLE);

                    // fin_price, fin_pay and fin_mustpay fill the total, paid and remaining
                    // fields; each is formatted by ApplicationHelper.currency and given the same
                    // fixed suffix.
                    txt_total_price.setText(ApplicationHelper.currency(res.fin_price) + " تومان");
                    txt_total_payed.setText(ApplicationHelper.currency(res.fin_pay) + " تومان");
                    txt_total_exchange.setText(ApplicationHelper.currency(res.fin_mustpay) + " تومان");

                    // Old rows are cleared first so that repeated refreshes do not append
                    // duplicate payment rows.
                    panel_payitem.removeAllViews();

                    if (res.fin_transaction != null && res.fin_transaction.size() > 0) {
                        for (App_Finance.App_Finance_Item item : res.fin_transaction) {
                            // Only transactions whose type is exactly "Pay" (case-sensitive)
                            // become rows. For example, a list of three items, two "Pay" and one
                            // of another type, yields two rows.
                            if (item.type.equals("Pay")) {
                                // The row is inflated with no parent, so layout_ attributes on its
                                // root are ignored and addView applies the LinearLayout's default
                                // parameters.
                                View view = StartApp.layoutInflater.inflate(R.layout.inflator_recycler_finance, null);
                                TextView txt_howpay = view.findViewById(R.id.txt_howpay);
                                TextView txt_paydate = view.findViewById(R.id.txt_paydate);
                                TextView txt_payprice = view.findViewById(R.id.txt_payprice);
                                txt_howpay.setText("" + item.name);
                                txt_paydate.setText("تاریخ : " + item.date);
                                txt_payprice.setText("مبلغ : " + ApplicationHelper.currency(item.value) + " تومان");

                                panel_payitem.addView(view);
                            }
                        }
                    }

                }
                // Runs after both the null branch and the data branch, so the spinner never stays
                // on after a completed response.
                pullToRefresh.setRefreshing(false);
            }

            @Override
            public void WhenAsynError(App_Service_Response response) {
                // On a service error the screen falls back to the same empty state as a null
                // result, and the toast asks the user to reload.
                txt_no_items.setVisibility(View.VISIBLE);
                panel_payed.setVisibility(View.GONE);
                // As on the other screens, the user reloads with a pull.
                Toast.makeText(mainActivity, "لطفا مجدد بارگزاری نمایید", Toast.LENGTH_SHORT).show();
                pullToRefresh.setRefreshing(false);
            }
        });
    }


}
