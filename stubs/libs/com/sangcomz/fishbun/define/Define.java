// Stand-in for FishBun's Define: the request code the album is started with and the result extra
// that carries the picked pictures.
package com.sangcomz.fishbun.define;

public class Define {

    public static final int ALBUM_REQUEST_CODE = 27;
    /** ArrayList<String> of absolute file paths of the picked pictures, in the RESULT_OK intent. */
    public static final String INTENT_PATH = "intent_path";

    private Define() {
    }
}
