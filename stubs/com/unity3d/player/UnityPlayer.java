/* Stand-in for Unity's UnityPlayer: no Unity engine here; UnitySendMessage keeps and logs what the game would receive. */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** Every message sent, in order, as {gameObject, method, message}. Tests may read and clear it. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    /**
     * Nothing reaches a game here; the message is only kept in messages and logged.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[] {gameObject, method, message});
        Log.d("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
