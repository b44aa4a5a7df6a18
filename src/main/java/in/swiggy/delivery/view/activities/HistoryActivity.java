/*
 * Shows a list of past orders in a RecyclerView. A data-bound HistoryViewModel reports back
 * through the ContactsView callbacks and is the listener for a date picker whose maximum date is
 * the current time.
 */
package in.swiggy.delivery.view.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.ContactsCallbacks;
import in.swiggy.delivery.databinding.HistoryBinding;
import in.swiggy.delivery.models.OrderDetails;
import in.swiggy.delivery.view.adapter.HistoryAdapter;
import in.swiggy.delivery.viewmodel.HistoryViewModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends BaseActivity implements ContactsCallbacks.ContactsView {

    private static final String TAG = "HistoryActivity";

    private HistoryBinding binding;
    private HistoryViewModel viewModel;

    /**
     * Initialised before onCreate runs, so it already holds this activity when initBinding creates
     * the view model.
     */
    private ContactsCallbacks.ContactsView listener = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initBinding();
        setupRecycler(binding.orderList);
        // The adapter is attached before init, so a showOrderHistory callback finds the
        // HistoryAdapter in place.
        viewModel.init();
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.history_activity);
        viewModel = new HistoryViewModel(listener);
        binding.setHistoryViewModel(viewModel);
    }

    private void setupRecycler(RecyclerView recycler) {
        recycler.setAdapter(new HistoryAdapter());
        recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void showOrderHistory(List<OrderDetails> histories) {
        ((HistoryAdapter) binding.orderList.getAdapter()).setItems(histories);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Dialog id 999 is the one showDatePicker requests; showDialog calls this only the
            // first time and reuses the dialog later. Date.getYear counts from 1900, so 1900 is
            // added, and the zero-based month matches what DatePickerDialog expects.
            case 999: {
                Date d = Calendar.getInstance().getTime();
                int year = d.getYear()+1900;
                int month = d.getMonth();
                int day = d.getDate();
                DatePickerDialog dialog = new DatePickerDialog(this, viewModel, year, month, day);
                // Dates after the moment the dialog is created cannot be picked.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                return dialog;
            }
        }
        return null;
    }

    @Override
    public void showDatePicker() {
        showDialog(999);
    }

    @Override
    public String getScreenName() {
        return "order-history-old";
    }
}
