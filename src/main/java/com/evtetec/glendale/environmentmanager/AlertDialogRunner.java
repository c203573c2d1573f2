package com.evtetec.glendale.environmentmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.unity3d.player.UnityPlayer;

/**
 * Shows a native alert and reports the pressed button, or "no" when it is cancelled, back to Unity.
 * It must run on the UI thread, which showAlert arranges.
 */
public class AlertDialogRunner implements Runnable {

	private final String GAMEOBJECT_NAME = "Environment Manager";
	private final String MESSAGE_NAME = "OnNativeAlertDismissed";
	
	private Context mContext = null;
	private String mTitleText = null;
	private String mMessageText = null;
	private String mYesButtonText = null;
	private String mNoButtonText = null;
	
	public AlertDialogRunner(Context context, 
							 String titleText, 
							 String messageText, 
							 String yesButtonText, 
							 String noButtonText) {
		mContext = context;
		mTitleText = titleText;
		mMessageText = messageText;
		mYesButtonText = yesButtonText;
		mNoButtonText = noButtonText;
	}

	public void run() {
		// The "DialogTheme" style is looked up by name at runtime, and getIdentifier returns 0
		// when the app defines no such style.
		AlertDialog alertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(
						mContext, 
						mContext.getResources().getIdentifier("DialogTheme", "style", mContext.getPackageName()))
				).create();
		alertDialog.setTitle(mTitleText);
		alertDialog.setMessage(mMessageText);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, 
				mYesButtonText,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The object and method names must match the Unity side. The payload is "yes" or
				// "no".
				UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, MESSAGE_NAME, "yes");
			}
		});

		// An empty no-button text gives a dialog with only the yes button.
		if (mNoButtonText.length() > 0) {
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					mNoButtonText, 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, MESSAGE_NAME, "no");
				}
			});
		}

		// Back or a touch outside cancels the alert, which Unity hears as "no".
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, MESSAGE_NAME, "no");
			}
		});

		alertDialog.show();
	}
		
}
