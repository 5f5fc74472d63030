/*
 * Shows one settings screen at a time in the fragment container and swaps it for the screen that
 * matches the selected item in the bottom bar.
 */
package app.misavik;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigator);
        // Mỗi mục của thanh dưới hiện màn hình cài đặt của nó
        bottomNavigationView.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            // Any id other than the two checked here falls through to SettingsFragment. A new
            // bottom item with no case here therefore shows the first screen.
            showFragment(id == R.id.settingsFragment2 ? new SettingsFragment2()
                    : id == R.id.otherSettingsFragment ? new OtherSettingsFragment() : new SettingsFragment());
            // Returning true makes the bar mark the tapped item as selected.
            return true;
        });
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // shown fragment itself, and replacing it here would drop that state.
        if (savedInstanceState == null) {
            showFragment(new SettingsFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // commit() schedules the swap on the main thread instead of running it at once, so the
        // tests idle the main looper before they look.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
