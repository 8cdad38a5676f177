/*
 * Hosts the Flutter module in a FlutterActivity and feeds it native state over
 * FlutterPluginJumpToAct's channel. onCreate reads the top style and first route from the
 * launching intent, loads a stored token, registers for login events and attaches the bridge to
 * the engine, which must happen before onStart sends anything. Each onStart sends an init call
 * with page settings, account fields and the token, fetching a token first when none is held.
 * Login events send a fresh token, and map results are handed back to the bridge for a pending
 * pushLocation call.
 */
package com.drabetro.cloud.aid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import base.app.lib.utils.ColorUtils

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.listener.LoginType
import com.drabetro.ctmediacloud.util.DeviceUtils
import com.cmstopcloud.librarys.utils.XmlUtils
import com.xjmty.fuyunxian.R

import de.greenrobot.event.EventBus

import io.flutter.embedding.android.FlutterActivity

import java.util.HashMap

class LegalAidActivity: FlutterActivity() {

    private var title:String? = null
    private var topStyle:String = "2"
    /**
     * Used as the first route when the launching intent has no firstRoutePath extra.
     */
    private var firstRoutePath:String = "/"
    private var mToken: String? = null
    /**
     * Built with this activity as host and the activity page type, so pushPage calls from Dart are
     * answered false here.
     */
    val flutterPluginJumpToAct = FlutterPluginJumpToAct(this, FlutterPluginJumpToAct.PAGE_TYPE_ACTIVITY)

    /**
     * Adds the connection and device fields to the map built in onStart and sends it as init; it
     * reads mToken at call time, so the token callback must set mToken before calling it.
     */
    private fun initInfo(map: HashMap<String, String?>){
        //依次为：token/接口域名/uuid/siteid/是否https/主题色
        map["token"] = this.mToken
        map["domain"] = LegalAidUtils.getDomain()
        map["uuid"] = DeviceUtils.getDeviceId(this)
        map["siteId"] = "10070"
        map["enableSSL"] = LegalAidUtils.isHttps().toString()
        map["themeColor"] = ColorUtils.toHexColor(ActivityUtils.getThemeColor(this))

        flutterPluginJumpToAct.invoke(FlutterPluginJumpToAct.METHOD_INIT, map)
    }

    fun afterLogin(entity: LoginAccountEntity) {
        // Only LOGIN events are handled, and the account is read before the token request.
        if (entity.loginType === LoginType.LOGIN) {
            val accountEntity = AccountUtils.getAccountEntity(this)
            LegalAidUtils.getToken(this, object : LegalAidUtils.TokenInterface {
                override fun refreshToken(token: String?) {
                    mToken = token
                    val params: HashMap<String, String?> = HashMap()
                    params["token"] = token
                    params["phone"] = accountEntity?.mobile
                    params["member_id"] = accountEntity?.memberid
                    // Sends only the token call, not a full init; mToken is also updated, so a
                    // later onStart uses it instead of fetching.
                    flutterPluginJumpToAct.invoke(FlutterPluginJumpToAct.METHOD_TOKEN, params)
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the map screen's result is taken; other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == FlutterPluginJumpToAct.REQUEST_MAP_CODE) {
            //回传选中之后的地址
            if (data == null) return
            // A missing or empty address becomes "", so a pending pushLocation caller still gets
            // an answer.
            val address =
                if (TextUtils.isEmpty(data.getStringExtra("address"))) "" else data.getStringExtra("address")
            address?.let { flutterPluginJumpToAct.sendLocation(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        topStyle = "0"
        if(intent?.getStringExtra("topStyle") != null){
            topStyle = intent?.getStringExtra("topStyle").toString()
        }

        if(intent?.getStringExtra("firstRoutePath") != null){
            firstRoutePath = intent?.getStringExtra("firstRoutePath").toString()
        }

        //注册登录事件通知
        EventBus.getDefault().register(this, "afterLogin",LoginAccountEntity::class.java)
        // Token saved under legal_token; when none is stored, onStart fetches one.
        mToken = XmlUtils.getInstance(this).getKeyStringValue("legal_token","")

        // flutterEngine is this activity's engine; registering here lets onStart's init call reach
        // Dart.
        flutterPluginJumpToAct.registerWith(flutterEngine)

        //设置状态栏样式
        StatusBarHelper.setStatusBarMode(this, 0, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so init is sent again each time the activity returns to the
        // foreground; phone and member_id are only added when an account exists.
        val accountEntity = AccountUtils.getAccountEntity(this)
        var params: HashMap<String, String?> = HashMap()
        params["homePageTopStyle"] = topStyle
        params["homePageTopTitle"] = resources.getString(R.string.circle_title)
        params["firstRoutePath"] = firstRoutePath
        if(accountEntity != null){
            params["phone"] = accountEntity.mobile
            params["member_id"] = accountEntity.memberid
        }
        // With no token held, initInfo waits for the refreshToken callback; otherwise it runs at
        // once with the held token.
        if(TextUtils.isEmpty(mToken)){
            LegalAidUtils.getToken(this, object : LegalAidUtils.TokenInterface {
                override fun refreshToken(token: String?) {
                    mToken = token
                    initInfo(params)
                }
            })
        }else{
            initInfo(params)
        }

    }
}
