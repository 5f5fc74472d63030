/*
 * Uploads or downloads the current user's stored settings over HTTP when a settings button is
 * clicked, with kind choosing the direction. The work runs on a new thread. Upload sends every
 * preference except keys matching an exclusion list, as a JSON string inside a form POST. Download
 * reads a JSON reply and writes its values into a preferences file, then switches the bottom
 * navigation and shows a toast on the UI thread. Network and parsing failures are only printed and
 * never reported to the user.
 */
package app.misavik;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

public final class SettingsButtonListener implements View.OnClickListener {

    /**
     * 0 selects upload, and any other value selects download.
     */
    public final int kind;
    public final SettingsFragment settingsFragment;
    /**
     * Supplies the user name for both directions and the settings that are uploaded. Downloads
     * write through a preferences file the activity opens by name instead.
     */
    public final SharedPreferences preferences;
    /**
     * Matches by substring, not equality: rdb_type_job_now contains rdb_type_job and is excluded
     * too, as is any key containing token. Only the download path calls this; upload repeats the
     * same list inline.
     */
    private static boolean isExcludedKey(String key) {
        String[] excluded = {"user_name", "pass_word", "txt_pass_account_work", "txt_user_account_work", "token", "rdb_type_app", "rdb_type_job"};
        for (String s : excluded) {
            if (key.contains(s)) {
                return true;
            }
        }
        return false;
    }

    public SettingsButtonListener(SettingsFragment settingsFragment, SharedPreferences sharedPreferences, int kind){
        this.kind = kind;
        this.settingsFragment = settingsFragment;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        // Mạng không chạy trên luồng giao diện; kết quả hiện trên activity đã bấm nút
        Activity activity = settingsFragment.getActivity();
        // Each click starts a separate thread, so rapid clicks can run several transfers at once.
        new Thread(() -> {
            switch (kind){
                case 0: {
                    try {
                        // Tạo URL đến tệp PHP của bạn
                        URL url = new URL("https://tool-server.example/myweb/update_setting.php");

                        // Mở kết nối HTTP
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // Output must be enabled before getOutputStream, which is called next to
                        // obtain the request body writer.
                        connection.setDoOutput(true);
                        // Tạo đối tượng để ghi dữ liệu vào kết nối
                        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());

                        // An empty or absent user name ends the whole process through System.exit
                        // before any body is written.
                        String username = preferences.getString("user_name", "");
                        if(username.equals("")){
                            System.exit(1);
                        }
                        // Lấy tất cả các cài đặt từ SharedPreferences
                        Map<String, ?> allSettings = preferences.getAll();
                        JSONObject jsonObject = new JSONObject();
                        // Lặp qua các cài đặt trong SharedPreferences và thêm chúng vào JSONObject

                        for (Map.Entry<String, ?> entry : allSettings.entrySet()) {
                            // A failing put is caught per entry, so one bad value skips only that
                            // key.
                            try {
                                // Starts true and is cleared if the key contains any excluded
                                // string, using the same substring rule as isExcludedKey.
                                boolean check = true;
                                // Các khóa không được tải lên
                                ArrayList<String> list = new ArrayList<>();
                                list.add("user_name");
                                list.add("pass_word");
                                list.add("txt_pass_account_work");
                                list.add("txt_user_account_work");
                                list.add("token");
                                list.add("rdb_type_app");
                                list.add("rdb_type_job");
                                // Lặp qua ArrayList và so sánh với các chuỗi cần kiểm tra
                                for (String s : list) {
                                    if (entry.getKey().contains(s)) {
                                        check = false;
                                        break; // Kết thúc vòng lặp nếu tìm thấy chuỗi
                                    }
                                }
                                // Kiểm tra xem mục nhập có chứa các chuỗi cần kiểm tra hay không
                                if (check) {
                                    // Nếu không chứa, thêm mục nhập vào JSONObject
                                    jsonObject.put(entry.getKey(), entry.getValue());
                                }
                            } catch (Exception e) {
                            }
                        }


                        // Ghi dữ liệu vào kết nối
                        writer.write("user=" + URLEncoder.encode(username, "UTF-8")
                                + "&setting=" + URLEncoder.encode(jsonObject.toString(), "UTF-8"));
                        // The body is flushed and closed before getResponseCode, which sends the
                        // request and waits for the status.
                        writer.flush();
                        writer.close();
                        connection.getOutputStream().close();

                        // Đọc và xử lý phản hồi từ máy chủ
                        InputStream responseStream;
                        // Integer division groups status codes: 200 or 204 give 2 and read the
                        // normal stream, while 404 gives 4 and reads the error stream.
                        if (connection.getResponseCode() / 100 == 2) {
                            responseStream = connection.getInputStream();
                        } else {
                            responseStream = connection.getErrorStream();
                        }
                        // The \A delimiter makes the whole stream one token. An empty body leaves
                        // hasNext false, which gives an empty string.
                        Scanner s = new Scanner(responseStream).useDelimiter("\\A");
                        String response = s.hasNext() ? s.next() : "";
                        s.close();
                        // Only a 2xx status produces the toast; the body read above is not used
                        // otherwise.
                        if (connection.getResponseCode() / 100 == 2) {
                            activity.runOnUiThread(() -> Toast.makeText(activity, "Đã tải lên",Toast.LENGTH_SHORT).show());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default: {
                    String response = "";
                    // Edits are staged here and committed only after the whole reply has been
                    // processed.
                    SharedPreferences.Editor edit = activity.getSharedPreferences("viet_tool_tiktok", Context.MODE_PRIVATE).edit();
                    try {
                        // Tạo URL đến tệp PHP của bạn
                        String urlString = "https://tool-server.example/myweb/download_setting.php?user="
                                + URLEncoder.encode(preferences.getString("user_name", ""), "UTF-8");
                        // The user name is URL-encoded into the query, and an absent one is sent
                        // as an empty value.
                        URL url = new URL(urlString);

                        // Mở kết nối HTTP
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");

                        // Đọc và xử lý phản hồi từ máy chủ
                        InputStream responseStream;
                        if (connection.getResponseCode() / 100 == 2) {
                            responseStream = connection.getInputStream();
                        } else {
                            responseStream = connection.getErrorStream();
                        }
                        Scanner s = new Scanner(responseStream).useDelimiter("\\A");
                        response = s.hasNext() ? s.next() : "";
                        s.close();

                        // A reply that is not a JSON object holding a setting object throws here,
                        // so the catch below skips every write and the toast.
                        JSONObject jsonResponse = new JSONObject(response);
                        JSONObject settingObject = jsonResponse.getJSONObject("setting");

                        // Ghi từng cài đặt vào SharedPreferences theo kiểu dữ liệu
                        Iterator<String> keys = settingObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Các khóa không được tải lên cũng không được ghi đè khi tải xuống
                            if (isExcludedKey(key)) {
                                continue;
                            }
                            Object value = settingObject.get(key);

                            // Each value is stored with the matching typed put. org.json yields
                            // Integer for whole numbers in int range, Long for larger ones and
                            // Double for decimals. A Double is narrowed to float, so 0.1 is stored
                            // as the nearest float. Arrays, nested objects and JSON null match no
                            // branch and are skipped.
                            if (value instanceof Boolean) {
                                edit.putBoolean(key, (Boolean) value);
                            } else if (value instanceof Integer) {
                                edit.putInt(key, (Integer) value);
                            } else if (value instanceof Double) {
                                edit.putFloat(key, ((Double) value).floatValue());
                            } else if (value instanceof Long) {
                                edit.putLong(key, (Long) value);
                            } else if (value instanceof String) {
                                edit.putString(key, (String) value);
                            }
                        }
                        // apply is reached only if no exception occurred, so a failure part way
                        // through leaves stored settings unchanged.
                        edit.apply();
                        // View changes must run on the main thread; the navigation selection
                        // happens before the toast.
                        activity.runOnUiThread(() -> {
                            BottomNavigationView bottomNavigationView = activity.findViewById(R.id.bottom_navigator);
                            bottomNavigationView.setSelectedItemId(R.id.otherSettingsFragment);
                            Toast.makeText(activity,"Đã cập nhật cài đặt", Toast.LENGTH_SHORT).show();
                        });
                    } catch (Exception e) {
                        // Failures are only printed to the log output, and the user sees no toast.
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }).start();
    }
}
