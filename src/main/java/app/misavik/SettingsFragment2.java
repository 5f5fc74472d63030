/*
 * Shows the job settings: a stop-after count, a job-type radio group and four switches. Each is
 * loaded from the shared preferences file when the view is made and written back by saveSettings,
 * which stores the whole screen at once. The two static arrays pair each switch id with its key by
 * index, and the same index is passed to each SwitchCheckListener2. Every listener is attached
 * only after its stored value is applied.
 */
package app.misavik;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

public class SettingsFragment2 extends Fragment {
    // Các Switch theo thứ tự kind của SwitchCheckListener2, id nào cũng lưu dưới khóa cùng tên
    private static final int[] switchIds = {R.id.swt_follow_qua_video, R.id.swt_tym_video_ngau_nien, R.id.swt_back_follow, R.id.swt_back_to_home};
    /**
     * Must match switchIds in length and order. Both loops index this array with the other array's
     * positions.
     */
    private static final String[] switchKeys = {"swt_follow_qua_video", "swt_tym_video_ngau_nien", "swt_back_follow", "swt_back_to_home"};

    public static void saveSettings(SettingsFragment2 fragment, View v) {
        EditText editTextStopWorkCount = v.findViewById(R.id.stop_work_count);

        // Lấy RadioButton được chọn trong RadioGroup
        RadioGroup radioGroup = v.findViewById(R.id.rdb_type_job);
        // Expects one button to be checked. When none is, getCheckedRadioButtonId returns -1 and
        // no view is found.
        RadioButton selectedRadioButton = v.findViewById(radioGroup.getCheckedRadioButtonId());

        SharedPreferences sharedPreferences = fragment.requireContext().getSharedPreferences("viet_tool_tiktok", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("stop_work_count", editTextStopWorkCount.getText().toString());
        // Stores the button's label, not its id, and onCreateView matches that same label.
        // Renaming a label in the layout therefore breaks older stored values.
        edit.putString("rdb_type_job_now", selectedRadioButton.getText().toString());
        // All four switches are written on every save, whichever one changed. With the count and
        // the job type, that makes the 6 keys the screen test counts.
        for (int i = 0; i < switchIds.length; i++) {
            edit.putBoolean(switchKeys[i], ((SwitchCompat)v.findViewById(switchIds[i])).isChecked());
        }
        edit.apply();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings2, container, false);
        SharedPreferences sharedPreferences = this.requireContext().getSharedPreferences("viet_tool_tiktok", Context.MODE_PRIVATE);

        EditText editTextStopWorkCount = view.findViewById(R.id.stop_work_count);
        // The default "300" is only shown and is not stored until an edit.
        editTextStopWorkCount.setText(sharedPreferences.getString("stop_work_count", "300"));
        editTextStopWorkCount.addTextChangedListener(new InputWatcher(this, view, 1));

        // Chọn RadioButton có chữ bằng giá trị lưu trữ
        RadioGroup radioGroup = view.findViewById(R.id.rdb_type_job);
        String storedValue = sharedPreferences.getString("rdb_type_job_now", "Follow");
        // Every child must be a RadioButton or the cast throws. With "Tym" stored, only the button
        // labelled Tym ends up checked, and a stored value that matches no label leaves none
        // checked.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setChecked(radioButton.getText().toString().equals(storedValue));
        }
        // Attached after the loop, so restoring the checked button saves nothing.
        radioGroup.setOnCheckedChangeListener(new GroupCheckListener(this, view, 1));

        for (int i = 0; i < switchIds.length; i++) {
            SwitchCompat swt = view.findViewById(switchIds[i]);
            swt.setChecked(sharedPreferences.getBoolean(switchKeys[i], false));
            // The index i doubles as the listener's kind, so it must follow the array order.
            swt.setOnCheckedChangeListener(new SwitchCheckListener2(this, view, i));
        }
        return view;
    }
}
