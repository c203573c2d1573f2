/*
 * Robolectric tests for EnvironmentManagerBridge. The bridge reads device state through a static
 * context and shows native alerts whose button presses are reported to UnityPlayer. Each test
 * starts the plugin activity and then clears the bridge's context, so the no-context defaults can
 * be checked before one is set. Alert tests press a button or back, drain the main looper, and
 * read the last message UnityPlayer recorded.
 */
package com.evtetec.glendale.environmentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.view.View;

import com.evtetec.starts.PluginActivity;
import com.evtetec.starts.PluginTestSupport;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentManagerBridgeTest {

    private PluginActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = PluginTestSupport.start();
        // The context is static, so clearing it keeps a value from an earlier test out of this
        // one.
        EnvironmentManagerBridge.setContext(null);
    }

    @Test
    public void gettersNeedTheContext() {
        // With no context the bridge answers with empty strings and false instead of failing.
        assertEquals("", EnvironmentManagerBridge.getBundleIdentifier());
        assertEquals("", EnvironmentManagerBridge.getBundleVersion());
        assertFalse(EnvironmentManagerBridge.getIsRestrictedProfile());

        EnvironmentManagerBridge.setContext(activity);
        // These values follow the test environment's default locale and the test app's package
        // data.
        assertEquals("en_US", EnvironmentManagerBridge.getLocale());
        assertEquals("USD", EnvironmentManagerBridge.getCurrencyCode());
        assertEquals("com.evtetec.starts", EnvironmentManagerBridge.getBundleIdentifier());
        assertEquals("1.0", EnvironmentManagerBridge.getBundleVersion());
        assertEquals(35, EnvironmentManagerBridge.getAPILevel());
        // The root directory stats are not used for the figure; the data directory's 1000000
        // available blocks times BLOCK_SIZE, divided by 1024 twice, give the megabytes expected
        // below.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 2000000, 10, 10);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 1000000, 1000000);
        assertEquals(1000000L * ShadowStatFs.BLOCK_SIZE / 1024 / 1024, EnvironmentManagerBridge.getDiskSpaceFreeMegabytes());
        // A Kindle Fire manufacturer and model are set through ShadowBuild before the check.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTT");
        assertTrue(EnvironmentManagerBridge.getIsKindleFire());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        assertTrue(EnvironmentManagerBridge.getIsMusicPlaying());
        EnvironmentManagerBridge.gainAudioFocus();
        // The bridge must request full focus, AUDIOFOCUS_GAIN, as the last focus request.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        audio.setWiredHeadsetOn(true);
        assertTrue(EnvironmentManagerBridge.getAreHeadphonesConnected());
        UserManager users = (UserManager) activity.getSystemService(Context.USER_SERVICE);
        // Setting DISALLOW_MODIFY_ACCOUNTS for the current user is what makes the profile count as
        // restricted.
        shadowOf(users).setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_MODIFY_ACCOUNTS, true);
        assertTrue(EnvironmentManagerBridge.getIsRestrictedProfile());
        // A language-only locale has no country and so no currency, and the bridge answers with an
        // empty string.
        Locale.setDefault(new Locale("en"));
        assertEquals("", EnvironmentManagerBridge.getCurrencyCode());
    }

    @Test
    public void alertButtonsAreReportedToUnity() {
        EnvironmentManagerBridge.setContext(activity);
        // Each press opens a fresh alert; yes and no are the last path segments of the reported
        // messages.
        assertEquals("yes", press("Quit?", "Leave the battle", AlertDialog.BUTTON_POSITIVE));
        assertEquals("no", press("Quit?", "Leave the battle", AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void backOnTheAlertIsReportedAsNo() {
        EnvironmentManagerBridge.setContext(activity);
        EnvironmentManagerBridge.showAlert("Quit?", "Leave the battle", "Yes", "No");
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        // Idling the main looper lets work queued by the dismissal run before the message is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Backing out of the alert sends the same report as the negative button.
        assertEquals("Environment Manager/OnNativeAlertDismissed/no", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }

    /** Shows an alert as Unity does, presses one button and returns what Unity was told. */
    private String press(String title, String message, int button) {
        EnvironmentManagerBridge.showAlert(title, message, "Yes", "No");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // performClick runs the button's handler; the report is read only after the looper is
        // idled.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertTrue(last.startsWith("Environment Manager/OnNativeAlertDismissed/"));
        // Returns the text after the last slash, so ".../OnNativeAlertDismissed/yes" gives "yes".
        return last.substring(last.lastIndexOf('/') + 1);
    }

    @Test
    public void emptyNoTextGivesOnlyTheYesButton() {
        EnvironmentManagerBridge.setContext(activity);
        // An empty no text must hide the negative button rather than show a blank one.
        EnvironmentManagerBridge.showAlert("Saved", "Your base is saved", "OK", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }
}
