// Stand-in for the Unity engine's UnityPlayer: only the members that the plug-ins call. Unity is
// not rebuilt; a message that the engine would hand to a C# object is logged instead.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	/** The activity that Unity runs in; the game's activity sets it when it is created. */
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
