/*
 * Drives the splash screen under Robolectric. It resets two saved values, shows fullscreen with a
 * background, and opens the home screen after about three seconds, passing the stream URL along.
 * Other tests check that its language overrides the device's, that losing connectivity shows a
 * blocking dialog and holds navigation until the network returns, and that the manifest declares
 * the C2D_MESSAGE permission with signature protection.
 */
package radio.doxa.estereocom.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.impacrecords.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import radio.doxa.estereocom.AppController;
import radio.doxa.estereocom.R;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * Pops the intent queued by the last startActivity; each call consumes one, so null means
     * nothing was started since the previous call.
     */
    private Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void start() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the values are in place before the splash's onCreate
        // reads and resets them.
        prefs.edit().putBoolean("finish", true).putString("hours", "1").commit();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertFalse(prefs.getBoolean("finish", true));
        assertEquals("", prefs.getString("hours", null));
        assertNotNull(splash.findViewById(R.id.splashScreenLayout).getBackground());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // The clock advances in two steps: nothing has started at 2500 ms and home has started by
        // 3000 ms, which pins the delay between the two.
        ShadowLooper.idleMainLooper(2500, MILLISECONDS);
        assertNull(nextStartedActivity());
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        Intent home = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building the home screen from the captured intent checks the extras end to end, from
        // splash to the visible URL.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals(AppController.STREAMING_URL,
                ((TextView) homeActivity.findViewById(R.id.streamUrl)).getText().toString());
    }

    @Test
    @Config(qualifiers = "fr")
    public void language() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(AppController.LANGUAGE,
                splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void noConnection() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        // The current network info is kept so that connectivity can be restored later in the test.
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        // The broadcast reaches the splash's receiver only once idleMainLooper runs the queued
        // work.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.lost_internet),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // 3500 ms is past the normal delay, so a null here shows that navigation is held while
        // offline.
        ShadowLooper.idleMainLooper(3500, MILLISECONDS);
        assertNull(nextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(up);
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The controller now holds a different instance, so reconnecting recreated the splash; the
        // 3000 ms that follow are the new instance's full delay.
        assertTrue(controller.get() != splash);
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declaresC2dMessagePermission() throws Exception {
        PermissionInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        // Exact equality also rules out any extra protection flags on the permission.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.protectionLevel);
    }
}
