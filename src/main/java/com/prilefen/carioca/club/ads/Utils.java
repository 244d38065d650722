package com.prilefen.carioca.club.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NativeGame;

public class Utils {

    /**
     * The commands that the Java side sends to the game.
     */
    public enum RunCommand {
        VIDEO_AD_AVAILABILITY_CHANGE,
        VIDEO_AD_REWARD,
        INTERSTITIAL_WATCH_COMPLETE,
        DISABLE_ADS_BUTTON_WITH_REASON
    }

    /**
     * Hands the command and its bundle to the game on the engine's GL thread.
     */
    public static void runOnGLThread(final RunCommand command, final Bundle bundle, Cocos2dxActivity activity) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeGame.runCommand(command.name(), bundle);
            }
        });
    }

    /**
     * The string meta-data named name in the app's manifest.
     */
    public static String getAppKey(Context context, String name) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData.getString(name);
    }
}
