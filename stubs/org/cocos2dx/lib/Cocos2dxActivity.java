// Stand-in for the game engine's activity (the engine is not served by any reachable registry and is not
// rebuilt here): the base class of the game's activity. There is no GL thread: runOnGLThread runs the task
// later on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
