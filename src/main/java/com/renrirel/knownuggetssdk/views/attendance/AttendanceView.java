/*
 * Provides an attendance panel where a signed-in user picks a project, checks in and checks out
 * using the device's current location, and sees a timer running since check-in. On construction it
 * asks Helper whether a check-in is open, restores the matching buttons and timer, then loads the
 * last check-in for display. Pressing check in only validates the project, network and location,
 * saves the project in SharedPreferences and hands off to the host listener. The server check-in
 * runs later, when a ReturnedImage arrives over EventBus, and it reads and clears that saved
 * project. The host Context must implement OnCheckInButtonClickListener.
 */
package com.renrirel.knownuggetssdk.views.attendance;

import bolts.Continuation;
import bolts.Task;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.LocationFinder;
import com.renrirel.knownuggetssdk.modelClasses.AttendanceEvent;
import com.renrirel.knownuggetssdk.modelClasses.ReturnedImage;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttendanceView extends LinearLayout {

    /**
     * Refreshed by checkLocationEnabled on each button press and read nowhere else in this view.
     */
    boolean gpsEnabled, networkEnabled;
    /**
     * Epoch milliseconds of the open check-in. The value 0 means none has been set, and
     * onAttachedToWindow uses that to skip restarting the timer.
     */
    private long checkInTime = 0;
    // Updates the elapsed time and reposts itself while the timer runs
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is recomputed from checkInTime on every run instead of being
            // accumulated, so a late run still shows the correct total.
            timerTv.setText(Helper.formatMillis(getDifference()));
            if (timerRunning) {
                // A zero delay re-queues the runnable behind the handler's other pending messages.
                // The text therefore refreshes as often as the thread allows until timerRunning
                // turns false or the view detaches.
                handler.postDelayed(this, 0);
            } else {
                // Once stopped, the next run resets the display and does not repost, which ends
                // the loop.
                timerTv.setText("0:00:00");
            }
        }

        public long getDifference() {
            return new Date().getTime() - checkInTime;
        }
    };
    private LinearLayout projectLayout;
    private Button checkInButton, checkOutButton;
    private TextView viewHistoryButton, projectTv;
    private TextView timerTv, lastCheckInTimeTv;
    private TextView lastCheckInProjectTv;
    /**
     * Bound to the looper of the thread that constructs the view; timerTask runs there and updates
     * timerTv.
     */
    private Handler handler = new Handler();
    private String address, lastProject, selectedProject;
    /**
     * Read by timerTask and onAttachedToWindow. The checkIn(boolean, long, byte[]) method sets it
     * true, while checkOut and a failed server check-in set it false.
     */
    private boolean timerRunning = true;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Backing list for the project popup, rebuilt each time the selector is tapped.
     */
    private List<String> projects = new ArrayList<>();
    private PopupWindow projectPopup;
    private LocationFinder locationHelper;
    private View rootView;
    /**
     * Taken from the Context in the two-argument constructor; the one-argument constructor leaves
     * it null.
     */
    private OnCheckInButtonClickListener listener;

    /**
     * Builds a bare layout and leaves the view fields, the location helper and the listener unset.
     */
    public AttendanceView(Context context) {
        super(context);
    }

    public AttendanceView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Unauthenticated users get no inflated content, but the listener check below still runs.
        if (Helper.isAuthenticated(getContext())) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (inflater != null) {
                rootView = inflater.inflate(AppResources.Layout.view_attendance, this, true);
                final ProgressDialog progressDialog = new ProgressDialog(getContext());
                initViews();
                locationHelper = new LocationFinder(getContext());
                checkInButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both buttons first require a GPS or network provider to be on; otherwise
                        // a dialog offers the location settings.
                        if (checkLocationEnabled(context)) {
                            checkIn();
                        }
                    }
                });
                checkOutButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkLocationEnabled(context)) {
                            checkOut();
                        }
                    }
                });
                viewHistoryButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onViewHistoryButtonClicked();
                    }
                });
                // Restores state from the server. A result of 0 means no open check-in; any other
                // value is taken as the check-in time in milliseconds, and the timer restarts from
                // it without sending anything.
                Helper.isCheckedIn(getContext()).continueWith(new Continuation<Long, Object>() {
                    @Override
                    public Object then(Task<Long> task) {
                        // When either task.isCancelled() or task.isFaulted() is true, the buttons keep their initial
                        // layout state.
                        if (task.isCancelled() || task.isFaulted()) {
                            Toast.makeText(getContext(), "Some error", Toast.LENGTH_SHORT).show();
                        } else {
                            if (task.getResult() == 0) {
                                // With false, this only resets the buttons and stops the timer.
                                checkOut(false);
                            } else {
                                // Passing the stored time keeps the timer relative to the original
                                // check-in. For example, a check-in made 90,000 ms ago gives
                                // getDifference() 90,000 on the first run.
                                checkIn(false, task.getResult(), null);
                                projectLayout.setVisibility(INVISIBLE);
                            }
                        }
                        return null;
                    }
                });
                loadLastCheckIn();
            }
        }
        // This runs whether or not the user is authenticated, so a host Context without the
        // interface fails at construction with a RuntimeException.
        if (getContext() instanceof OnCheckInButtonClickListener) {
            this.listener = (OnCheckInButtonClickListener) getContext();
        } else {
            throw new RuntimeException(getContext().toString()
                    + " must implement OnCheckInButtonList");
        }
    }

    /**
     * Each row is a new TextView with fixed text size, black text and padding; convertView is not
     * reused.
     */
    private ArrayAdapter<String> createProjectAdapter(List<String> groupsList) {
        return new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, groupsList) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                String s = getItem(position);
                TextView textView = new TextView(getContext());
                textView.setText(s);
                textView.setTextSize(19);
                textView.setTextColor(Color.BLACK);
                textView.setPadding(15, 10, 15, 10);
                return textView;
            }
        };
    }

    /**
     * Must run after inflation because it looks up every child in rootView. The constructor calls
     * it before wiring the button listeners, which depend on these fields.
     */
    private void initViews() {
        checkInButton = (Button) rootView.findViewById(AppResources.Id.checkInButton);
        checkOutButton = (Button) rootView.findViewById(AppResources.Id.checkOutButton);
        viewHistoryButton = (TextView) rootView.findViewById(AppResources.Id.viewHistoryButton);
        timerTv = (TextView) rootView.findViewById(AppResources.Id.timerTv);
        lastCheckInTimeTv = (TextView) rootView.findViewById(AppResources.Id.lastCheckInTimeTv);
        lastCheckInProjectTv = (TextView) rootView.findViewById(AppResources.Id.lastCheckInProjectTv);
        timerTv.setText("0:00:00");
        checkInButton.setVisibility(VISIBLE);
        projectLayout = (LinearLayout) rootView.findViewById(AppResources.Id.llSelectProject);
        projectTv = (TextView) rootView.findViewById(AppResources.Id.tvSelectProject);
        // Project names are fetched again on every tap, so the list reflects the server when the
        // selector opens.
        projectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(@NonNull final View view) {
                final ProgressDialog progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage("Loading. Please wait...");
                progressDialog.show();
                progressDialog.setCancelable(false);
                Helper.getProjectNames(getContext()).continueWith(new Continuation<List<String>, Object>() {
                    @Override
                    public Object then(Task<List<String>> task) {
                        // On success the dialog stays up for 700 ms after the result arrives. On
                        // failure it is dismissed at once below, and again when this runnable
                        // fires.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 700);
                        if (task.isCancelled() || task.isFaulted()) {
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), "Some error", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!projects.isEmpty()) {
                                projects.clear();
                            }
                            // General always heads the list, before the fetched names. For
                            // example, a result of [A, B] gives [General, A, B].
                            projects.add("General");
                            List<String> projectList = task.getResult();
                            projects.addAll(projectList);
                            // A new popup is built for each opening and kept in projectPopup,
                            // because the item click handler dismisses it through that field.
                            projectPopup = getProjectPopupWindow();
                            projectPopup.showAsDropDown(view);
                        }
                        return null;
                    }
                });
            }
        });
    }

    boolean loadingFlag = false;

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when either the GPS or the network provider is on. Otherwise it shows a dialog
     * whose positive button opens the system location settings, and returns false at once without
     * waiting for the user's choice.
     */
    private boolean checkLocationEnabled(final Context context) {
        LocationManager locationManager = locationHelper.getLocationManager();
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gpsEnabled && !networkEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Location is turned off");
            builder.setMessage("Please turn on your location to check in");
            builder.setPositiveButton("Activate Location", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(settingsIntent);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //do nothing
                }
            });
            builder.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fills the last-check-in labels from the first element of the result. It also sets
     * lastProject, which checkOut sends to the server.
     */
    private void loadLastCheckIn() {
        Helper.getLastCheckInEvent(getContext()).continueWith(new Continuation<ArrayList<AttendanceEvent>, Object>() {
            @Override
            public Object then(Task<ArrayList<AttendanceEvent>> task) {
                if (!task.isCancelled() && !task.isFaulted()) {
                    ArrayList<AttendanceEvent> lastEvent = task.getResult();
                    if (lastEvent != null) {
                        // createdAt is turned into text and parsed back to a long, so it must hold
                        // a plain millisecond count.
                        String timeStamp = String.valueOf(lastEvent.get(0).getCreatedAt());
                        lastProject = lastEvent.get(0).getProject();
                        lastCheckInProjectTv.setText(lastProject);
                        long time = Long.parseLong(timeStamp);
                        Date date = new Date(time);
                        // The pattern gives a month abbreviation, the day, 12-hour time and an
                        // AM/PM marker.
                        String dateString = DateFormat.format("MMM dd hh:mm aaa", date).toString();
                        lastCheckInTimeTv.setText(dateString);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Returns true only when fine location, coarse location and camera are all granted. Otherwise
     * it starts a permission request with code 1 and returns false, so the user must press again
     * after answering. The cast requires the Context to be an Activity.
     */
    private boolean checkPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(((Activity) getContext()),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.CAMERA}, 1);
            return false;
        }
    }

    /**
     * Entry point for the image delivered over EventBus. Passing true sends the check-in, and a
     * time of 0 makes checkIn stamp the current time.
     */
    public void callCheckIn(byte[] image) {
        checkIn(true, 0, image);
    }

    /**
     * First stage of check-in: it checks for a selected project, a connection and a location fix,
     * saves the project under checkInProject/project, and asks the host to proceed. Nothing is
     * sent to the server here.
     */
    public void checkIn() {
        if (selectedProject == null) {
            showToast("Select a project to check in");
            return;
        }

        if (!NetworkUtils.isWifiOrMobileConnected(getContext())) {
            showToast("Turn on your internet connection");
            return;
        }

        Location loc = locationHelper.getLocation();
        // Updates are stopped right after the fix is read, as in every method here that reads one.
        locationHelper.stopLocationUpdates();
        if (loc == null) {
            showToast("GPS is weak");
            return;
        }

        SharedPreferences.Editor editor = getContext().
                getSharedPreferences("checkInProject", Context.MODE_PRIVATE).edit();
        editor.putString("project", selectedProject);
        editor.apply();
        listener.onCheckInButtonClicked(getContext());
    }


    /**
     * Second stage, also used to restore state. With sendToServer false it only updates the layout
     * and timer from time. With true it posts the location, address, image and the project saved
     * by checkIn(), and a missing fix aborts with a toast.
     */
    public void checkIn(boolean sendToServer, long time, byte[] image) {
        Location loc = locationHelper.getLocation();
        locationHelper.stopLocationUpdates();
        if (loc == null) {
            if (sendToServer) {
                showToast("Turn on your location");
                return;
            }
            // Without a fix, a restored check-in still shows the checked-in layout and address
            // keeps its previous value.
            projectLayout.setVisibility(INVISIBLE);
            lastCheckInProjectTv.setVisibility(VISIBLE);
            checkInButton.setVisibility(GONE);
            checkOutButton.setVisibility(VISIBLE);
        } else {
            try {
                // A geocoding failure is only logged, leaving address at its previous value, which
                // may be null.
                address = getAddress(loc.getLatitude(), loc.getLongitude());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Zero means now: the restore path passes the server's time, while callCheckIn passes 0.
        if (time == 0) {
            Date now = new Date();
            time = now.getTime();
        }
        checkInTime = time;
        if (sendToServer) {
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Loading. Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);

            SharedPreferences prefs = getContext().getSharedPreferences("checkInProject", Context.MODE_PRIVATE);
            String project = prefs.getString("project", null);
            // The saved project is consumed here, so each checkIn() selection feeds a single
            // server check-in. A later call without a new selection reads null.
            prefs.edit().remove("project").apply();
            Helper.checkIn(getContext(), loc.getLatitude(), loc.getLongitude(), address, image, project).continueWith(new Continuation<String, Object>() {
                @Override
                public Object then(@android.support.annotation.NonNull Task<String> task) {
                    // This runs after the lines below have already switched to the checked-in
                    // layout. A failure reverts that layout and stops the timer, whose next run
                    // shows 0:00:00.
                    if (task.isCancelled() || task.isFaulted()) {
                        progressDialog.dismiss();
                        showToast("Some error");
                        checkInButton.setVisibility(VISIBLE);
                        checkOutButton.setVisibility(GONE);
                        projectLayout.setVisibility(VISIBLE);
                        lastCheckInProjectTv.setVisibility(INVISIBLE);
                        timerRunning = false;
                        return null;
                    }
                    // On success the host is notified and the last-check-in labels reload to show
                    // the new event.
                    listener.onCheckedIn();
                    loadLastCheckIn();
                    progressDialog.dismiss();
                    return null;
                }
            });
        }
        projectLayout.setVisibility(INVISIBLE);
        lastCheckInProjectTv.setVisibility(VISIBLE);
        checkInButton.setVisibility(GONE);
        checkOutButton.setVisibility(VISIBLE);
        // The layout switches before the server replies. timerTask.run() runs once synchronously,
        // then keeps reposting itself through handler.
        timerRunning = true;
        timerTask.run();
    }

    /**
     * Requires permissions, a connection and a fix before calling checkOut(true). When permissions
     * are missing, the request is started and nothing else happens.
     */
    public void checkOut() {
        if (checkPermissions()) {
            if (!NetworkUtils.isWifiOrMobileConnected(getContext())) {
                showToast("Turn on your internet connection");
                return;
            } else {
                Location loc = locationHelper.getLocation();
                locationHelper.stopLocationUpdates();
                if (loc == null) {
                    showToast("GPS is weak");
                } else {
                    checkOut(true);
                    lastCheckInTimeTv.setText("");
                    projectLayout.setVisibility(VISIBLE);
                    lastCheckInProjectTv.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Resets the buttons and stops the timer in every case. With sendToServer and a fix, it also
     * sends the check-out with lastProject, as last set by loadLastCheckIn.
     */
    public void checkOut(boolean sendToServer) {
        Location loc = locationHelper.getLocation();
        locationHelper.stopLocationUpdates();
        if (loc != null) {
            try {
                address = getAddress(loc.getLatitude(), loc.getLongitude());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        checkInButton.setVisibility(VISIBLE);
        checkOutButton.setVisibility(GONE);
        timerRunning = false;
        if (sendToServer && loc != null) {
            Helper.checkOut(getContext(), loc.getLatitude(), loc.getLongitude(), address, lastProject);
        }
    }

    /**
     * Joins up to three address lines of the first geocoder result. Lines A, B and C give A B, a
     * newline, then C; lines A and B give A B; line A alone gives A. An empty result raises
     * IOException, which the callers log.
     */
    public String getAddress(Double lat, Double lng) throws IOException {
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
        if (addresses == null || addresses.isEmpty()) {
            throw new IOException("No address found");
        }
        String address1 = addresses.get(0).getAddressLine(0);
        String address2 = addresses.get(0).getAddressLine(1);
        String address3 = addresses.get(0).getAddressLine(2);
        if (address2 != null || address3 != null) {
            if (address3 == null) {
                address1 = address1 + " " + address2;
            } else {
                address1 = address1 + " " + address2 + "\n" + address3;
            }
        }
        return address1;
    }

    /**
     * Builds a focusable popup listing projects. Choosing an item stores selectedProject, shows it
     * in the selector and dismisses the popup through projectPopup, so the popup must be the one
     * stored there by initViews.
     */
    public PopupWindow getProjectPopupWindow() {
        final PopupWindow popupWindow = new PopupWindow(this);
        ListView listView = new ListView(getContext());
        listView.setDivider(null);
        listView.setAdapter(createProjectAdapter(projects));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedProject = projects.get(position);
                projectTv.setText(selectedProject);
                projectPopup.dismiss();

            }
        });
        popupWindow.setFocusable(true);
        // The width is in pixels, so its physical size varies with screen density.
        popupWindow.setWidth(650);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);
        popupWindow.setTouchable(true);
        // Elevation is only available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(35);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EEEEEE")));
        return popupWindow;
    }

    /**
     * Registers for ReturnedImage events while attached. The timer loop restarts only if it is
     * running and a check-in time is set, and removing callbacks first keeps two copies of
     * timerTask from looping.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        if (timerRunning && checkInTime != 0) {
            handler.removeCallbacks(timerTask);
            handler.post(timerTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with onAttachedToWindow, so no events or timer runs reach a detached view.
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(timerTask);
    }

    /**
     * Delivered on the main thread, which the view updates in checkIn require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReturnedImage returnedImage) {
        callCheckIn(returnedImage.getImage());
    }

    /**
     * Implemented by the host Context. onCheckInButtonClicked follows the pre-checks in checkIn(),
     * onCheckedIn follows a successful server check-in, and onViewHistoryButtonClicked handles the
     * history link.
     */
    public interface OnCheckInButtonClickListener {
        void onCheckInButtonClicked(Context context);

        void onCheckedIn();

        void onViewHistoryButtonClicked();

    }
}
