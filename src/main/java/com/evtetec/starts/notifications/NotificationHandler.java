package com.evtetec.starts.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evtetec.starts.PluginActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Schedules, tracks and clears local notifications. It runs on the main looper. Each alarm uses a
 * PendingIntent request code (slot) from 0 to MAX_POTENTIAL_INTENTS - 1, and its key/objectId is
 * stored as "intent_<slot>" in the "notifications" preferences. NotificationReceiver reads and
 * deletes that same file, name and prefix, so they must stay in step.
 */
public class NotificationHandler extends Handler {

	private static final String SAVED_NOTIFS = "notifications";
	private static final String RECEIVED_NOTIFS = "receivedNotifications";
	private static final String RECEIVED_PUSH_NOTIFS = "receivedPushNotifications";
	private static final String DATA_PREFIX_PENDING_INTENT ="intent_";
	
	private static final int MAX_POTENTIAL_INTENTS = 255;
	/**
	 * The counter is static, so every instance of this class shares it. It restarts at 0 whenever
	 * the process starts, and ScheduleLocalNotification skips the slots still in use.
	 */
	private static int pendingIntentID = 0;
	
	private PluginActivity activity;
	private AlarmManager alarmManager;
	private NotificationManager notifManager; 
	private Intent cancelIntent;
	private SharedPreferences pendingNotifPreferences;
	private SharedPreferences.Editor pendingNotifPrefEditor;

	private SharedPreferences receivedNotifPreferences;
	private SharedPreferences.Editor receivedNotifPrefEditor;

	private SharedPreferences receivedPushNotifPreferences;
	private SharedPreferences.Editor receivedPushNotifPrefEditor;
	
	public NotificationHandler(PluginActivity pluginActivity){
		super(Looper.getMainLooper());
		activity = pluginActivity;
		pendingNotifPreferences = activity.getSharedPreferences(SAVED_NOTIFS, Context.MODE_PRIVATE);
		pendingNotifPrefEditor = pendingNotifPreferences.edit();

		receivedNotifPreferences = activity.getSharedPreferences(RECEIVED_NOTIFS, Context.MODE_PRIVATE);
		receivedNotifPrefEditor = receivedNotifPreferences.edit();

		receivedPushNotifPreferences = activity.getSharedPreferences(RECEIVED_PUSH_NOTIFS, Context.MODE_PRIVATE);
		receivedPushNotifPrefEditor = receivedPushNotifPreferences.edit();
		
		cancelIntent = new Intent(activity, NotificationReceiver.class);
		alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		notifManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}


	/**
	 Schedule a Local Notification.
	 @param notificationUID A unique identifer for the notification
	 @param text The text to be displayed in the notication
	 @param soundName The name of the audio file to be played (must be in the raw folder)
	 @param time The wall clock time in milliseconds at which the notification fires
	 @param key The key to associate with the notification
	 @param objectId The objectId to associate with the notification
	 */
	public void ScheduleLocalNotification (final String notificationUID, final String text, final String soundName, final String time, String key, String objectId){
		// A non-numeric time throws NumberFormatException here, before any alarm is set or any
		// data is saved.
		Long longTime = Long.parseLong(time);
		// Skips slots whose key/objectId is still saved, as their alarms have not fired yet.
		for (int i = 0; i < MAX_POTENTIAL_INTENTS && LoadString(DATA_PREFIX_PENDING_INTENT + pendingIntentID).length() > 0; i++) {
			pendingIntentID = (pendingIntentID + 1) % MAX_POTENTIAL_INTENTS;
		}
		Intent alarmIntent = new Intent(activity, NotificationReceiver.class);
		alarmIntent.putExtra("notifId", notificationUID);
		alarmIntent.putExtra("message", text);
		alarmIntent.putExtra("soundName", soundName);
		alarmIntent.putExtra("intentID", pendingIntentID);
		
		// Only the component and request code identify this PendingIntent; extras do not count.
		// Reusing a slot therefore replaces the earlier alarm and its extras, which happens only
		// when all MAX_POTENTIAL_INTENTS slots hold alarms that have not fired yet.
		PendingIntent pendingAlarm = PendingIntent.getBroadcast(activity, pendingIntentID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			alarmManager.set(AlarmManager.RTC_WAKEUP, longTime, pendingAlarm);
		} catch (Exception e) {
			Log.e("pluginActivity", "schedule alarm failed. " + e.getMessage());
		}

		// The key/objectId entry is written even if setting the alarm threw above.
		SaveNotificationIntentData(pendingIntentID, key, objectId);
		pendingIntentID++;
		
		// Keep IDs within the range that the cancel loops cover
		if (pendingIntentID >= MAX_POTENTIAL_INTENTS){
			pendingIntentID = 0;
		}
	}
	






	/**
	 * Cancels every slot and wipes all three preference files. The slot counter is then reset, so
	 * the next schedule starts at slot 0.
	 */
	public void ClearAllNotifications(){
		ClearReceivedLocalNotifications();
		CancelAllPendingIntents();
		ClearReceivedPushNotifications();
		pendingIntentID = 0;
	}

	/**
	 * Returns {"receivedLocalNotifs":[...]} in the map's iteration order, which is unspecified. If
	 * any stored entry fails to parse, the result is "" rather than a partial list.
	 */
	public String GetReceivedLocalNotifications(){
		JSONObject jsonObj = new JSONObject();
		JSONArray receivedLocalNotifs = new JSONArray();
		String jsonString = "";
		try {
			Map<String, ?> keys = receivedNotifPreferences.getAll();
			for(Map.Entry<String,?> entry : keys.entrySet()){
				String jsonNotification = entry.getValue().toString();
				JSONTokener jsonTokener = new JSONTokener(jsonNotification);
				JSONObject notifObj = (JSONObject) jsonTokener.nextValue();
				receivedLocalNotifs.put(notifObj);
			}
			jsonObj.put("receivedLocalNotifs",receivedLocalNotifs);
			jsonString = jsonObj.toString();
		} catch (Exception e) {

		}
		return jsonString;
	}

	/**
	 * Removes every notification shown by this app from the status bar, not only local ones. The
	 * same holds for ClearReceivedPushNotifications.
	 */
	public void ClearReceivedLocalNotifications() {
		notifManager.cancelAll();
		receivedNotifPrefEditor.clear();
		receivedNotifPrefEditor.commit();
	}

	public void ClearReceivedPushNotifications() {
		notifManager.cancelAll();
		receivedPushNotifPrefEditor.clear();
		receivedPushNotifPrefEditor.commit();
	}

	/**
	 Clear a specific Pending Notification.
	 @param key The key associated with the intent we are looking to remove
	 @param objectId The objectId associated with the intent we are looking to remove
	 */
	public void ClearPendingLocalNotification (String key, String objectId){
		// Scans every slot and stops at the first entry whose key and objectId both match. If
		// duplicates exist, only one is cancelled per call. An entry that fails to parse is logged
		// and skipped.
		for (int intentID =0; intentID<MAX_POTENTIAL_INTENTS; intentID++){
			String notifData = LoadString(DATA_PREFIX_PENDING_INTENT + intentID);
			if (notifData == "") continue;
			
			//parse the JSON
			JSONTokener jsonTokener = new JSONTokener(notifData);
			
			try {
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue(); 
				String dataKey = jsonObject.getString("key");
				String dataObjectId = jsonObject.getString("objectId");

				if(dataKey.equals(key) && dataObjectId.equals(objectId)){
					DeleteString(DATA_PREFIX_PENDING_INTENT + intentID);
					CancelPendingIntent(intentID);
					break;
				}
			} catch (JSONException e) { Log.e("intent parse fail: ", e.getMessage());}
		}
	}
	



	/**
	 Cancels all Pending Notifications.
	 */
	private void CancelAllPendingIntents(){
		// Cancels all slots whether or not anything was saved for them. It then clears the whole
		// "notifications" file, including entries written through SaveString by other callers.
		for (int intentID = 0; intentID<MAX_POTENTIAL_INTENTS; intentID++){
			CancelPendingIntent(intentID);
		}
		ClearNotificationSaves();
	}
	
	/**
	 Cancels a specific Pending Notification.
	 */
	private void CancelPendingIntent(int intentID) {

		// cancelIntent has no extras but matches the scheduled intent, because extras are not part
		// of PendingIntent matching. With FLAG_UPDATE_CURRENT, this call creates the PendingIntent
		// if none exists.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, intentID, cancelIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 Saves the intentId, associated key and objectId, so that we can later query an intent to cancel based on those two values.
	 @param intentId The Intent ID which we are wanting to save data for
	 @param key The key we will associate with the Intent
	 @param objectId The objectId we will associate with the Intent
	 */
	private void SaveNotificationIntentData(int intentId, String key, String objectId) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("key", key);
			jsonObj.put("objectId", objectId);
			SaveString(DATA_PREFIX_PENDING_INTENT+intentId, jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 Saves a value for the associated key in a SharedPreferences file.
	 @param key The string key to associate with the to be saved string value
	 @param value The string primitive to be persisted
	 @return Returns true if the saves succeeded, false if it failed
	 */
	public Boolean SaveString(String key, String value){
		// The one shared editor is committed synchronously. Any other edits still pending on it
		// are written at the same time.
		pendingNotifPrefEditor.putString(key, value);
		return pendingNotifPrefEditor.commit();
	}
	
	/**
	 Deletes a SharedPreferences file entry associated with the give key.
	 @param key The string key to associate with the to be deleted string value
	 @return Returns true if the delete succeeded, false if it failed
	 */
	public Boolean DeleteString(String key){
		pendingNotifPrefEditor.remove(key); 
		return pendingNotifPrefEditor.commit();
	}

	/**
	 Loads a SharedPreferences value for the associated key and returns it.
	 @param key The string key of the value to be returned
	 @return Returns the associated string value for the key, or an empty string if not found
	 */
	public String LoadString(String key){
		return pendingNotifPreferences.getString(key, "");
	}

	/**
	 Clears all SharedPreferences in this classes ScheduleLocalNotification file.
	 */
	public void ClearNotificationSaves(){
		pendingNotifPrefEditor.clear(); 
		pendingNotifPrefEditor.commit();
	}

}
