/*
 * Orders notification JSON objects by their long "date" field, newest first, for the summary list.
 */
package com.evtetec.starts.notifications;

import java.util.Comparator;

import org.json.JSONObject;

public class LocalNotificationComparator implements Comparator<JSONObject> {
	
	@Override
	public int compare(JSONObject notif1, JSONObject notif2) {
		int compareResult = 0;
		// A missing or non-numeric date leaves the result at 0, so such a pair compares as equal.
		try {
			long notif1Date = notif1.getLong("date");
			long notif2Date = notif2.getLong("date");
			if(notif1Date < notif2Date) {
				compareResult = 1;
			} else if(notif1Date > notif2Date) {
				compareResult = -1;
			}
		} catch(Exception e) { }
		return compareResult;
	}
}
