package com.prilefen.carioca.club;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.prilefen.carioca.club.ads.AdMediator;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity and the program's start. The game side reaches it through _staticInstance and
 * reads the values it stores through getStringForKey.
 */
public class club extends Cocos2dxActivity {

    public static club _staticInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _staticInstance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMediator.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdMediator.onPause(this);
    }

    @Override
    protected void onDestroy() {
        AdMediator.onDestroy(this);
        super.onDestroy();
    }

    /**
     * A string the game stored in the app's preferences, or defaultValue when there is none.
     */
    public static String getStringForKey(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
