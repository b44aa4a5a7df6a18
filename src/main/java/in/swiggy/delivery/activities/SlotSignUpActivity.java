/*
 * Lets a user mark attendance for time slots over the seven days starting today, keeping the slot
 * data as JSON in default shared preferences. onCreate wires two view-model streams. The
 * getSignupResult stream reaches handleSlotsFetched, which caches the fetched slots and then
 * builds the date radio buttons and slot list through setUpSlotViews. The getSlotsResult stream
 * reaches handleSignUpUpdate after an update is sent. Every screen action rereads the cache
 * through loadSignUpSlots, which keys days by "dd MMM" strings and parses each day with
 * parseSlots; only a successful update reply writes edits back, records the switch state per date
 * and closes the screen.
 */
package in.swiggy.delivery.activities;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.adapters.SlotAttendanceAdapter;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.h.c.StringDataResponse;
import in.swiggy.delivery.models.Attendance;
import in.swiggy.delivery.slotsignup.viewmodel.SlotSignupViewModel;
import in.swiggy.delivery.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlotSignUpActivity extends BaseActivity implements Observer {

    private static final String TAG = "SlotSignUpActivity";
    /**
     * Formats day keys such as "05 Mar" in the default locale; loadSignUpSlots, dayIndex and the
     * radio labels all rely on this one format, so lookups by date only match while they share it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");
    private SlotSignupViewModel viewModel;
    private SlotAttendanceAdapter adapter;
    private RadioGroup dateRadioGroup;
    private ListView listView;
    private Switch availableSwitch;
    private Button updateButton;
    /**
     * Static, so the dialog is shared across instances until onDestroy clears it; it is created in
     * the loading branch of handleSlotsFetched and dismissed in the other branches.
     */
    public static ProgressDialog slotsProgressDialog;
    /**
     * Set by the update button just before sending and read by handleSignUpUpdate; while it is
     * still null, a success reply shows its toast but leaves the cache untouched.
     */
    private HashMap<String, HashMap<Long, Attendance>> signUpSlots;


    @Override
    public String getScreenName() {
        return "slot-sign-up";
    }

    /**
     * This raw Observer is registered on getSignupResult in onCreate, so every value from that
     * stream is cast unchecked to Resource<Object> and handled as the slot-fetch result.
     */
    @Override
    public void onChanged(@Nullable Object o) {
        handleSlotsFetched((Resource<Object>) o);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_activity);
        // The getSignupResult stream drives loading, caching and view building, while the
        // getSlotsResult stream below carries the reply to updateSlots.
        viewModel = ViewModelProviders.of(this).get(SlotSignupViewModel.class);
        viewModel.getSignupResult().observe(this, this);
        viewModel.getSlotsResult().observe(this, slots -> {
            onSignUpChanged(slots);
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When AppUtils.isLoggedIn is false, the toast is shown but loading still proceeds; the
        // update button sends nothing in that state.
        if(!AppUtils.isLoggedIn(getApplicationContext())){
            showToast("No Network right now. Please move to an open area with network.");
        }
        dateRadioGroup = findViewById(R.id.slot_sign_up_date_radio);
        listView = findViewById(R.id.sign_up_list_view);
        availableSwitch = findViewById(R.id.sign_up_available);
        updateButton = findViewById(R.id.slot_sign_up_update);
        // The showDefaultSlotSignUp preference toggles the attendance_label_may_be label and is
        // also passed to every Attendance built in parseSlots.
        Boolean showDefaultValue = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("showDefaultSlotSignUp",false);
        findViewById(R.id.attendance_label_may_be).setVisibility(showDefaultValue?View.VISIBLE:View.GONE);
        // Starts the fetch; its states arrive in handleSlotsFetched, which calls setUpSlotViews,
        // so the radio group and list stay empty until then.
        viewModel.loadSignupSlots();
    }

    private void onSignUpChanged(Resource<StringDataResponse> slots) {
        handleSignUpUpdate(slots);
    }

    /**
     * Called from both the success and the error branch of handleSlotsFetched, so it builds the
     * views from whatever the cache holds at that moment.
     */
    private void setUpSlotViews() {

        // Dates are ordered by their place among the seven days starting today. The comparator
        // never returns 0, and an unparsable date sorts before the other one.
        SortedSet<String> sortedSet = new TreeSet<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return compareDates(o1, o2);
            }
            public int compareDates(String o1, String o2) {
                try{
                    return dayIndex(o1) < dayIndex(o2) ? -1 : 1;
                }catch (Exception e){
                    return -1;
                }
            }
        });

        // The keys are the day strings from loadSignUpSlots; since dayIndex gives 0 for today up
        // to 6, today sorts first.
        sortedSet.addAll(loadSignUpSlots().keySet());


        // Radio ids are the sorted positions 0, 1, and so on, so check(0) below selects the
        // earliest day.
        int i = 0;
        for(String slot_date: sortedSet){
            RadioButton radioButton =  new RadioButton(getApplicationContext());
            radioButton.setId(i);
            radioButton.setText(slot_date);
            radioButton.setTextColor(getResources().getColor(R.color.black));
            radioButton.setPadding(10,30,10,30);
            radioButton.setButtonDrawable(R.drawable.slot_date_button);
            radioButton.setBackgroundResource(R.drawable.slot_date_button);
            radioButton.setCompoundDrawablePadding(20);
            dateRadioGroup.addView(radioButton);
            i++;
        }
        dateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The cache is reread on each date change, so list edits that were not sent are
                // dropped when another date is picked.
                HashMap<String, HashMap<Long, Attendance>> signUpSlots =  loadSignUpSlots();
                String value = ""+((RadioButton)findViewById(checkedId)).getText();
                String availableStatus = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("signUpAvailable","{}");
                List<Attendance> slots = new ArrayList<>(signUpSlots.get(value).values());
                // True when every slot's attendance equals 1, and also for a day with no slots.
                Boolean allEnabledOrDisabled = true;
                for(Attendance slot: slots){
                    if(slot.getAttendance() !=1){
                        allEnabledOrDisabled = false;
                    }
                }
                // A date with no stored switch state counts as available; any exception, such as
                // invalid signUpAvailable JSON, leaves the switch as it was.
                try {
                    JSONObject jsonObject = new JSONObject(availableStatus);
                    Boolean isAvailable = true;
                    if(jsonObject.has(value))
                        isAvailable = jsonObject.getBoolean(value);
                    // Marks the coming switch change as made by code, so its listener skips
                    // refreshSlotList, which would otherwise overwrite every enabled slot.
                    // setChecked notifies only when the state really changes, so the flag can stay
                    // set until a later change clears it.
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("switchCodeChange",true).commit();
                    availableSwitch.setChecked(isAvailable || allEnabledOrDisabled);
                }catch (Exception e){

                }
                adapter = new SlotAttendanceAdapter(SlotSignUpActivity.this,new ArrayList<>(slots));
                listView.setAdapter(adapter);
            }
        });
        // Fires the listener above, so the first day's slots are shown at once.
        dateRadioGroup.check(0);

        availableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A user toggle arrives with the flag false and rebuilds the list; in both cases
                // the flag is reset afterwards.
                Boolean changedThroughCode =  Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("switchCodeChange",false));
                if(!changedThroughCode)
                    refreshSlotList();
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("switchCodeChange",false).commit();
            }
        });

        // Taps refresh the list even when a flag left set by code made the checked listener skip;
        // a tap that reaches both listeners refreshes twice with the same result.
        availableSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshSlotList();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloaded from the cache so that only the shown date's entries change before the
                // map is kept for handleSignUpUpdate.
                signUpSlots = loadSignUpSlots();
                if(AppUtils.isLoggedIn(getApplicationContext())){
                    int radioButtonID = dateRadioGroup.getCheckedRadioButtonId();
                    String value = ""+((RadioButton)findViewById(radioButtonID)).getText();
                    // The adapter's slots carry the user's unsent edits for the shown date.
                    List<Attendance> attendances = adapter.getSlots();

                    JSONObject requestJson = new JSONObject();
                    JSONObject attendanceJson = new JSONObject();
                    HashMap<Long, Attendance> dateSlots = signUpSlots.get(value);
                    Integer initialAttendance = -1;
                    Boolean sameAttendance = true;
                    try {
                        for(Attendance attendance: attendances){
                            System.out.println(attendance.getTimestamp()+":"+attendance.getSlotName()+":"+ attendance.getAttendance());
                            // Updates the kept map for this date so that a success reply can write
                            // it to the cache.
                            dateSlots.put(attendance.getTimestamp(),attendance);
                            attendanceJson.put(attendance.getTimestamp().toString(),attendance.getAttendance());
                            // The first slot sets the reference value, and any later slot that
                            // differs clears sameAttendance. For 2, 2, 2 the switch is turned on,
                            // for 0, 0 it is turned off, and for 2, 0 it is left alone.
                            if(initialAttendance<0) {
                                initialAttendance = attendance.getAttendance();
                            }
                            if(initialAttendance>=0 && attendance.getAttendance()!= initialAttendance)
                                sameAttendance = false;
                        }
                        if(sameAttendance && (initialAttendance ==0 || initialAttendance==2))
                            availableSwitch.setChecked(initialAttendance==2);
                        // The body is {"date": day, "attendance": {timestamp: value, ...}}; a
                        // failure partway is only logged, and the partly built JSON is still sent.
                        requestJson.put("date",value);
                        requestJson.put("attendance",attendanceJson);
                    } catch (Exception e) {
                        Log.d(TAG,"exception in sign up update request:"+e.toString());
                    }
                    viewModel.updateSlots(requestJson.toString());
                }

            }
        });
    }

    private void closeScreen(){
        finish();
    }

    /**
     * Formats today and each following day up to six days ahead and compares the strings,
     * returning the first matching position, or -1 when the string is not in that week.
     */
    private int dayIndex(String date) {
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            if (dateFormat.format(calendar.getTime()).equals(date))
                return i;
            calendar.add(Calendar.DATE, 1);
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        // Any exception from dismissing is printed and ignored; the static reference is then
        // cleared, so it no longer holds a dialog built on this activity.
        try {
            if (slotsProgressDialog != null)
                slotsProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        slotsProgressDialog = null;
        super.onDestroy();
    }

    /**
     * Applies the switch to the shown day: enabled slots become 2 when it is on and 0 when it is
     * off, and disabled slots keep their value. The day is loaded fresh from the cache, so unsent
     * edits are replaced.
     */
    private void refreshSlotList(){
        HashMap<String, HashMap<Long, Attendance>> signUpSlots =  loadSignUpSlots();
        int radioButtonID = dateRadioGroup.getCheckedRadioButtonId();
        String value = ""+((RadioButton)findViewById(radioButtonID)).getText();
        // The clones are shallow, but loadSignUpSlots has just built new Attendance objects, so
        // changing them affects neither the cache nor signUpSlots.
        HashMap<Long, Attendance> slots = (HashMap<Long, Attendance>) ((HashMap<String, HashMap<Long, Attendance>>) signUpSlots.clone()).get(value).clone();
        Collection<Attendance> tmpList = slots.values();
        ArrayList<Attendance> newList = new ArrayList<>();
        for(Attendance attendance:tmpList){
            if(attendance.isEnabled())
                attendance.setAttendance(availableSwitch.isChecked()?2:0);
            newList.add(attendance);
        }
        adapter = new SlotAttendanceAdapter(SlotSignUpActivity.this,newList);
        listView.setAdapter(adapter);
    }


    /**
     * Mirrors the date-to-timestamp-to-Attendance map as nested JSON with the same keys. Entries
     * whose toJson is null are left out, and any exception returns null, which makes
     * handleSignUpUpdate skip saving.
     */
    private JSONObject buildSlotJson(HashMap<String, HashMap<Long, Attendance>> slots) {
        JSONObject slotJson = new JSONObject();
        try {
            System.out.println(slots.keySet().toString());
            for (String date : slots.keySet()) {
                System.out.println(date);
                JSONObject dateJson = new JSONObject();
                HashMap<Long,Attendance> slotMap = slots.get(date);
                System.out.println(slotMap.toString());
                for(Long timestamp: slotMap.keySet()){
                    if(slotMap.containsKey(timestamp)){
                        System.out.println(timestamp+"found");
                        JSONObject attendanceJson = slotMap.get(timestamp).toJson();
                        if(attendanceJson !=null)
                            dateJson.put(timestamp.toString(),attendanceJson);
                    }else{
                        System.out.println(timestamp+"not found");
                    }
                }
                slotJson.put(date,dateJson);
            }
            return slotJson;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, e.toString());
            return null;
        }
    }

    /**
     * When the cached string parses, the result has an entry for each of the seven days from
     * today, empty when the cache lacks that day; cached days outside that window are ignored. A
     * JSONException stops the loop, shows a toast and returns the days filled so far.
     */
    private HashMap<String, HashMap<Long, Attendance>> loadSignUpSlots() {
        HashMap<String, HashMap<Long, Attendance>> signUpHashMap = new HashMap<>();
        try {
            String slotSignUps = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("slotSignUps", String.valueOf(new JSONObject()));
            JSONObject slots = new JSONObject(slotSignUps);
            Log.d(TAG,slots.toString());
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < 7; i++) {
                String slot_date = dateFormat.format(calendar.getTime());
                calendar.add(Calendar.DATE, 1);
                signUpHashMap.put(slot_date, new HashMap<>());
                if (slots.has(slot_date)) {
                    JSONObject dateSlots = slots.getJSONObject(slot_date);
                    // Only today's slots are disabled by time in parseSlots; later days stay
                    // enabled.
                    Boolean isToday = (i==0);
                    signUpHashMap.put(slot_date, parseSlots(dateSlots,isToday));
                }
            }
        } catch (JSONException e) {
            Log.d(TAG,e.toString());
            showToast("Failure to get slots for signing-up");
        }
        return signUpHashMap;

    }

    /**
     * Each key is a slot timestamp, and an attendance of 1 is stored as 2. If a field is missing,
     * the fields read before it keep their values and the rest keep the defaults (attendance 2,
     * disable_at 0), with slotName set to empty.
     */
    private HashMap<Long,Attendance> parseSlots(JSONObject dateSlots,Boolean isToday) {
        HashMap<Long,Attendance> slots = new HashMap<>();
        Iterator<String> slotKeys = dateSlots.keys();
        Boolean showDefaultValue = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("showDefaultSlotSignUp",false);
        while (slotKeys.hasNext()) {
            Long timestamp = Long.parseLong(slotKeys.next());
            Integer attendance = 2;
            Integer disable_at = 0;
            Boolean isEnabled =  true;
            String slotName ;
            try {
                JSONObject slotObject = dateSlots.getJSONObject(timestamp.toString());
                attendance = (slotObject.getInt("attendance")==1)?2: slotObject.getInt("attendance");
                disable_at = slotObject.getInt("disable_at");
                slotName = slotObject.getString("slot_name");
            }catch (JSONException e) {
                Log.d(TAG,"Error in parsing:{}"+dateSlots.toString());
                slotName = "";
            }
            if(isToday){
                int cur_hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int cur_min = Calendar.getInstance().get(Calendar.MINUTE);
                // disable_at is read as HHMM: 1430 splits into 14 and 30, so at 14:20 the slot
                // stays enabled and from 14:30 on it is disabled. With the default of 0 the cutoff
                // is 00:00, so such a slot is disabled for the whole of today.
                int disable_hour = disable_at/100;
                int disable_min = disable_at%100;
                if (disable_hour<cur_hour){
                    isEnabled = false;
                }else if(disable_hour == cur_hour){
                    isEnabled = disable_min>cur_min;
                }
            }
            Attendance slotAttendance = new Attendance(timestamp, slotName, attendance,isEnabled,disable_at,showDefaultValue);
            slots.put(timestamp,slotAttendance);
        }
        return slots;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    // Status 3 is an error, 2 a success; anything else means the slots are still loading.
    public void handleSlotsFetched(@Nullable Resource<Object> obj){
        if (obj.getStatus() == 3) {
            try {
                if (slotsProgressDialog != null)
                    slotsProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(obj.getError()!= null){
                AppUtils.writeLogToFile(getApplicationContext(), "Get slotSignUp Failed: " + obj.getError());
                Log.d(TAG, "Failure fetch slotSignUp cash: " + obj.getError());
            }

            showToast("Failure to get slots for signing-up");
            // The views are still built from the cached data, and the dialog is dismissed again
            // after building.
            setUpSlotViews();
            try {
                if (slotsProgressDialog != null)
                    slotsProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (obj.getStatus() == 2) {
            try {
                // The data must be a Collection; any other type throws into the catch below, which
                // shows a toast without building the views.
                JSONArray slots = new JSONArray((Collection) obj.getData());
                if (!slots.equals(new JSONArray()))
                    AppUtils.saveSlotSignUps(getApplicationContext(),slots);
                setUpSlotViews();
                try {
                    if (slotsProgressDialog != null)
                        slotsProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.d(TAG,e.toString());
                showToast("Failure to get slots for signing-up");
                try {
                    if (slotsProgressDialog != null)
                        slotsProgressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // Any other status shows a progress dialog that the user cannot cancel, kept in the
            // static field so the other branches and onDestroy can dismiss it.
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light);
            LayoutInflater inflater = (LayoutInflater) contextThemeWrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            slotsProgressDialog = new ProgressDialog(contextThemeWrapper);
            slotsProgressDialog.setMessage("Fetching slots....!");
            slotsProgressDialog.setCanceledOnTouchOutside(false);
            slotsProgressDialog.setCancelable(false);
            try {
                slotsProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reply to updateSlots: status 3 only shows a toast; status 2 saves the map kept by the update
     * button and the switch state for the checked date, then closes the screen. If saving the
     * switch state throws, the screen stays open.
     */
    private void handleSignUpUpdate(@Nullable Resource<StringDataResponse> obj){
        if (obj.getStatus() == 3) {
            Log.d(TAG, "failed to update sign up slot"+obj.getError());
            showToast("Some error in updating sign up. Please try later.");
        } else if (obj.getStatus() == 2) {
            showToast("Sign up submitted successfully");
            if(signUpSlots == null)
                return;
            JSONObject json = buildSlotJson(signUpSlots);
            if(json != null){
                SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // apply writes to disk in the background, but the in-memory preferences change at
                // once, so the next loadSignUpSlots sees the new data.
                prefs.edit().putString("slotSignUps",json.toString()).apply();
                String availableStatus = prefs.getString("signUpAvailable","{}");
                try {
                    JSONObject jsonObject = new JSONObject(availableStatus);
                    // setUpSlotViews reads this stored value back for the date next time; the
                    // update button may itself have set the switch when all slots agreed.
                    jsonObject.put(""+((RadioButton)findViewById(dateRadioGroup.getCheckedRadioButtonId())).getText(),availableSwitch.isChecked());
                    prefs.edit().putString("signUpAvailable",jsonObject.toString()).apply();
                    closeScreen();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG,e.toString());
                }
            }
        }
    }
}
