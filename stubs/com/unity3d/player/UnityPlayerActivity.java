/* Stand-in for Unity's UnityPlayerActivity: no Unity engine here; it is a plain Activity that the game's MainActivity extends. */
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here, so no UnityPlayer view or game is created, unlike Unity's activity.
 */
public class UnityPlayerActivity extends Activity {
}
