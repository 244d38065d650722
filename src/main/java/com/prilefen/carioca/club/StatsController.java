package com.prilefen.carioca.club;

import android.content.Context;
import android.util.Log;

/**
 * Counter stats. No stats service is named, so each counter is written, with all its fields, as one
 * log line under the tag "Stats": counter,value,kingdom,phylum,class,family,genus.
 */
public class StatsController {

    private static StatsController sharedInstance;

    public static StatsController sharedController() {
        if (sharedInstance == null) {
            sharedInstance = new StatsController();
        }
        return sharedInstance;
    }

    public void sendCounterStats(Context context, String counter, int value, String kingdom, String phylum,
                                 String classField, String family, String genus) {
        Log.i("Stats", counter + "," + value + "," + kingdom + "," + phylum + "," + classField + "," + family + "," + genus);
    }
}
