package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Cocos2d-x engine's activity, not the engine: only the members this project calls.
 * There is no GL view and no GL thread, so runOnGLThread runs the task on the calling thread.
 */
public class Cocos2dxActivity extends Activity {

    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /**
     * The engine posts the task to its GL thread and returns at once; here the task has finished
     * before this returns.
     */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
