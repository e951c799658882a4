/*
 * Stand-in for the Unity engine's UnityPlayerActivity, which can't be had here: the Activity that
 * PluginActivity extends, with no player view and nothing added to Activity's own onCreate.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
