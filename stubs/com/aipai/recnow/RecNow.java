// Stand-in for the third-party RecNow screen-recording library (its toolbar floats over the game):
// the library is not available here. It keeps the state the SDK sets (initialised, toolbar enabled
// and shown) and reports a finished initialisation to the listener; nothing is recorded.
package com.aipai.recnow;

import android.app.Application;

public class RecNow
{
    public interface OnInitListener
    {
        void onInit(int status);
    }

    public static Application application;
    public static boolean toolbarEnabled;
    public static boolean toolbarShown;

    public static void initializeWithApplication(Application app)
    {
        application = app;
    }

    public static void initializeWithApplication(Application app, OnInitListener listener)
    {
        initializeWithApplication(app);
        if (listener != null)
        {
            listener.onInit(0);
        }
    }

    public static void enableToolbar()
    {
        toolbarEnabled = true;
    }

    public static void showToolbar()
    {
        toolbarShown = toolbarEnabled;
    }

    public static void hideToolbar()
    {
        toolbarShown = false;
    }
}
