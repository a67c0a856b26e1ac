// Stand-in for FishBun's entry point: FishBun.with(activity)... .startAlbum() starts the
// stand-in's picture picker (AlbumActivity) for result with Define.ALBUM_REQUEST_CODE; the picked
// pictures come back in Define.INTENT_PATH.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.define.Define;

import java.util.ArrayList;

public class FishBun {

    private final Activity activity;
    private ArrayList<String> arrayPaths = new ArrayList<>();
    private int actionBarColor = AlbumActivity.NO_COLOR;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    /** Paths that start ticked. */
    public FishBun setArrayPaths(ArrayList<String> paths) {
        this.arrayPaths = paths;
        return this;
    }

    /** The album's title bar takes the first colour; the status bar colour is not used. */
    public FishBun setActionBarColor(int actionBarColor, int statusBarColor) {
        this.actionBarColor = actionBarColor;
        return this;
    }

    /** The stand-in's album always has its done button. */
    public FishBun setButtonInAlbumActivity(boolean isButton) {
        return this;
    }

    public void startAlbum() {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putStringArrayListExtra(AlbumActivity.EXTRA_PICKED_PATHS, arrayPaths);
        intent.putExtra(AlbumActivity.EXTRA_ACTION_BAR_COLOR, actionBarColor);
        activity.startActivityForResult(intent, Define.ALBUM_REQUEST_CODE);
    }
}
