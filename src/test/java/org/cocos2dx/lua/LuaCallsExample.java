/*
 * Plays a scripted series of LuaJavaBridge calls inside Robolectric and prints what each one left
 * behind. Each non-blank line is split on tabs, matched by reflection to a public bridge method
 * with that name and argument count, and invoked. The main looper is then drained before the
 * return value, latest toast and latest dialog are printed. Only launch runs, so a script that
 * wants Lua messages must register the listener itself.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The start, not a test (surefire leaves it out): the user grants the two permissions, AppActivity
 * starts, then the Lua scripts' part is played from the file named by -Dcalls, a call a line: a
 * LuaJavaBridge method's name and its arguments, separated by tabs. Log lines print as they come.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaCallsExample {

    @Test
    public void run() throws Exception {
        // Sends every log line to stdout as it is written.
        ShadowLog.stream = System.out;
        Game.launch(true);
        String file = System.getProperty("calls", "example/lua-calls.tsv");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // A line with showToast, hi and 1 separated by tabs gives the name showToast and the
            // args hi and 1; split drops trailing empty fields.
            String[] parts = line.split("\t");
            String[] args = Arrays.copyOfRange(parts, 1, parts.length);
            System.out.println("> " + line.replace('\t', ' '));
            Object returned = call(parts[0], args);
            // Lets work posted to the main looper, such as dialog dismissals, finish before
            // printing.
            shadowOf(Looper.getMainLooper()).idle();
            // ProgressDialog extends AlertDialog, so the spinner also passes this cast.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("  returned: " + returned);
            System.out.println("  latest toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("  latest dialog: " + (dialog == null ? null : shadowOf(dialog).getTitle() + " | "
                    + shadowOf(dialog).getMessage() + (dialog.isShowing() ? " (showing)" : " (gone)")));
        }
    }

    /** Calls the LuaJavaBridge method of that name and argument count, as Lua does. */
    private static Object call(String name, String[] args) throws Exception {
        // The first method in getMethods order that matches wins, and that order is unspecified.
        for (Method method : LuaJavaBridge.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && types.length == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    // Only int parameters are parsed; non-numeric text in one throws
                    // NumberFormatException.
                    values[i] = types[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
                }
                return method.invoke(null, values);
            }
        }
        throw new IllegalArgumentException("LuaJavaBridge has no " + name + " taking " + args.length + " arguments");
    }
}
