/*
 * Reads the legal-aid domain and https flag from the splash settings, and passes the member's
 * token to the Flutter side. getToken asks SignInService for a token, stores it under
 * "legal_token" and hands it to the caller's callback. refreshToken and refreshHomeUI invoke named
 * methods on the plugin and do nothing when it is null. openPage starts LegalAidActivity at a
 * given route.
 */
package com.drabetro.cloud.aid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.SplashStartEntity;

import java.util.HashMap;

import signin.SignInService;

/**
 * The legal-aid service's settings and token, and the calls that tell the Flutter side of them.
 */
public class LegalAidUtils {

    /**
     * Receives the token once the sign-in request has answered.
     */
    public interface TokenInterface {
        void refreshToken(String token);
    }

    private static SplashStartEntity.Config config() {
        // Called with a null context, so the splash settings are read from what AppData already
        // holds.
        return AppData.getInstance().getSplashStartEntity(null).config;
    }

    public static String getDomain() {
        return config().legal_domain;
    }

    public static boolean isHttps() {
        return config().legal_https;
    }

    /** Fetches a token for the current member, keeps it under "legal_token" and hands it on. */
    public static void getToken(Context context, TokenInterface tokenInterface) {
        // A guest's member id is "", so the request is made with an empty id.
        SignInService.requestToken(context, AccountUtils.getMemberId(context), token -> {
            XmlUtils.getInstance(context).saveKey("legal_token", token);
            tokenInterface.refreshToken(token);
        });
    }

    public static void refreshToken(FlutterPluginJumpToAct plugin, String phone, String memberId, String token) {
        if (plugin == null) {
            return;
        }
        // The token, phone and member id go to the Flutter side as one map, under "token", "phone"
        // and "member_id".
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("phone", phone);
        params.put("member_id", memberId);
        plugin.invoke(FlutterPluginJumpToAct.METHOD_TOKEN, params);
    }

    public static void refreshHomeUI(FlutterPluginJumpToAct plugin) {
        if (plugin != null) {
            // The home-refresh call takes no data, so an empty string is sent as its argument.
            plugin.invoke(FlutterPluginJumpToAct.METHOD_HOME_REFRESH, "");
        }
    }

    /** Opens the Flutter route in a new legal-aid screen. */
    public static void openPage(Activity activity, String routePath, String topStyle) {
        activity.startActivity(new Intent(activity, LegalAidActivity.class)
                .putExtra("firstRoutePath", routePath)
                .putExtra("topStyle", topStyle));
    }
}
