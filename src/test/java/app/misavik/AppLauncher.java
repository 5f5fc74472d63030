package app.misavik;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubs.SettingsServer;

/**
 * The app's start (not a test): starts the settings-server replacement, points the app at it through the JVM's
 * https.proxyHost/https.proxyPort and trusts its certificate, builds MainActivity under Robolectric and prints the
 * settings screen's fields.
 * Run: mvn -B -ntp -q test -Dtest=AppLauncher
 */
// java.net.URL gives the JDK's HTTPS client here, which fails with Robolectric's Conscrypt provider first in line
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    static SettingsServer startSettingsServer() throws IOException {
        SettingsServer server = SettingsServer.start(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.proxy.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(server.tls.getSocketFactory());
        return server;
    }

    @Test
    public void launch() throws IOException {
        SettingsServer server = startSettingsServer();
        System.out.println("Settings server replacement behind the proxy on " + server.proxy.getLocalSocketAddress());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity.findViewById(R.id.fragment_container));
        server.stop();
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
