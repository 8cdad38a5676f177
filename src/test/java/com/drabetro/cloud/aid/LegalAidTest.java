/*
 * Checks the init and token messages that native code sends to Dart, for both the legal aid screen
 * and the circle tab in the main screen, reading them back with DartSide.sent. The stored token
 * lives under the legal_token key of XmlUtils. Logins and logouts driven through LoginActivity
 * must push a new METHOD_TOKEN message, and the main screen's resume and recreation are checked
 * against the circle tab's engine. startApp gives each test a main screen with a fresh cached
 * engine and keeps its controller for pause, resume and recreate.
 */
package com.drabetro.cloud.aid;

import static com.drabetro.cloud.aid.DartSide.*;
import static com.drabetro.cloud.aid.FlutterPluginJumpToAct.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.xjmty.fuyunxian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

@RunWith(RobolectricTestRunner.class)
public class LegalAidTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startApp() {
        controller = app();
        main = controller.get();
    }

    private String storedToken() {
        // Reads the token the screens have saved under legal_token.
        return XmlUtils.getInstance(main).getKeyStringValue("legal_token", "");
    }

    @Test
    public void legalAidSendsInitWithTheStoredToken() {
        // Because the token is saved before the screen opens, init carries it unchanged.
        XmlUtils.getInstance(main).saveKey("legal_token", "token-7");
        FlutterEngine engine = start(LegalAidActivity.class, tapMenu(main, "legal")).getFlutterEngine();
        // sent returns the last init the screen sent after its delayed start.
        Map<String, String> init = sent(engine, METHOD_INIT);
        assertEquals("token-7", init.get("token"));
        assertEquals("localhost:8080", init.get("domain"));
        assertEquals("#E84827", init.get("themeColor"));
    }

    @Test
    public void legalAidFetchesATokenFirstAndAnotherAfterLogin() {
        LegalAidActivity legal = start(LegalAidActivity.class, tapMenu(main, "legal"));
        FlutterEngine engine = legal.getFlutterEngine();
        Map<String, String> init = sent(engine, METHOD_INIT);
        // With nothing saved beforehand, init still carries the token now stored, so the screen
        // obtained a token before sending init.
        assertEquals(storedToken(), init.get("token"));

        call(engine, "pushLogin", null);
        // pushLogin opens LoginActivity; logging in there must make the screen send a fresh token
        // together with the phone number and member id.
        login(shadowOf(legal).getNextStartedActivity(), "13800000001");
        Map<String, String> token = sent(engine, METHOD_TOKEN);
        assertEquals("13800000001", token.get("phone"));
        assertEquals(AccountUtils.getMemberId(main), token.get("member_id"));
        // The token sent after login differs from the one in init.
        assertNotEquals(init.get("token"), token.get("token"));
    }

    @Test
    public void circleTabSendsInitAndATokenOnLoginAndLogout() {
        // Tapping circle swaps the tab in place, and its engine is the one app put into the cache.
        tapMenu(main, "circle");
        FlutterEngine engine = FlutterEngineCache.getInstance().get("drabetro_one");
        Map<String, String> init = sent(engine, METHOD_INIT);
        assertEquals(main.getString(R.string.circle_title), init.get("homePageTopTitle"));
        assertEquals(storedToken(), init.get("token"));

        call(engine, "pushLogin", null);
        login(shadowOf(main).getNextStartedActivity(), "13800000002");
        assertEquals("13800000002", DartSide.<Map<String, String>>sent(engine, METHOD_TOKEN).get("phone"));

        call(engine, "pushLogin", null);
        // A second pushLogin, now as a member, opens LoginActivity, where the logout button is
        // pressed.
        LoginActivity account = start(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        account.findViewById(R.id.logout_btn).performClick();
        idle();
        Map<String, String> token = sent(engine, METHOD_TOKEN);
        // After logout the token message has no phone and carries the stored token again.
        assertNull(token.get("phone"));
        assertEquals(storedToken(), token.get("token"));

        // Pausing and resuming the main screen sends a home refresh to the circle engine.
        controller.pause().resume();
        assertNotNull(sent(engine, METHOD_HOME_REFRESH));
    }

    @Test
    public void circleTabGetsTheMapAddressBackThroughTheApp() {
        tapMenu(main, "circle");
        Object[] answer = call(FlutterEngineCache.getInstance().get("drabetro_one"), "pushLocation", null);
        Intent mapIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The main screen receives the map result itself and passes its address extra to the
        // pending answer.
        shadowOf(main).receiveResult(mapIntent, Activity.RESULT_OK, new Intent().putExtra("address", "Road 2"));
        assertEquals("Road 2", answer[0]);
        // a recreated screen keeps one Flutter view
        main = controller.recreate().get();
        assertEquals(1, main.getSupportFragmentManager().findFragmentById(R.id.main_content)
                .getChildFragmentManager().getFragments().size());
    }
}
