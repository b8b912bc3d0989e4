package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the engine's bridge into the Lua VM, which is not here: it logs, under the tag "Lua",
 * the Lua function handle and the message that Lua would receive.
 */
public class Cocos2dxLuaJavaBridge {

    /**
     * The engine declares this as a native method that returns an int; here it returns nothing.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Lua", luaFunctionId + " <- " + value);
    }
}
