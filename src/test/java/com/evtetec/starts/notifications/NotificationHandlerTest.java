/*
 * Drives NotificationHandler through the instance PluginActivity owns. Robolectric's shadows of
 * AlarmManager and NotificationManager expose the scheduled alarms and the posted notifications.
 * Scheduling takes an id, a message, a raw sound name, a delay string and two keys, and
 * ClearPendingLocalNotification later matches those keys. An alarm is fired by sending its
 * PendingIntent and idling the main looper. Each test starts from PluginTestSupport.start(), so
 * the plug-in's statics are as in a new process.
 */
package com.evtetec.starts.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.evtetec.starts.PluginActivity;
import com.evtetec.starts.PluginTestSupport;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {

    private PluginActivity activity;
    private NotificationHandler handler;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        activity = PluginTestSupport.start();
        // Uses the activity's own handler, so the tests see the same state the plug-in's calls
        // from Unity would.
        handler = activity.notificationHandler;
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void firedAlarmPostsTheNotificationAndItsSummary() throws Exception {
        handler.ScheduleLocalNotification("n1", "Your base is ready", "notif_sound", "5000", "build", "hq");
        // The "5000" argument ends up as the alarm's trigger time, 5000.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(5000, alarm.triggerAtTime);
        // Sending the operation is what the alarm would do when due; idling runs the posted work,
        // so the notification exists before the asserts.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // Two notifications: the one posted plus a group summary whose id is 256.
        assertEquals(2, notifications.size());
        Notification summary = notifications.getNotification(256);
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        // The order of getAllNotifications is not relied on, so whichever entry is not the summary
        // is taken as the posted one.
        Notification posted = notifications.getAllNotifications().get(0) == summary
                ? notifications.getAllNotifications().get(1) : notifications.getAllNotifications().get(0);
        // The title "Security" is not one of the scheduling arguments; the handler supplies it.
        assertEquals("Security", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your base is ready", posted.extras.getString(Notification.EXTRA_TEXT));
        // getIdentifier returns 0 for a missing resource, so asserting nonzero keeps the sound URI
        // check from passing on "/0".
        int sound = activity.getResources().getIdentifier("notif_sound", "raw", activity.getPackageName());
        assertNotEquals(0, sound);
        assertTrue(posted.sound.toString().endsWith("/" + sound));
        assertEquals(activity.getResources().getIdentifier("notif_icon", "drawable", activity.getPackageName()),
                posted.getSmallIcon().getResId());

        // The received list is a JSON object whose "receivedLocalNotifs" array holds one entry
        // with notifId and message per fired alarm.
        JSONArray received = new JSONObject(handler.GetReceivedLocalNotifications()).getJSONArray("receivedLocalNotifs");
        assertEquals(1, received.length());
        assertEquals("n1", received.getJSONObject(0).getString("notifId"));
        assertEquals("Your base is ready", received.getJSONObject(0).getString("message"));

        // Clearing removes the summary as well as the notification and empties the received list.
        handler.ClearReceivedLocalNotifications();
        assertEquals(0, notifications.size());
        assertEquals("{\"receivedLocalNotifs\":[]}", handler.GetReceivedLocalNotifications());
    }

    @Test
    public void clearPendingCancelsOnlyThatAlarm() {
        handler.ScheduleLocalNotification("n1", "Troops trained", "notif_sound", "5000", "train", "barracks");
        handler.ScheduleLocalNotification("n2", "Shield ends", "notif_sound", "9000", "shield", "hq");
        // The keys "train" and "barracks" match only n1, so the 9000 alarm for n2 stays.
        handler.ClearPendingLocalNotification("train", "barracks");
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(9000, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void scheduleAfterRestartKeepsTheEarlierAlarm() throws Exception {
        // pendingIntentID is a static counter; setting it to 0 makes the next alarm take the value
        // the first one already used.
        Field counter = NotificationHandler.class.getDeclaredField("pendingIntentID");
        counter.setAccessible(true);
        counter.setInt(null, 0);
        handler.ScheduleLocalNotification("n1", "Troops trained", "notif_sound", "5000", "train", "barracks");
        counter.setInt(null, 0); // the process restarts before the alarm fires
        // A new handler, as after a restart, schedules n2 with the counter back at 0; both alarms
        // must still coexist, and clearing n1's keys must leave n2's 9000 alarm.
        new NotificationHandler(activity).ScheduleLocalNotification("n2", "Shield ends", "notif_sound", "9000", "shield", "hq");
        assertEquals(2, alarms.getScheduledAlarms().size());
        handler.ClearPendingLocalNotification("train", "barracks");
        assertEquals(9000, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void clearAllCancelsAlarmsAndForgetsEverything() throws Exception {
        handler.ScheduleLocalNotification("n1", "Troops trained", "notif_sound", "5000", "train", "barracks");
        // n1 is fired first, so that before ClearAllNotifications there is both a received entry
        // and, through n2, a pending alarm.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        handler.ScheduleLocalNotification("n2", "Shield ends", "notif_sound", "9000", "shield", "hq");
        handler.ClearAllNotifications();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, notifications.size());
        assertEquals("{\"receivedLocalNotifs\":[]}", handler.GetReceivedLocalNotifications());
        // Mode 0 is Context.MODE_PRIVATE; an empty map shows the handler's stored state is gone
        // too.
        assertTrue(activity.getSharedPreferences("notifications", 0).getAll().isEmpty());
    }

    @Test
    public void savedStrings() {
        // Saved strings are plain key/value pairs; a missing key loads as "", never null.
        handler.SaveString("tutorial", "done");
        handler.SaveString("lastBase", "hq");
        assertEquals("done", handler.LoadString("tutorial"));
        handler.DeleteString("tutorial");
        assertEquals("", handler.LoadString("tutorial"));
        // ClearNotificationSaves also removes values written by SaveString.
        handler.ClearNotificationSaves();
        assertEquals("", handler.LoadString("lastBase"));
    }
}
