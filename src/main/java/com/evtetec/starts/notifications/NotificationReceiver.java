/*
 * Handles the alarm broadcasts scheduled by NotificationHandler. Each one posts a notification
 * built from the intent's message and sound name, records it in the received-local preferences and
 * then reposts one grouped summary. The summary lists the messages of received local and received
 * push notifications, read back from their SharedPreferences files and sorted newest first.
 * Deleting the fired alarm's "intent_" entry from the pending file frees that slot, so
 * NotificationHandler can assign it to a later alarm.
 */
package com.evtetec.starts.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.evtetec.starts.PluginActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * A fixed ID, so each new summary replaces the previous one instead of stacking up.
     */
    private static final int SUMMARY_NOTIFICATION_ID = 256;
    /**
     * These names must equal NotificationHandler's constants, because both classes read and write
     * the same preference files and keys.
     */
    private static final String PENDING_NOTIFS = "notifications";
    private static final String RECEIVED_LOCAL_NOTIFS = "receivedNotifications";
    private static final String RECEIVED_PUSH_NOTIFS = "receivedPushNotifications";
	 private static final String DATA_PREFIX_PENDING_INTENT ="intent_";
	/**
	 * Static, so it keeps counting across broadcasts while the process lives and starts again at 0
	 * with a new process. Each notification uses the current value as both its ID and its
	 * displayed number.
	 */
	private static int notificationId = 0;
	/**
	 * Assigned at the start of onReceive; every helper below reads it, so none of them may run
	 * before that assignment.
	 */
	private Context receiverContext;
    private LocalNotificationComparator localNotifComparer = new LocalNotificationComparator();
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	receiverContext = context;
    	String notifId = intent.getExtras().getString("notifId");
    	String message = intent.getExtras().getString("message");
    	String soundName = intent.getExtras().getString("soundName");
    	// getInt returns 0 when the extra is absent, which points at slot 0.
    	int intentID = intent.getExtras().getInt("intentID");
    	// Order matters: the received entry must be saved before the summary is built, or the
    	// summary would leave out this notification.
    	createNotification(message, soundName, intentID);
    	saveReceivedLocalNotification(intentID, notifId, message);
    	createSummaryNotification();
    }
    
    
    private void createSummaryNotification() {
    	Resources res = receiverContext.getResources();
        // getIdentifier returns 0 when no drawable with this name exists.
        int icon = res.getIdentifier("notif_icon", "drawable", receiverContext.getPackageName());
        NotificationManagerCompat notifManager = NotificationManagerCompat.from(receiverContext);
        Intent launchIntent = new Intent(receiverContext, PluginActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every home PendingIntent here one shared
        // identity. SINGLE_TOP reuses the activity if it is already on top.
        PendingIntent pendingHomeIntent = PendingIntent.getActivity(receiverContext, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        ArrayList<String> messages = getRecentlyReceivedNotifications();
        if(messages.size() >= 1) {
        	int labelId = receiverContext.getApplicationInfo().labelRes;
        	String label = receiverContext.getResources().getString(labelId);
        	String title = label;
            // For example, three stored messages give the title "<app label> (3)", while a single
            // message shows the bare label.
            if(messages.size() > 1) {
            	title += " (" + messages.size() + ")";
            }
            Notification notification = new NotificationCompat.Builder(receiverContext)
    						.setSmallIcon(icon)
    		                .setAutoCancel(true)
    		                .setGroup("starts_goo")
    		                .setStyle(getSummaryInboxStyle(title, messages))
    		                .setGroupSummary(true)
    		                .setContentIntent(pendingHomeIntent)
    		                .setContentTitle(title)
    		                .setContentText(messages.get(0))
    		                .build();
            // Adds vibration to whatever defaults the builder already set.
            notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
            notifManager.notify(SUMMARY_NOTIFICATION_ID, notification);
        }
    }

    private NotificationCompat.Style getSummaryInboxStyle(String title, ArrayList<String> messages) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        int length = messages.size();
        for(int i = 0; i < length; i++) {
        	inboxStyle.addLine(messages.get(i));
        }
        inboxStyle.setBigContentTitle(title);
        return inboxStyle;
    }
    
    private void createNotification(String message, String soundName, int intentID) {
    	Resources res = receiverContext.getResources();
        int icon = res.getIdentifier("notif_icon", "drawable", receiverContext.getPackageName());
        int titleId = receiverContext.getApplicationInfo().labelRes;
        String title = receiverContext.getString(titleId);

        Intent homeIntent = new Intent(receiverContext, PluginActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingHomeIntent = PendingIntent.getActivity(receiverContext, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManagerCompat notifManager = NotificationManagerCompat.from(receiverContext);
        Notification notification = new NotificationCompat.Builder(receiverContext)
        		.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setGroup("starts_goo")
                .setNumber(notificationId)
                .setContentIntent(pendingHomeIntent)
                .build();
        notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
    	int soundID = receiverContext.getResources().getIdentifier(soundName, "raw", receiverContext.getPackageName());
    	notification.sound = Uri.parse("android.resource://" + receiverContext.getPackageName() + "/" + soundID);
    	notifManager.notify(notificationId, notification);
    	notificationId++;
    	// Removes this slot's key/objectId record, so the slot scan in ScheduleLocalNotification
    	// treats the slot as free again.
    	deleteIntentData(intentID);
    }

    private void saveReceivedLocalNotification(int intentID, String notifId, String message) {
    	SharedPreferences preferences = receiverContext.getSharedPreferences(RECEIVED_LOCAL_NOTIFS, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
		try {
			Date date = new Date();
	    	JSONObject jsonObj = new JSONObject();
			jsonObj.put("notifId", notifId);
			jsonObj.put("date", date.getTime());
			jsonObj.put("message", message);
			// Keyed by slot, so a later alarm fired from the same slot overwrites this entry. The
			// "date" is the receive time in milliseconds, which the comparator sorts on.
			editor.putString(DATA_PREFIX_PENDING_INTENT + intentID, jsonObj.toString());
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
	private void deleteIntentData(int intentID) {
    	SharedPreferences preferences = receiverContext.getSharedPreferences(PENDING_NOTIFS, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.remove(DATA_PREFIX_PENDING_INTENT + intentID);
    	editor.commit();
	}

	/**
	 * Merges the local and push entries and sorts them newest first. If an entry has no "message",
	 * the list collected up to that point is returned.
	 */
	private ArrayList<String> getRecentlyReceivedNotifications() {
        ArrayList<String> messages = new ArrayList<String>();
        ArrayList<JSONObject> notifs = getNotificationJSONObjects(RECEIVED_LOCAL_NOTIFS);
        notifs.addAll(getNotificationJSONObjects(RECEIVED_PUSH_NOTIFS));
        Collections.sort(notifs, localNotifComparer);
        try {
            int length = notifs.size();
           	for(int i = 0; i < length; i++) {
            	String message = notifs.get(i).getString("message");
            	messages.add(message);
            }
            return messages;
        } catch(Exception e) {
        	
        }
        return messages;
	}

    /**
     * Parses each stored value as a JSON object. If a value fails to parse or is not an object,
     * the loop stops and the objects read so far are returned.
     */
    private ArrayList<JSONObject> getNotificationJSONObjects(String sharedPrefKey) {
    	SharedPreferences prefs = receiverContext.getSharedPreferences(sharedPrefKey, Context.MODE_PRIVATE);
        ArrayList<JSONObject> notifs = new ArrayList<JSONObject>();
        try {
            Map<String, ?> keys = prefs.getAll();
            for(Map.Entry<String,?> entry : keys.entrySet()){
                String jsonNotification = entry.getValue().toString();
                JSONTokener jsonTokener = new JSONTokener(jsonNotification);
                JSONObject notifObj = (JSONObject) jsonTokener.nextValue();
                notifs.add(notifObj);
            }
            return notifs;
        } catch(Exception e) {
    
        }
        return notifs;
    }
}
