// Stand-in for the YouTube Android Player API's YouTubePlayer, only its PlayerStyle setting (passed
// to ytpa's YouTubePlayerActivity as the "player_style" extra; the stand-in player has no controls).
package com.google.android.youtube.player;

public interface YouTubePlayer {

    enum PlayerStyle {
        DEFAULT
    }
}
