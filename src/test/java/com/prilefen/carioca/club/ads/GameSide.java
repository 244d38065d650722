package com.prilefen.carioca.club.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.prilefen.carioca.club.club;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the club activity under Robolectric, as Android does, with a stored player, and reads what
 * the game received and the stats from the log. Shared by the tests and the README's example.
 */
class GameSide {
    static final String PLAYER = "player-1";

    final ActivityController<club> controller;
    final club activity;

    GameSide() throws Exception {
        // AdMediator keeps its strategy in a static field; each run starts without one.
        currentMediation().set(null, null);
        RewardManager.clearPendingRewards();

        controller = Robolectric.buildActivity(club.class).setup();
        activity = controller.get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("mf:t:user_configuration_pid", PLAYER).commit();
        clearLog();
    }

    void clearLog() {
        ShadowLog.clear();
    }

    /** Runs what was posted to the main looper: SDK callbacks and the game's GL thread. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MediationStrategy mediation() throws Exception {
        return (MediationStrategy) currentMediation().get(null);
    }

    private static Field currentMediation() throws NoSuchFieldException {
        Field field = AdMediator.class.getDeclaredField("currentMediation");
        field.setAccessible(true);
        return field;
    }

    /** The messages logged under the tag, oldest first. */
    static List<String> lines(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    static long inAnHour() {
        return System.currentTimeMillis() / 1000 + 3600;
    }
}
