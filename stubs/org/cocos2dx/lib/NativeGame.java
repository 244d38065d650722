// Stand-in for the native game that runs on the engine (not rebuilt here): it logs each command that the
// Java side sends it, with the command's bundle, under the tag "Game".
package org.cocos2dx.lib;

import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class NativeGame {

    public static void runCommand(String command, Bundle bundle) {
        StringBuilder line = new StringBuilder(command);
        for (String key : new TreeSet<>(bundle.keySet())) {
            line.append(' ').append(key).append('=').append(bundle.get(key));
        }
        Log.i("Game", line.toString());
    }
}
