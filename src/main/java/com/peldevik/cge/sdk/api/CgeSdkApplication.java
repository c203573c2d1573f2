package com.peldevik.cge.sdk.api;

import android.app.Application;

/**
 * The game's application class extends this one. The channel parameters are parsed by
 * CgeSdk.init, so nothing has to happen here yet.
 */
public class CgeSdkApplication extends Application {

}
