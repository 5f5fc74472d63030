/*
 * Robolectric tests of the upload and download buttons against the SettingsServer that AppLauncher
 * starts, reached through the JVM's HTTPS proxy settings. A wrapping ProxySelector records the
 * thread of each connection, so clickAndWait can check the network work leaves the main thread and
 * can wait for it to finish. The tests check which keys are sent, which keys are never sent or
 * overwritten, the toast and the selected bottom item afterwards.
 */
package app.misavik;

import static app.misavik.SettingsScreensTest.prefs;
import static app.misavik.SettingsScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import stubs.SettingsServer;

// java.net.URL gives the JDK's HTTPS client here, which fails with Robolectric's Conscrypt provider first in line
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {
    /**
     * Started once for the whole class and shared by every test.
     */
    static SettingsServer server;
    /**
     * Captured at class load, before the replacement. It is delegated to and restored in
     * stopServer.
     */
    static final ProxySelector systemProxies = ProxySelector.getDefault();
    /**
     * Thread-safe, because select adds from network threads while the test thread polls.
     */
    static final BlockingQueue<Thread> networkThreads = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppLauncher.startSettingsServer();
        // Notes the thread of each connection
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // select runs on the thread that opens the connection, so this records which
                // thread did the network work.
                networkThreads.add(Thread.currentThread());
                // Delegates so that the https.proxyHost setting still routes traffic to the
                // server.
                return systemProxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                systemProxies.connectFailed(uri, address, e);
            }
        });
    }

    @AfterClass
    public static void stopServer() throws IOException {
        // Restores the normal selector so that later test classes are unaffected.
        ProxySelector.setDefault(systemProxies);
        server.stop();
    }

    // Clicks the button, checks that its network work runs off the UI thread and waits until that work has shown.
    static void clickAndWait(MainActivity activity, int button) throws InterruptedException {
        // Clears the connections made before the click, including the test's own, so poll sees
        // only this click's work.
        networkThreads.clear();
        activity.findViewById(button).performClick();
        // Waits up to 10 seconds for the first connection the click starts.
        Thread network = networkThreads.poll(10, TimeUnit.SECONDS);
        assertNotSame("network work on the UI thread", Looper.getMainLooper().getThread(), network);
        // Joins the network thread for up to 10 seconds so its work is done. idle() then runs what
        // it posted to the main thread, such as the toast.
        network.join(10_000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String settingsOnServer(String user) throws IOException {
        // Like the app's requests, this goes through the proxy that AppLauncher set, with the user
        // name in the query.
        URL url = new URL("https://tool-server.example/myweb/download_setting.php?user=" + user);
        // The "\\A" delimiter makes the whole response body a single token.
        return new Scanner(url.openStream(), StandardCharsets.UTF_8).useDelimiter("\\A").next();
    }

    @Test
    public void uploadSendsSettingsLessExcludedKeys() throws Exception {
        // user_name chooses the server account. The token and the work account are local keys that
        // must not be uploaded.
        prefs().edit().putString("user_name", "an").putString("token", "secret").putString("txt_user_account_work", "w").commit();
        MainActivity activity = start(R.id.settingsFragment);
        ((EditText) activity.findViewById(R.id.from_time)).setText("6");
        clickAndWait(activity, R.id.btn_up_load_acc);
        // The server answers with JSON whose "setting" object holds the uploaded keys.
        JSONObject setting = new JSONObject(settingsOnServer("an")).getJSONObject("setting");
        assertEquals("6", setting.getString("from_time"));
        assertEquals("Mở link", setting.getString("rdb_type_wordk"));
        assertEquals(false, setting.getBoolean("swt_back_follow"));
        // None of these five keys may appear in the upload, whether or not it was stored locally.
        for (String excluded : new String[] {"user_name", "token", "txt_user_account_work", "rdb_type_app_now", "rdb_type_job_now"}) {
            assertFalse(excluded, setting.has(excluded));
        }
        assertEquals("Đã tải lên", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWritesSettingsButExcludedKeys() throws Exception {
        // Seeds the server account directly with a form body. The JSON is sent as it is, without
        // URL encoding.
        HttpURLConnection post = (HttpURLConnection) new URL("https://tool-server.example/myweb/update_setting.php").openConnection();
        post.setDoOutput(true);
        try (OutputStream body = post.getOutputStream()) {
            body.write("user=binh&setting={\"from_time\":\"5\",\"swt_back_follow\":true,\"token\":\"other\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        // The server's from_time 5 must replace the local 9, but the local token "mine" must
        // survive the server's "other".
        prefs().edit().putString("user_name", "binh").putString("token", "mine").putString("from_time", "9").commit();
        MainActivity activity = start(R.id.settingsFragment);
        clickAndWait(activity, R.id.btn_down_load_acc);
        assertEquals("5", prefs().getString("from_time", null));
        assertEquals(true, prefs().getBoolean("swt_back_follow", false));
        assertEquals("mine", prefs().getString("token", null));
        // After a download, the bottom bar has moved to the third screen.
        assertEquals(R.id.otherSettingsFragment, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigator)).getSelectedItemId());
        assertEquals("Đã cập nhật cài đặt", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadForUnknownUserChangesNothing() throws Exception {
        prefs().edit().putString("user_name", "chi").putString("from_time", "7").commit();
        MainActivity activity = start(R.id.settingsFragment);
        clickAndWait(activity, R.id.btn_down_load_acc);
        assertEquals("7", prefs().getString("from_time", null));
        // Still only the 2 keys stored above, so an unknown user adds nothing.
        assertEquals(2, prefs().getAll().size());
        assertEquals(R.id.settingsFragment, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigator)).getSelectedItemId());
        // No toast is shown at all for an unknown user.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
