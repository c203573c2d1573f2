/*
 * Static queries about locale, currency, package, OS level, storage, audio and user restrictions,
 * plus a way to show a native alert. Methods that need a Context read the one stored by
 * setContext; while it is null, most of them return "" or false, or do nothing. showAlert casts
 * that Context to an Activity and hands an AlertDialogRunner to the Activity's UI thread.
 */
package com.evtetec.glendale.environmentmanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.UserManager;
import android.util.Log;

import java.io.File;
import java.util.Currency;
import java.util.Locale;

public class EnvironmentManagerBridge {
	
	/**
	 * Shared by every Context-dependent method and null until setContext runs.
	 */
	private static Context mContext = null;
	
	public static void setContext(Context context) {
		mContext = context;
	}
		
	public static String getLocale() {
		return Locale.getDefault().toString();
	}
	
	public static String getCurrencyCode() {
		
		// Currency.getInstance throws IllegalArgumentException when the default locale has no
		// supported country, and "" is returned then.
		try {
			Currency currency = Currency.getInstance(Locale.getDefault());
		    return currency.getCurrencyCode();
		}
		catch (IllegalArgumentException ex) {
			return "";
		}
	}
	
	public static String getBundleIdentifier() {
		
		String returnValue = "";
		if (mContext != null) {
			returnValue = mContext.getPackageName();
		}
		return returnValue;
	}
	
	public static String getBundleVersion() {
		
		String returnValue = "";
		if (mContext != null) {
			try {
			      // Flags of 0 request no extra package details; any lookup failure is logged, and
			      // "" is returned.
			      PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			      returnValue = info.versionName;
			}
			catch (Exception ex) {
				 Log.e("EnvironmentManagerBridge", "Error getBundleVersion() " + ex.toString());
			}
			return returnValue;
		}
		return returnValue;
	}
	
	public static int getAPILevel() {
		
		return android.os.Build.VERSION.SDK_INT;
	}	
	
	public static int getDiskSpaceFreeMegabytes() {

		// Measures the data partition, where the app's own files are written.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		int availBlocks = stat.getAvailableBlocks();
		int blockSize = stat.getBlockSize();
		// The cast to long comes before the multiply so that the product cannot overflow int; for
		// example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, which is 3906 MB after
		// two divisions by 1024.
		long free_space_bytes = (long) availBlocks * blockSize;
		int free_space_megabytes = (int) ((free_space_bytes / 1024) / 1024);
		
		return free_space_megabytes;
	}
		
	public static boolean getIsKindleFire() {
				
	    // True only for Amazon devices whose model is exactly "Kindle Fire" or starts with "KF".
	    return android.os.Build.MANUFACTURER.equals("Amazon") && (android.os.Build.MODEL.equals("Kindle Fire") || android.os.Build.MODEL.startsWith("KF"));
	}
	
	public static boolean getIsMusicPlaying() {
		
		boolean returnValue = false;
		if (mContext != null) {
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			returnValue = audioManager.isMusicActive();
		}
		Log.d("EnvironmentManagerBridge", "isMusicActive: " + String.valueOf(returnValue)); 
		return returnValue;
	}
	
	public static void gainAudioFocus() {
		
		if (mContext != null) {
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			// With a null listener, later focus changes are not reported; the result is only
			// logged.
			int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Log.d("EnvironmentmanagerBridge", "Audio focus request granted");
			} else {
				Log.d("EnvironmentmanagerBridge", "Audio focus request denied");
			}
		}
	}
	
	public static boolean getAreHeadphonesConnected() {
		
		boolean returnValue = false;
		if (mContext != null) {
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			returnValue = audioManager.isWiredHeadsetOn();
		}
		return returnValue;
	}
	
	public static boolean getIsRestrictedProfile() {
		boolean isRestricted = false;
		// getUserRestrictions needs API 18, so older levels report false. Any exception, including
		// one from a null Context, also yields false.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
			try {
				UserManager um = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
				// A profile counts as restricted when it may not modify accounts.
				if (um.getUserRestrictions().getBoolean(UserManager.DISALLOW_MODIFY_ACCOUNTS, false))
					isRestricted = true;
			} catch (Exception e) {
			
			} 
		}
		return isRestricted;
	}
	
	public static void showAlert(String titleText, String messageText, String yesButtonText, String noButtonText) {
		
		if (mContext != null) {
			// setContext must have received an Activity, or this cast throws ClassCastException.
			Activity activity = (Activity) mContext;
		    // The runner builds and shows the dialog, so it is posted to the UI thread rather than
		    // run here.
		    activity.runOnUiThread(new AlertDialogRunner(mContext, titleText, messageText, yesButtonText, noButtonText));
		}
	}
	
}
