// Stand-in for Crashlytics Answers (analytics, not reachable here): logCustom only records the
// event in memory and in the log; getLoggedEvents (not in the real API) lets tests read them.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    private final List<CustomEvent> loggedEvents = new ArrayList<>();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    /** May be called from any thread (the app logs from an AsyncTask). */
    public synchronized void logCustom(CustomEvent event) {
        loggedEvents.add(event);
        Log.i("Answers", "Custom event: " + event.getEventName());
    }

    public synchronized List<CustomEvent> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }
}
