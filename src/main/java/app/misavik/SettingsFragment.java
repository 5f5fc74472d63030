package app.misavik;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment {
    public static void saveSettings(SettingsFragment fragment, View v) {
        EditText editTextFromTime = v.findViewById(R.id.from_time);
        EditText editTextToTime = v.findViewById(R.id.to_time);
        EditText editTextStopWorkCoin = v.findViewById(R.id.stop_work_coin);
        EditText editTextStopWhenCoin = v.findViewById(R.id.stop_when_coin);
        EditText editTextGuiJob = v.findViewById(R.id.gui_job);
        EditText editTextStopWorkCount = v.findViewById(R.id.stop_work_count);
        EditText editTextNumberAcc = v.findViewById(R.id.number_acc_nha);
        EditText editTextNumberTat = v.findViewById(R.id.number_tat_app);
        EditText editTextWait = v.findViewById(R.id.wait_for_new_job);
        EditText editTextTimer = v.findViewById(R.id.txt_timer);
        EditText editTextJob = v.findViewById(R.id.txt_job_nghi);
        EditText kieuJob = v.findViewById(R.id.txt_time_nghi_job);


        // Lấy RadioGroup từ layout
        RadioGroup radioGroup = v.findViewById(R.id.rdb_type_job);

        // Lấy RadioButton được chọn trong RadioGroup
        int selectedId = radioGroup.getCheckedRadioButtonId();
        RadioButton selectedRadioButton = (RadioButton)v.findViewById(selectedId);

        String selectedTypedJob = selectedRadioButton.getText().toString();

        RadioGroup radioGroup2 = v.findViewById(R.id.rdb_type_wordk);

        // Lấy RadioButton được chọn trong RadioGroup
        int selectedId2 = radioGroup2.getCheckedRadioButtonId();
        RadioButton selectedRadioButton2 = (RadioButton)v.findViewById(selectedId2);

        String selectedTypedWork = selectedRadioButton2.getText().toString();

        // Lấy RadioGroup từ layout
        RadioGroup radioGroup3 = v.findViewById(R.id.rdb_type_app);

        // Lấy RadioButton được chọn trong RadioGroup
        int selectedId3 = radioGroup3.getCheckedRadioButtonId();
        RadioButton selectedRadioButton3 = (RadioButton)v.findViewById(selectedId3);

        String selectedTypedApp = selectedRadioButton3.getText().toString();

        SwitchCompat swtTym = v.findViewById(R.id.swt_tym_video_ngau_nien);
        boolean isEnabledTym = swtTym.isChecked();

        SwitchCompat swtFollow = v.findViewById(R.id.swt_follow_qua_video);
        boolean isEnabledFollow = swtFollow.isChecked();

        SwitchCompat swtBackFollow = v.findViewById(R.id.swt_back_follow);
        boolean isEnabledBackFollow = swtBackFollow.isChecked();

        SwitchCompat swtQuayHome = v.findViewById(R.id.swt_back_to_home);
        boolean isEnabledQuayHome = swtQuayHome.isChecked();

        SharedPreferences sharedPreferences = fragment.requireContext().getSharedPreferences("viet_tool_tiktok", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        edit.putString("number_acc_nha", editTextNumberAcc.getText().toString());
        edit.putString("number_tat_app", editTextNumberTat.getText().toString());
        edit.putString("gui_job", editTextGuiJob.getText().toString());
        edit.putString("stop_when_coin", editTextStopWhenCoin.getText().toString());
        edit.putString("from_time", editTextFromTime.getText().toString());
        edit.putString("to_time", editTextToTime.getText().toString());
        edit.putString("stop_work_coin", editTextStopWorkCoin.getText().toString());
        edit.putString("rdb_type_job_now", selectedTypedJob);
        edit.putString("rdb_type_wordk", selectedTypedWork);
        edit.putString("rdb_type_app_now", selectedTypedApp);
        edit.putString("stop_work_count", editTextStopWorkCount.getText().toString());
        edit.putString("wait_for_new_job", editTextWait.getText().toString());
        edit.putBoolean("swt_tym_video_ngau_nien", isEnabledTym);
        edit.putBoolean("swt_follow_qua_video", isEnabledFollow);
        edit.putBoolean("swt_back_follow", isEnabledBackFollow);
        edit.putBoolean("swt_back_to_home", isEnabledQuayHome);
        edit.putString("txt_timer", editTextTimer.getText().toString());
        edit.putString("txt_job_nghi", editTextJob.getText().toString());
        edit.putString("txt_time_nghi_job", kieuJob.getText().toString());
        edit.apply();
    }

    public final boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String param1 = args.getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        InputWatcher editTextWatcher = new InputWatcher(this, view,0);
        SharedPreferences sharedPreferences = this.requireContext().getSharedPreferences("viet_tool_tiktok", Context.MODE_PRIVATE);

        // Tìm thành phần EditText trong layout
        EditText editTextFromTime = view.findViewById(R.id.from_time);
        String storedValue = sharedPreferences.getString("from_time", "8");
        // Xuất hiện giá trị trong EditText
        editTextFromTime.setText(storedValue);

        EditText editTextJob = view.findViewById(R.id.txt_job_nghi);
        String editTextJobStr = sharedPreferences.getString("txt_job_nghi", "100");
        // Xuất hiện giá trị trong EditText
        editTextJob.setText(editTextJobStr);

        EditText kieuJob = view.findViewById(R.id.txt_time_nghi_job);
        String kieuJobStr = sharedPreferences.getString("txt_time_nghi_job", "10");
        // Xuất hiện giá trị trong EditText
        kieuJob.setText(kieuJobStr);

        editTextFromTime.addTextChangedListener(editTextWatcher);
        editTextJob.addTextChangedListener(editTextWatcher);
        kieuJob.addTextChangedListener(editTextWatcher);
        // Tìm thành phần EditText trong layout
        EditText editTextToTime = view.findViewById(R.id.to_time);
        String storedValue2 = sharedPreferences.getString("to_time", "8");
        // Xuất hiện giá trị trong EditText
        editTextToTime.setText(storedValue2);
        editTextToTime.addTextChangedListener(editTextWatcher);
        // Tìm thành phần EditText trong layout
        EditText editTextStopWhenCoin = view.findViewById(R.id.stop_when_coin);
        String storedValue3 = sharedPreferences.getString("stop_when_coin", "5");
        // Xuất hiện giá trị trong EditText
        editTextStopWhenCoin.setText(storedValue3);
        editTextStopWhenCoin.addTextChangedListener(editTextWatcher);
        EditText editTextTimer = view.findViewById(R.id.txt_timer);
        String storedValue9 = sharedPreferences.getString("txt_timer", "0");
        // Xuất hiện giá trị trong EditText
        editTextTimer.setText(storedValue9);
        editTextTimer.addTextChangedListener(editTextWatcher);



        // Tìm thành phần EditText trong layout
        EditText editTextStopWorkCoin = view.findViewById(R.id.stop_work_coin);
        String storedValue4 = sharedPreferences.getString("stop_work_coin", "8");
        // Xuất hiện giá trị trong EditText
        editTextStopWorkCoin.setText(storedValue4);
        editTextStopWorkCoin.addTextChangedListener(editTextWatcher);
        // Tìm thành phần EditText trong layout
        EditText editTextGuiJob = view.findViewById(R.id.gui_job);
        String storedValue5 = sharedPreferences.getString("gui_job", "8");
        // Xuất hiện giá trị trong EditText
        editTextGuiJob.setText(storedValue5);
        editTextGuiJob.addTextChangedListener(editTextWatcher);
        // Tìm thành phần EditText trong layout
        EditText editTextNumberAcc = view.findViewById(R.id.number_acc_nha);
        String storedValue6 = sharedPreferences.getString("number_acc_nha", "3");
        // Xuất hiện giá trị trong EditText
        editTextNumberAcc.setText(storedValue6);
        editTextNumberAcc.addTextChangedListener(editTextWatcher);
        // Tìm thành phần EditText trong layout
        EditText editTextWait = view.findViewById(R.id.wait_for_new_job);
        String storedValue7 = sharedPreferences.getString("wait_for_new_job", "1");
        // Xuất hiện giá trị trong EditText
        editTextWait.setText(storedValue7);
        editTextWait.addTextChangedListener(editTextWatcher);
        // Tìm thành phần EditText trong layout
        EditText editTextNumberTat = view.findViewById(R.id.number_tat_app);
        String storedValue8 = sharedPreferences.getString("number_tat_app", "0");
        // Xuất hiện giá trị trong EditText
        editTextNumberTat.setText(storedValue8);
        editTextNumberTat.addTextChangedListener(editTextWatcher);
        // Tìm thành phần EditText trong layout
        EditText editTextStopWorkCount = view.findViewById(R.id.stop_work_count);
        String storedValue10 = sharedPreferences.getString("stop_work_count", "300");
        // Xuất hiện giá trị trong EditText
        editTextStopWorkCount.setText(storedValue10);
        editTextStopWorkCount.addTextChangedListener(editTextWatcher);

        Button button = view.findViewById(R.id.btn_up_load_acc);
        button.setOnClickListener(new SettingsButtonListener(this,sharedPreferences,0));
        // Bắt sự kiện khi nút được bấm
        Button down = view.findViewById(R.id.btn_down_load_acc);
        down.setOnClickListener(new SettingsButtonListener(this,sharedPreferences,1));
        // Tìm thành phần RadioGroup trong layout bằng ID
        RadioGroup radioGroup = view.findViewById(R.id.rdb_type_job);
        GroupCheckListener checkListener = new GroupCheckListener(this,view,0);
        // Tìm RadioButton tương ứng với giá trị lưu trữ
        String storedValue11 = sharedPreferences.getString("rdb_type_job_now", "Follow");
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View view1 = radioGroup.getChildAt(i);
            if (view1 instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view1;
                String buttonText = radioButton.getText().toString();
                if (buttonText.equals(storedValue11)) {
                    radioButton.setChecked(true);
                    break;
                }
            }
        }

        SwitchCompat swt_follow = (SwitchCompat) view.findViewById(R.id.swt_follow_qua_video);
        // Gán giá trị lưu trữ vào Switch
        swt_follow.setChecked(sharedPreferences.getBoolean("swt_follow_qua_video", false));
        swt_follow.setOnCheckedChangeListener(new SwitchCheckListener(this,view,0));
        // Tìm thành phần Switch trong layout
        SwitchCompat swt_tym = (SwitchCompat) view.findViewById(R.id.swt_tym_video_ngau_nien);
        // Gán giá trị lưu trữ vào Switch
        swt_tym.setChecked(sharedPreferences.getBoolean("swt_tym_video_ngau_nien", false));
        swt_tym.setOnCheckedChangeListener(new SwitchCheckListener(this,view,1));

        SwitchCompat swt_back_flollow = (SwitchCompat) view.findViewById(R.id.swt_back_follow);
        // Gán giá trị lưu trữ vào Switch
        swt_back_flollow.setChecked(sharedPreferences.getBoolean("swt_back_follow", false));
        swt_back_flollow.setOnCheckedChangeListener(new SwitchCheckListener(this,view,2));

        // Tìm thành phần Switch trong layout
        SwitchCompat swt_back_to_home = (SwitchCompat) view.findViewById(R.id.swt_back_to_home);
        // Gán giá trị lưu trữ vào Switch
        swt_back_to_home.setChecked(sharedPreferences.getBoolean("swt_back_to_home", false));
        swt_back_to_home.setOnCheckedChangeListener(new SwitchCheckListener(this,view,3));


        // Đăng ký sự kiện khi người dùng chọn RadioButton
        radioGroup.setOnCheckedChangeListener(checkListener);

        // Tìm thành phần RadioGroup trong layout bằng ID
        RadioGroup radioGroup3 = view.findViewById(R.id.rdb_type_app);

        PackageManager packageManager = getActivity().getPackageManager();
        RadioButton rdb_app1 = view.findViewById(R.id.rdb_tiktok_thuong);
        RadioButton rdb_app2 = view.findViewById(R.id.rdb_tiktok_ngoai);
        RadioButton rdb_app3 = view.findViewById(R.id.rdb_tiktok_lite);
        RadioButton rdb_app4 = view.findViewById(R.id.rdb_tiktok_now);
        RadioButton rdb_app5 = view.findViewById(R.id.rdb_tiktok_lite_my);
        RadioButton rdb_app6 = view.findViewById(R.id.rdb_tiktok_lite_v2);

        // Tìm RadioButton tương ứng với giá trị lưu trữ
        String storedValue12 = sharedPreferences.getString("rdb_type_app_now", "Tiktok thường");

        try {
            // Kiểm tra xem các ứng dụng cụ thể có được cài đặt không
            List<String> installedApps = new ArrayList<>();

            // Kiểm tra và ẩn RadioButton cho từng ứng dụng không được cài đặt
            if (!isPackageInstalled(packageManager, "com.ss.android.ugc.trill")) {
                rdb_app1.setVisibility(View.INVISIBLE);
            } else {
                rdb_app1.setVisibility(View.VISIBLE);
                installedApps.add("Tiktok thường");
            }

            if (!isPackageInstalled(packageManager, "com.zhiliaoapp.musically")) {
                rdb_app2.setVisibility(View.INVISIBLE);
            } else {
                rdb_app2.setVisibility(View.VISIBLE);
                installedApps.add("Tiktok ngoại");
            }

            if (!isPackageInstalled(packageManager, "com.tiktok.lite.go")) {
                rdb_app5.setVisibility(View.INVISIBLE);
            } else {
                rdb_app5.setVisibility(View.VISIBLE);
                installedApps.add("Tiktok lite mỹ");
            }

            if (!isPackageInstalled(packageManager, "com.zhiliaoapp.musically.go")) {
                rdb_app3.setVisibility(View.INVISIBLE);
            } else {
                rdb_app3.setVisibility(View.VISIBLE);
                installedApps.add("Tiktok lite");
            }
            if (!isPackageInstalled(packageManager, "com.bytedance.snail")) {
                rdb_app4.setVisibility(View.INVISIBLE);
            } else {
                installedApps.add("Tiktok now");
            }
            if (!isPackageInstalled(packageManager, "com.ss.android.ugc.tiktok.lite")) {
                rdb_app6.setVisibility(View.INVISIBLE);
            } else {
                rdb_app6.setVisibility(View.VISIBLE);
                installedApps.add("Tiktok Lite v2");
            }

            // Kiểm tra xem có ít nhất một ứng dụng được cài đặt không
            if (installedApps.isEmpty()) {
                // Không có bất kỳ ứng dụng nào được cài đặt: chọn "Tiktok thường"
                storedValue12 = "Tiktok thường";
            }
        } catch (Exception e) {
        }

        for (int i = 0; i < radioGroup3.getChildCount(); i++) {
            View view1 = radioGroup3.getChildAt(i);
            if (view1 instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view1;
                String buttonText = radioButton.getText().toString();
                if (buttonText.equals(storedValue12)) {
                    try {
                        radioButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                    radioButton.setChecked(true);
                    break;
                }
            }
        }

        // Đăng ký sự kiện khi người dùng chọn RadioButton
        radioGroup3.setOnCheckedChangeListener(checkListener);

        // Tìm thành phần RadioGroup trong layout bằng ID
        RadioGroup radioGroup2 = view.findViewById(R.id.rdb_type_wordk);
        // Tìm RadioButton tương ứng với giá trị lưu trữ
        String storedValue13 = sharedPreferences.getString("rdb_type_wordk", "Mở link");
        for (int i = 0; i < radioGroup2.getChildCount(); i++)    {
            View view1 = radioGroup2.getChildAt(i);
            if (view1 instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view1;
                String buttonText = radioButton.getText().toString();
                if (buttonText.equals(storedValue13)) {
                    radioButton.setChecked(true);
                    break;
                }
            }
        }
        // Đăng ký sự kiện RadioButton

        radioGroup2.setOnCheckedChangeListener(checkListener);

        return view;

    }

}
