// Stand-in for the YouTube Android Player API's YouTubeBaseActivity: the player API is not served
// by any registry reachable here. The screens that hold a player extend it; it adds nothing.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
