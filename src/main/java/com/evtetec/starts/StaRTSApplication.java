/*
 * Application whose startup runs only the inherited CgeSdkApplication onCreate.
 */
package com.evtetec.starts;

import com.peldevik.cge.sdk.api.CgeSdkApplication;

public class StaRTSApplication extends CgeSdkApplication
{

	public void onCreate()
	{
		super.onCreate();
	}
}
