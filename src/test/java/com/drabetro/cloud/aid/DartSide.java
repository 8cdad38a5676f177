/*
 * Static helpers for tests that stand in for the Dart side of the app's Flutter channel and for
 * the screens around it. app gives each app start a new engine in the cache, tapMenu and start
 * open screens through the menu, and call and sent exchange method calls with native code over
 * FlutterPluginJumpToAct.CHANNEL_NAME. Every step that can post work, such as start, tapMenu and
 * login, ends with idle, so the delayed init has been delivered before a test reads it.
 */
package com.drabetro.cloud.aid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.MenuEntity;
import com.xjmty.fuyunxian.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

public final class DartSide {

    // The circle tab sends init 100 ms after its view is made.
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs the full create, start and resume sequence before the delayed work is run.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static Intent opened(Activity from, Class<?> screen) {
        // Consumes the next started intent, so each opened screen can be checked only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // A new default engine for each start of the app.
    public static ActivityController<MainActivity> app() {
        // The engine is stored under the key drabetro_one before setup builds the activity; tests
        // fetch the circle tab's engine by the same key.
        FlutterEngineCache.getInstance().put("drabetro_one", new FlutterEngine(null));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static String shared(Activity from) {
        // A share opens a chooser whose wrapped intent, in EXTRA_INTENT, holds the shared text.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    public static Intent tapMenu(MainActivity main, String type) {
        List<MenuEntity> menu = AppData.getInstance().getSplashStartEntity(main).menu;
        int i = 0;
        // Scans the settings menu for the first entry of the type; a missing type runs past the
        // end of the list and throws IndexOutOfBoundsException.
        while (!type.equals(menu.get(i).type)) {
            i++;
        }
        ((ListView) main.findViewById(R.id.menu_list)).performItemClick(null, i, 0);
        idle();
        // Returns the intent of the screen the entry started, or null if it started none.
        return shadowOf(main).getNextStartedActivity();
    }

    public static void login(Intent loginIntent, String mobile) {
        LoginActivity login = start(LoginActivity.class, loginIntent);
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        login.findViewById(R.id.login_btn).performClick();
        idle();
    }

    /** A call from Dart; [0] holds the answer once it comes. */
    public static Object[] call(FlutterEngine engine, String method, Object arguments) {
        // A one-slot array lets the lambda store the reply; the slot stays null until native code
        // answers, which can happen later, for example after another screen's result.
        Object[] answer = new Object[1];
        engine.getDartExecutor().invokeNative(FlutterPluginJumpToAct.CHANNEL_NAME,
                new MethodCall(method, arguments), result -> answer[0] = result);
        return answer;
    }

    /** The arguments of native code's last call of the method. */
    @SuppressWarnings("unchecked")
    public static <T> T sent(FlutterEngine engine, String method) {
        Object found = null;
        // Keeps scanning so the last matching call wins; null is returned when the method was
        // never sent, and the cast is unchecked, so a wrong T fails only where the value is used.
        for (MethodCall call : engine.getDartExecutor().getReceived(FlutterPluginJumpToAct.CHANNEL_NAME)) {
            if (method.equals(call.method)) {
                found = call.arguments;
            }
        }
        return (T) found;
    }
}
