// Stand-in for ytpa's YouTubePlayerActivity (a full-screen YouTube player): plays nothing and shows
// the id of the video it was given in the "video_id" extra in a TextView.
package com.thefinestartist.ytpa;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerActivity extends Activity {

    /** String: the YouTube video id. */
    public static final String EXTRA_VIDEO_ID = "video_id";
    /** View tag of the TextView that shows the video id. */
    public static final String TAG_VIDEO_ID = "youtube_video_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView videoId = new TextView(this);
        videoId.setTag(TAG_VIDEO_ID);
        videoId.setText(getIntent().getStringExtra(EXTRA_VIDEO_ID));
        videoId.setTextColor(Color.WHITE);
        videoId.setBackgroundColor(Color.BLACK);
        videoId.setTextSize(20);
        videoId.setGravity(Gravity.CENTER);
        setContentView(videoId);
    }
}
