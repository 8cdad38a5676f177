/*
 * Opens mini programs and their links from menu entries. openMiniProgramMenu chooses by
 * miniprogram.app_type. "wechat_mini" goes to openMiniProgram, which takes the app id from the
 * splash config and sends a launch request through the WeChat SDK. "ali_mini" goes to openAlipay,
 * which opens redirect_url in a chooser. Any other type, or a missing miniprogram, does nothing.
 */
package com.drabetro.cloud.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.entities.MenuEntity
import com.cmstopcloud.librarys.utils.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xjmty.fuyunxian.R

object MiniProgram {
    /**
     * True only for a type of exactly "miniprogram".
     */
    fun isMiniProgram(entity: MenuEntity): Boolean {
        return entity.type == "miniprogram"
    }

    fun openAlipay(context: Context, url: String?) {
        if (url == null) {
            return
        }
        val uri: Uri = Uri.parse(url)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        // The chooser is started only when some activity can handle the URI, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        }
    }

    fun openMiniProgram(context: Context, originId: String?, path: String?) {
        // appId stays null when there is no config or no "WeixiSession" entry; if several entries
        // match, the last one wins because the loop does not break.
        var appId: String? = null
        val startEntity = AppData.getInstance().getSplashStartEntity(context)
        if (startEntity != null && startEntity.config.appkey != null) {
            val appKeys = startEntity.config.appkey
            for (entity in appKeys) {
                if ("WeixiSession" == entity.name) {
                    appId = entity.appid
                }
            }
        }
        val api = WXAPIFactory.createWXAPI(context, appId)
        // With no WeChat client installed, a toast is shown and no request is sent.
        if (!api.isWXAppInstalled) {
            ToastUtils.show(context, R.string.nowechat_client)
            return
        }
        val req = WXLaunchMiniProgram.Req()
        // An empty originId or path leaves that request field unset.
        if (!TextUtils.isEmpty(originId)) {
            req.userName = originId
        }
        if (!TextUtils.isEmpty(path)) {
            req.path = path
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }

    fun openMiniProgramMenu(context: Context, entity: MenuEntity) {
        if (entity.miniprogram == null || entity.miniprogram.app_type == null) {
            return
        }
        if ("wechat_mini" == entity.miniprogram.app_type) {
            // A missing originid stays null, so no userName is set.
            openMiniProgram(context, entity.miniprogram.originid?.toString(), entity.miniprogram.redirect_url)
        } else if ("ali_mini" == entity.miniprogram.app_type) {
            openAlipay(context, entity.miniprogram.redirect_url)
        }
    }
}
