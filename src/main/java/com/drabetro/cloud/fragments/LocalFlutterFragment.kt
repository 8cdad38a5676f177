/*
 * Hosts a Flutter screen inside a fragment that runs on a cached engine chosen by menu id, then
 * sends that screen start-up data and later token updates. initData reads title and menuId from
 * the arguments, registers three EventBus handlers and loads a stored token. initView adds or
 * reuses the FlutterFragment, then calls initInfo, either after fetching a token or after a short
 * delay with the stored one. initInfo creates the plugin bridge, registers it on the Flutter
 * fragment's engine and invokes the init method. The login, logout and account-cancel handlers
 * fetch a fresh token and send it through the bridge that initInfo created.
 */
package com.drabetro.cloud.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import androidx.annotation.Keep

import base.app.lib.utils.ColorUtils
import com.drabetro.cloud.aid.FlutterEngineCaches
import com.drabetro.cloud.aid.FlutterPluginJumpToAct
import com.drabetro.cloud.aid.LegalAidUtils
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.CancelAccountEntity
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.entities.LoginOutEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.ctmediacloud.util.DeviceUtils
import com.cmstopcloud.librarys.utils.XmlUtils
import com.xjmty.fuyunxian.R

import de.greenrobot.event.EventBus

import io.flutter.embedding.android.ExclusiveAppComponent
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine

import java.util.HashMap

class LocalFlutterFragment : BaseFragment(), ExclusiveAppComponent<Activity> {
    private var title: String? = null
    /**
     * Stays null when the fragment has no arguments.
     */
    private var menuId: Int? = null
    var flutterPluginJumpToAct: FlutterPluginJumpToAct? = null
    private var flutterFragment: FlutterFragment? = null
    private var flutterEngineCache: FlutterEngine? = null
    /**
     * Sent to Flutter as homePageTopStyle: "1" when secondNavIsTop is true, "0" otherwise.
     */
    private var topStyle: String = "1"
    override fun afterViewInit() {
    }

    override fun getLayoutId(): Int {
        return R.layout.local_flutter_fragment
    }

    override fun onClick(v: View?) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.run {
            title = getString("title")
            // getInt returns 0 when the key is absent, so once arguments exist menuId is never
            // null.
            menuId = getInt("menuId")
        }
        if (title == null) {
            title = resources.getString(R.string.circle_title)
        }
        // Each method name passed here must match one of the @Keep handlers below, and onDestroy
        // removes all three registrations.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity::class.java)
        EventBus.getDefault().register(this, "loginOut", LoginOutEntity::class.java)
        EventBus.getDefault().register(this, "cancelAccount", CancelAccountEntity::class.java)
        // An empty value here makes initView fetch a token before it initialises Flutter.
        mToken = XmlUtils.getInstance(currentActivity).getKeyStringValue("legal_token", "")
        topStyle = if (secondNavIsTop) {
            "1"
        } else {
            "0"
        }
    }

    override fun initView(view: View) {
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // A menu with no cached engine id falls back to DEFAULT_ENGINE_ID.
        val engineId = FlutterEngineCaches.engineHashMap[menuId]
        flutterFragment =
            fragmentManager.findFragmentByTag(TAG_FLUTTER_FRAGMENT) as FlutterFragment?
        // A restored view keeps the Flutter fragment that it already holds.
        if (flutterFragment == null) {
            // withCachedEngine needs an engine already stored in the Flutter engine cache under
            // this id.
            flutterFragment = FlutterFragment.withCachedEngine(engineId ?: FlutterEngineCaches.DEFAULT_ENGINE_ID)
                .renderMode(RenderMode.texture).build()
            fragmentTransaction.add(
                R.id.flutter_container,
                flutterFragment!!,
                TAG_FLUTTER_FRAGMENT
            )
        }
        fragmentTransaction.commit()
        // Without a stored token, initInfo runs from the fetch callback; otherwise it runs on the
        // delayed post.
        if (TextUtils.isEmpty(mToken)) {
            LegalAidUtils.getToken(currentActivity, object : LegalAidUtils.TokenInterface {
                override fun refreshToken(token: String) {
                    initInfo(token)
                }
            })
        } else {
            // Give the Flutter engine time to attach before sending init data
            Handler().postDelayed({
                initInfo(mToken)
            }, 100)
        }

    }


    private var mToken: String = ""
    /**
     * Builds the map that is sent with METHOD_INIT. It is called once from initView, and it is
     * also where flutterPluginJumpToAct is assigned for the later handlers and for onResume.
     */
    private fun initInfo(token: String) {
        val entity = AccountUtils.getAccountEntity(currentActivity)
        flutterPluginJumpToAct = FlutterPluginJumpToAct(currentActivity, FlutterPluginJumpToAct.PAGE_TYPE_FRAGMENT)
        flutterPluginJumpToAct?.registerWith(flutterFragment?.flutterEngine)
        // Values may be null because the title and the account fields can be null.
        val data = HashMap<String, String?>()
        data["homePageTopStyle"] = topStyle
        data["homePageTopTitle"] = title
        // With no logged-in account, the phone and member_id keys are left out, not set to null.
        if (entity != null) {
            data["phone"] = entity.mobile
            data["member_id"] = entity.memberid
        }
        data["token"] = token
        data["uuid"] = DeviceUtils.getDeviceId(currentActivity)
        data["domain"] = LegalAidUtils.getDomain()
        data["siteId"] = "10070"
        // The map holds only strings, so the boolean is sent as "true" or "false".
        data["enableSSL"] = LegalAidUtils.isHttps().toString()
        // The theme colour integer is sent as a hex colour string.
        data["themeColor"] = ColorUtils.toHexColor(ActivityUtils.getThemeColor(currentActivity))
        flutterPluginJumpToAct?.invoke(FlutterPluginJumpToAct.METHOD_INIT, data)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Keep
    fun afterLogin(entity: LoginAccountEntity) {
        // Only events of type LOGIN trigger a refresh; any other login type is ignored.
        if (entity.loginType == LoginType.LOGIN) {
            // The account is read before the token request, and the callback uses that value.
            val accountEntity = AccountUtils.getAccountEntity(currentActivity)
            LegalAidUtils.getToken(currentActivity, object : LegalAidUtils.TokenInterface {
                override fun refreshToken(token: String) {
                    LegalAidUtils.refreshToken(
                        flutterPluginJumpToAct,
                        accountEntity?.mobile,
                        accountEntity?.memberid,
                        token
                    )
                }
            })
        }
    }

    @Keep
    fun loginOut(entity: LoginOutEntity) {
        // After logout, the new token is sent with null phone and member id.
        LegalAidUtils.getToken(currentActivity, object : LegalAidUtils.TokenInterface {
            override fun refreshToken(token: String) {
                LegalAidUtils.refreshToken(flutterPluginJumpToAct, null, null, token)
            }
        })
    }

    @Keep
    fun cancelAccount(entity: CancelAccountEntity) {
        // Handled the same way as logout: a new token with no account fields.
        LegalAidUtils.getToken(currentActivity, object : LegalAidUtils.TokenInterface {
            override fun refreshToken(token: String) {
                LegalAidUtils.refreshToken(flutterPluginJumpToAct, null, null, token)
            }
        })
    }


    /**
     * Supplies the host activity as the component that owns the Flutter engine.
     */
    override fun getAppComponent(): Activity {
        return currentActivity
    }


    override fun detachFromFlutterEngine() {
        // The fragment holds nothing of the engine to release.
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; before initInfo has run, flutterPluginJumpToAct is still null.
        LegalAidUtils.refreshHomeUI(flutterPluginJumpToAct)
    }




    companion object {
        /**
         * Lets initView find the Flutter child fragment already held by the child fragment manager
         * instead of adding a second one.
         */
        private const val TAG_FLUTTER_FRAGMENT = "flutter_fragment"

    }
}
