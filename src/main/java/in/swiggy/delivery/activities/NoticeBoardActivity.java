/*
 * Shows notices fetched through a view model. onCreate observes the view model's result and calls
 * refresh. onNoticesChanged turns a successful payload into DatedEntry objects, sorts them newest
 * day first and binds them to the list through NoticeBoardAdapter. A failure is written to the log
 * file, and any other status shows a progress dialog. The adapter and the dialog are held in
 * static fields, so every instance of this activity shares them.
 */
package in.swiggy.delivery.activities;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ListView;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.adapters.NoticeBoardAdapter;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.models.DatedEntry;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.noticeboard.viewmodel.NoticeboardViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeBoardActivity extends BaseActivity implements Observer {
    private static final String TAG = "NoticeBoardActivity";
    public static NoticeBoardAdapter noticeAdapter;
    public static ProgressDialog noticesProgressDialog;
    private ArrayList<DatedEntry> notices;
    public ListView noticeList;
    private NoticeboardViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"on create");
        setContentView(R.layout.notice_board);
        viewModel = ViewModelProviders.of(this).get(NoticeboardViewModel.class);
        viewModel.getResult().observe(this, this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The notices list is null on each new instance, so every onCreate starts a refresh. The
        // size logged right after is 0, because results arrive later through onChanged.
        if (notices == null) {
            notices = new ArrayList<>();
            refreshNotices();
            Log.d(TAG, notices.size() + "");
        }

    }

    private void refreshNotices() {
        viewModel.refresh();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public void onNoticesChanged(@Nullable Resource<Object> noticeResponse) {
        if (noticeResponse.getStatus() == 2) {
            try {
                Log.d(TAG, "notice response"+noticeResponse.getData());
                // The payload is cast to a Collection. Each element must convert to a JSON object
                // for getJSONObject to succeed; anything else throws and is caught and logged
                // below.
                JSONArray noticeArray = new JSONArray((Collection<?>) noticeResponse.getData());
                for (int i = 0; i < noticeArray.length(); i++) {
                    JSONObject entry = noticeArray.getJSONObject(i);
                    DatedEntry dEntry = new DatedEntry(entry.getString("heading"), entry.getString("content"),
                            entry.getString("image_link"), entry.getLong("start_date"), entry.getLong("end_date"));
                    // Entries are appended to the list created in onCreate, which is never cleared
                    // in this method.
                    notices.add(dEntry);
                }
                for(DatedEntry notice: notices) {
                    Log.d("alex", notice.getStartTimeValue()+":"+notice.getStartDate());
                }
                // Newest first, compared by whole days (86400 per day)
                Collections.sort(notices, new Comparator<DatedEntry>() {
                    public int compare(DatedEntry a1, DatedEntry a2) {
                        return compareByDate(a1, a2);
                    }


                    public int compareByDate(DatedEntry a1, DatedEntry a2) {
                        // Each start value is divided by 86400 before comparing, so only the day
                        // matters. For example, starts of 172800 and 86399 give days 2 and 0, so
                        // compare returns -2 and the day-2 notice sorts first. Notices on the same
                        // day return 0 and keep their arrival order, because Collections.sort is
                        // stable.
                        long res =(a2.getStartTimeValue()/86400) - (a1.getStartTimeValue()/86400);
                        Log.d("alex", res+"");
                        return (int) res;
                    }

                });
                for(DatedEntry notice: notices) {
                    Log.d("alex2", notice.getStartTimeValue()+":"+notice.getStartDate());
                }
                noticeAdapter = new NoticeBoardAdapter(NoticeBoardActivity.this, notices);
                noticeList = (ListView) findViewById(R.id.notice_board_list);
                noticeList.setAdapter(noticeAdapter);
                if (noticesProgressDialog != null) {
                    noticesProgressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception" + e);
            }
            // The dialog is dismissed again here so that it also closes when parsing threw before
            // the dismiss call inside the try block.
            try {
                if (noticesProgressDialog != null) {
                    noticesProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (noticeResponse.getStatus() == 3) {
            // Failures go both to the app's log file and to logcat; the list stays as it was.
            AppUtils.writeLogToFile(getApplicationContext(), "Get Notices Failed: " + noticeResponse.getError());
            Log.d(TAG, "Failure get Notices: " + noticeResponse.getError());
            try {
                if (noticesProgressDialog != null) {
                    noticesProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light);
            @SuppressWarnings("unused") LayoutInflater li = (LayoutInflater) ctw.getSystemService(LAYOUT_INFLATER_SERVICE);
            // The dialog is static and non-cancellable, so only a later status 2 or 3 result
            // or the destruction of this activity dismisses it.
            noticesProgressDialog = new ProgressDialog(ctw);
            noticesProgressDialog.setMessage("Fetching notices....!");
            noticesProgressDialog.setCanceledOnTouchOutside(false);
            noticesProgressDialog.setCancelable(false);
            try {
                noticesProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Setting the static reference to null stops it from pointing at a dialog that belongs to
        // a destroyed activity.
        if (noticesProgressDialog != null) {
            noticesProgressDialog.dismiss();
            noticesProgressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "notice-board";
    }

    @Override
    public void onChanged(@Nullable Object o) {
        // The cast is unchecked, and it holds because this observer is registered only on
        // viewModel.getResult().
        onNoticesChanged((Resource<Object>) o);
    }
}
