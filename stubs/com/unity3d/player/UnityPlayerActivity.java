/*
 * Stand-in for the Unity player's host activity (shipped inside the Unity editor, served by no
 * registry; the real one loads Unity's native player, which cannot run under Robolectric). A plain
 * Activity: the bridge subclass calls super in each lifecycle method and gets Activity's behaviour.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
