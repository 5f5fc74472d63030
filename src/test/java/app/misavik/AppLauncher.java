package app.misavik;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.SettingsServer;

/**
 * The app's start (not a test): starts the settings-server replacement, points the app at it through the JVM's
 * http.proxyHost/http.proxyPort, builds MainActivity under Robolectric and prints the settings screen's fields.
 * Run: mvn -B -ntp -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    static HttpServer startSettingsServer() throws IOException {
        HttpServer server = SettingsServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    @Test
    public void launch() throws IOException {
        HttpServer server = startSettingsServer();
        System.out.println("Settings server replacement on " + server.getAddress());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity.findViewById(R.id.fragment_container));
        server.stop(0);
    }

    static void print(View view) {
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof EditText) {
            System.out.println(name + " = " + ((EditText) view).getText());
        } else if (view instanceof RadioGroup) {
            RadioButton checked = view.findViewById(((RadioGroup) view).getCheckedRadioButtonId());
            System.out.println(name + " = " + (checked == null ? "" : checked.getText()));
        } else if (view instanceof CompoundButton) {
            System.out.println(name + " = " + ((CompoundButton) view).isChecked());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
