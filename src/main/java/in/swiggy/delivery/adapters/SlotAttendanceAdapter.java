package in.swiggy.delivery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.models.Attendance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SlotAttendanceAdapter extends BaseAdapter {

    ArrayList<Attendance> slots;
    LayoutInflater inflater;
    Context context;


    public SlotAttendanceAdapter(Context context, ArrayList<Attendance> slots) {
        this.context = context;
        // Sorts the caller's list in place, ascending by cut-off time (HHMM), so the caller sees the
        // new order too.
        Collections.sort(slots, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareSlots((Attendance) lhs, (Attendance) rhs);
            }

            public int compareSlots(Attendance slot1, Attendance slot2) {
                return slot1.getDisableAt() - slot2.getDisableAt();

            }
        });
        this.slots = slots;
    }

    @Override
    public int getCount() {
        return this.slots.size();
    }

    @Override
    public Object getItem(int i) {
        // Position lookups are not supported here; the edited list is read back through getSlots.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        SlotViewHolder holder = null;
        // A recycled view with no holder tag is treated like a new one and replaced.
        if (convertView == null || convertView.getTag() == null) {
            holder = new SlotViewHolder();
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sign_up_card, null);

            holder.slotName = (TextView) convertView.findViewById(R.id.slot_name);
            holder.attendanceGroup = (RadioGroup) convertView.findViewById(R.id.slot_attendance_radio);
            holder.defaultRadio = (RadioButton) convertView.findViewById(R.id.attendance_default_radio);

            convertView.setTag(holder);
        } else {
            holder = (SlotViewHolder) convertView.getTag();
        }

        // Re-set on every bind so edits go to the slot now at this position, not the one the
        // recycled view first showed. Because it is set before the check() calls below, showing a
        // slot can write the shown choice back into it. For example, an attendance outside 0..2 takes
        // the yes radio's tag value.
        holder.attendanceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkedRadioButton = checkedId;
                RadioButton radioButton = (RadioButton) group.findViewById(checkedRadioButton);
                // Every radio in the group needs a numeric string tag, or parseInt throws.
                String tag = (String) radioButton.getTag();

                slots.get(position).setAttendance(Integer.parseInt(tag));
            }
        });

        if(this.slots.get(position) != null) {
            holder.slotName.setText(this.slots.get(position).getSlotName());

            int slot_attendance = this.slots.get(position).getAttendance();

            // Values outside 0..2 are shown as yes.
            switch (slot_attendance) {
                case 0:
                    holder.attendanceGroup.check(R.id.attendance_no_radio);
                    break;
                case 1:
                    holder.attendanceGroup.check(R.id.attendance_default_radio);
                    break;
                case 2:
                    holder.attendanceGroup.check(R.id.attendance_yes_radio);
                    break;
                default:
                    holder.attendanceGroup.check(R.id.attendance_yes_radio);
            }
            if(Boolean.valueOf(this.slots.get(position).isActive())){
                holder.defaultRadio.setVisibility(View.VISIBLE);
            }else{
                // GONE rather than INVISIBLE, so the hidden radio takes no space in the row.
                holder.defaultRadio.setVisibility(View.GONE);
            }

            // Slots past their cut-off time today are shown read-only.
            Boolean isAlive = this.slots.get(position).isEnabled();
            for (int i = 0; i < holder.attendanceGroup.getChildCount(); i++) {
                holder.attendanceGroup.getChildAt(i).setEnabled(isAlive);
            }
        }

        // If the slot is null, a recycled view keeps whatever it showed before.
        return convertView;
    }

    private static class SlotViewHolder {
        TextView slotName;
        RadioGroup attendanceGroup;
        RadioButton defaultRadio;
    }

    public List<Attendance> getSlots(){
        return this.slots;
    }
}
