/*
 * Stand-in for the YouTube Android Player API, a video player the registries don't serve: its base
 * activity is a plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
