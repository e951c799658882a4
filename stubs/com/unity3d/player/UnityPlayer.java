/*
 * Stand-in for the Unity engine's UnityPlayer, which can't be had here: only the member that the
 * plug-in calls. There is no running game, so each message is logged under the tag "Unity" with its
 * object, method and text, where a run and the tests can see what reached the game.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
