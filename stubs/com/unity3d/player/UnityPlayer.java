// Stand-in for the Unity engine's UnityPlayer: the engine is not rebuilt here. It keeps the
// current activity and records (and logs) every message the plug-in sends to Unity.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer
{
    public static Activity currentActivity;

    /** Every message Unity received, as "object/method/message", oldest first. */
    public static final List<String> messages = new ArrayList<String>();

    /**
     * Unlike Unity, which passes the call to that method on the named GameObject in the running
     * scene, this stub only stores the line in messages and logs it, so nothing on the Unity side
     * reacts.
     */
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        String line = gameObject + "/" + method + "/" + message;
        synchronized (messages)
        {
            messages.add(line);
        }
        Log.i("Unity", line);
        System.out.println("Unity received: " + line);
    }
}
