/*
 * Robolectric tests of the three settings screens, using the shared preferences file the fragments
 * use. The helpers start MainActivity, switch screens through the bottom bar and read a field's
 * text or a group's checked label. The tests check defaults, loading stored values, that one edit
 * writes a whole screen, and which app choices are visible.
 */
package app.misavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * The same file name the fragments open, so the tests see exactly what the screens store.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("viet_tool_tiktok", Context.MODE_PRIVATE);
    }

    /**
     * setup() runs the activity through create, start and resume. Selecting the item fires
     * MainActivity's listener.
     */
    static MainActivity start(int bottomItem) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigator)).setSelectedItemId(bottomItem);
        // Runs the fragment commit, which otherwise stays pending on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(MainActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * The lookup goes through the activity, so the checked button's id must be unique across the
     * shown screen.
     */
    static String checked(MainActivity activity, int groupId) {
        RadioGroup group = activity.findViewById(groupId);
        return ((RadioButton) activity.findViewById(group.getCheckedRadioButtonId())).getText().toString();
    }

    @Test
    public void opensOnSettingsScreenWithDefaults() {
        // Built without start(), so the first screen is the one onCreate shows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        assertEquals("8", text(activity, R.id.from_time));
        assertEquals("300", text(activity, R.id.stop_work_count));
        assertEquals("100", text(activity, R.id.txt_job_nghi));
        assertEquals("Follow", checked(activity, R.id.rdb_type_job));
        assertEquals("Mở link", checked(activity, R.id.rdb_type_wordk));
        assertFalse(((CompoundButton) activity.findViewById(R.id.swt_back_to_home)).isChecked());
        // Showing the defaults writes nothing. They exist only in the fields until an edit.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void storedSettingsLoad() {
        // commit() writes synchronously, so the values are stored before the activity reads them.
        prefs().edit().putString("from_time", "6").putString("rdb_type_job_now", "Tym")
                .putString("rdb_type_wordk", "Tìm kiếm").putBoolean("swt_back_follow", true).commit();
        MainActivity activity = start(R.id.settingsFragment);
        assertEquals("6", text(activity, R.id.from_time));
        assertEquals("Tym", checked(activity, R.id.rdb_type_job));
        assertEquals("Tìm kiếm", checked(activity, R.id.rdb_type_wordk));
        assertTrue(((CompoundButton) activity.findViewById(R.id.swt_back_follow)).isChecked());
    }

    @Test
    public void eachEditSavesAllSettings() {
        MainActivity activity = start(R.id.settingsFragment);
        ((EditText) activity.findViewById(R.id.gui_job)).setText("12");
        assertEquals("12", prefs().getString("gui_job", null));
        // One edit stores the whole first screen, 19 keys, not just gui_job.
        assertEquals(19, prefs().getAll().size());
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.rdb_type_wordk)).getChildAt(1)).performClick();
        assertEquals("Tìm kiếm", prefs().getString("rdb_type_wordk", null));
        activity.findViewById(R.id.swt_tym_video_ngau_nien).performClick();
        assertTrue(prefs().getBoolean("swt_tym_video_ngau_nien", false));
    }

    @Test
    public void onlyInstalledAppsShow() {
        MainActivity activity = start(R.id.settingsFragment);
        // This is the default app choice when no matching package is installed.
        assertEquals("Tiktok thường", checked(activity, R.id.rdb_type_app));

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.zhiliaoapp.musically";
        // Registers the package in Robolectric's package manager, so the screen treats that app as
        // installed.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        prefs().edit().putString("rdb_type_app_now", "Tiktok ngoại").commit();
        // A fresh start so the screen reads the stored choice and the installed packages again.
        activity = start(R.id.settingsFragment);
        assertEquals("Tiktok ngoại", checked(activity, R.id.rdb_type_app));
        RadioGroup apps = activity.findViewById(R.id.rdb_type_app);
        for (int i = 0; i < apps.getChildCount(); i++) {
            View app = apps.getChildAt(i);
            // Only the installed app's button stays VISIBLE. The others are INVISIBLE, which keeps
            // their layout space.
            assertEquals(app.getId() == R.id.rdb_tiktok_ngoai ? View.VISIBLE : View.INVISIBLE, app.getVisibility());
        }
    }

    @Test
    public void secondSettingsScreenSaves() {
        MainActivity activity = start(R.id.settingsFragment2);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment2);
        assertEquals("300", text(activity, R.id.stop_work_count));
        // A switch click saves the whole screen, so the job type is already stored below although
        // it was never clicked.
        activity.findViewById(R.id.swt_back_to_home).performClick();
        assertTrue(prefs().getBoolean("swt_back_to_home", false));
        assertEquals("Follow", prefs().getString("rdb_type_job_now", null));
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.rdb_type_job)).getChildAt(1)).performClick();
        assertEquals("Tym", prefs().getString("rdb_type_job_now", null));
        ((EditText) activity.findViewById(R.id.stop_work_count)).setText("50");
        assertEquals("50", prefs().getString("stop_work_count", null));
        // 6 keys: the count, the job type and four switches. The first screen wrote nothing while
        // it was shown.
        assertEquals(6, prefs().getAll().size());
    }

    @Test
    public void otherSettingsScreenSaves() {
        MainActivity activity = start(R.id.otherSettingsFragment);
        ((EditText) activity.findViewById(R.id.txt_user_account_work)).setText("worker");
        assertEquals("worker", prefs().getString("txt_user_account_work", null));
        // The untouched password is stored as an empty string, so both fields are saved together.
        assertEquals("", prefs().getString("txt_pass_account_work", null));
    }
}
