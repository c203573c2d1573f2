// Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity that, as the engine
// does, makes itself UnityPlayer.currentActivity when it is created.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity
{
    /**
     * Unlike Unity's, this onCreate makes no player view and sets no content.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
