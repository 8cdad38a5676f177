/*
 * Bridges a Flutter screen to native Android screens over one method channel. registerWith
 * attaches this handler to the engine, and onMethodCall routes each incoming method name to a
 * helper that starts an activity, opens sharing, reads video metadata or replies through the
 * call's result. The host activity is held in context, and the helpers that call
 * context?.startActivity start nothing when it is null. pushLocation is answered later:
 * getLocation stores the result, the host's onActivityResult reads the picked address and hands it
 * to sendLocation. The invoke overloads send calls the other way, native to Dart, once
 * registerWith has run.
 */
package com.drabetro.cloud.aid

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.drabetro.cloud.activities.NewCommentListActitivy
import com.drabetro.cloud.activities.QuanZiVideoPalyActivity
import com.drabetro.cloud.activities.ReplyCommentActivity
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.broken.activities.NewsBrokeMapActivity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsDetailEntity
import com.drabetro.cloud.entities.SharePhotoEntity
import com.drabetro.cloud.helper.NewsShareHelper
import com.drabetro.cloud.listener.LoginType
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.utils.FastJsonTools
import com.cmstopcloud.librarys.utils.ToastUtils
import com.xjmty.fuyunxian.R

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.util.HashMap

/**
 * The constructor arguments only fill the context and pageType properties in init; pageType then
 * decides whether pushPage is honoured.
 */
class FlutterPluginJumpToAct(context: Activity?, pageType: Int ?): MethodChannel.MethodCallHandler{

    var context: Activity? = null
    var channel: MethodChannel? = null

    /**
     * Holds the result of the latest pushLocation call; a newer call replaces it, and nothing
     * clears it after it is answered.
     */
    private var locationResult: MethodChannel.Result? = null

    //flutterH5页面类型：native跳作为fragment还是activity作为容器
    var pageType: Int? = 0

    init {
        this.context = context
        this.pageType = pageType
    }

    /**
     * Names not listed fall through with no reply; only pushLocation, popPage, pushPage and
     * getVideoInfo answer through result, and the other branches act without replying.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when(call.method){
            CHANNEL_CLOSE_FLUTTER->{
                context?.finish()
            }
            CHANNEL_PUSH_NATIVE_DETAIL -> openDetailNewsActivity(call)
            CHANNEL_PUSH_COMMENT_LIST -> openCommentListActivity(call)
            CHANNEL_PUSH_LOGIN -> login()
            CHANNEL_GET_PUSH_LOCATION -> getLocation(result)
            CHANNEL_WRITE_COMMENT -> openReplyCommentActivity(call)
            CHANNEL_POP_PAGE -> exit(result)
            CHANNEL_SHARE ->openShareDialog(call)
            CHANNEL_PUSH_PAGE -> {
                // Example: a handler built with PAGE_TYPE_FRAGMENT (0) replies true and opens the
                // route, while LegalAidActivity builds it with PAGE_TYPE_ACTIVITY (1), so it
                // replies false and opens nothing.
                if(pageType != null && pageType == PAGE_TYPE_FRAGMENT){
                    // The reply is sent before openSecondPage runs, so Dart gets true even when
                    // the argument is null and no page opens.
                    result.success(true)
                    openSecondPage(call)
                }else{
                    result.success(false)
                }
            }
            CHANNEL_PUSH_VIDEO_PLAYER_PAGE -> playVideo(call)
            CHANNEL_GET_VIDEO_INFO -> getVideoInfoByPath(result, call.arguments)
        }
    }

    /**
     * @param path 视频地址
     */
    private fun getVideoInfoByPath(result: MethodChannel.Result, path: Any){
        val metadata = MediaMetadataRetriever()
        try {
            // The argument is converted to a string for the data source; release in finally frees
            // the retriever even when this or a later step throws, and in that case no success is
            // sent.
            metadata.setDataSource(path.toString())
            // Width, height and rotation are sent as the strings the retriever returns, not as
            // numbers.
            val width = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) //视频宽度
            val height = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) //视频高度
            val rotation = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) //旋转角度
            // Example: a clip of 2500 ms gives duration 2500000; if the retriever returns no
            // duration, the conversion throws before any result is sent.
            val duration = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong() * 1000//毫秒时长乘以1000
            result.success(mapOf("width" to width, "height" to height, "rotation" to rotation, "duration" to duration))
        } finally {
            metadata.release()
        }
    }



    private fun playVideo(call: MethodCall?) {
        if(call?.arguments != null){
            // The argument must be a String, otherwise the cast throws.
            val url = call.arguments as String
            val uri = Uri.parse(url)
            // The w and h query parameters give the video size.
            val width = uri.getQueryParameter("w")
            val height = uri.getQueryParameter("h")
            var intent = Intent(context, QuanZiVideoPalyActivity::class.java)
            intent.putExtra("url",url)
            //宽高按数值比较
            val heightValue = height?.toDoubleOrNull()
            val widthValue = width?.toDoubleOrNull()
            // isVertical is set only when both parse as numbers, e.g. w=720&h=1280 gives 1280 >
            // 720, so true; a missing or non-numeric value leaves the extra out.
            if(heightValue != null && widthValue != null){
                intent.putExtra("isVertical",heightValue > widthValue)
            }
            context?.startActivity(intent)
        }
    }

    private fun openShareDialog(call: MethodCall?) {
        // The arguments must be a string map, and a null call throws here.
        val arguments: HashMap<String, String> = call!!.arguments as HashMap<String, String>
        val content=arguments["content"]
        val url=arguments["url"]
        val type=arguments["type"]
        val data=arguments["data"]
        var shareData=NewsDetailEntity()
        // data is parsed as JSON into a SharePhotoEntity; for video, audio and images, a non-empty
        // value under firstItem is applied after the top-level one and so replaces it.
        var mShareBean = FastJsonTools.createJsonBean(data, SharePhotoEntity::class.java)
        if (!TextUtils.isEmpty(mShareBean?.video)) {
            shareData.setVideo(mShareBean?.video)
        }
        if (!TextUtils.isEmpty(mShareBean?.firstItem?.video)) {
            shareData.video=mShareBean?.firstItem?.video
        }
        if (!TextUtils.isEmpty(mShareBean?.audio)) {
            shareData.setAudio(mShareBean?.audio)
        }
        if (!TextUtils.isEmpty(mShareBean?.firstItem?.audio)) {
            shareData.setAudio(mShareBean?.firstItem?.audio)
            mShareBean?.audio=mShareBean?.firstItem?.audio
        }
        if (!TextUtils.isEmpty(mShareBean?.images)) {
            shareData.setImage_list(mShareBean?.images)
        }
        if (!TextUtils.isEmpty(mShareBean?.firstItem?.images)) {
            shareData.setImage_list(mShareBean?.firstItem?.images)
        }
        mShareBean?.type=type

        // content becomes the share title and url the share link.
        shareData.setTitle(content)
        shareData.setShare_url(url)
        shareData.setLegal(true)

        NewsShareHelper.shareNews(context,shareData)
    }

    private fun openSecondPage(call: MethodCall?) {
        if(call?.arguments != null){
            // The route is only opened when a host activity is present.
            context?.let { LegalAidUtils.openPage(it, call.arguments as String, "1") }
        }
    }

    /**
     * Must run before invoke can send anything or Dart can reach this handler; until then channel
     * is null and invoke does nothing. Calling it again replaces channel.
     */
    fun registerWith(flutterEngine: FlutterEngine?) {
        channel = MethodChannel(flutterEngine?.dartExecutor, CHANNEL_NAME)
        channel?.setMethodCallHandler(this)
    }

    private fun exit(result: MethodChannel.Result) {
        // popPage always replies false and closes nothing; closeFlutter is the call that finishes
        // the host.
        result.success(false)
    }

    private fun openReplyCommentActivity(call: MethodCall?) {
        // Both comment screens are gated by ActivityUtils.isCanComment; when it refuses, a toast
        // shows and nothing starts.
        if (!ActivityUtils.isCanComment(context)) {
            ToastUtils.show(context, context?.getString(R.string.notcomment))
            return
        }
        var map = HashMap<String, String>()
        if(call != null){
            if(call.arguments != null){
                // The arguments must be a string map; question_id is passed on as content_id, and
                // app_id is a fixed number.
                map = call.arguments as HashMap<String, String>
            }
        }
        val intent = Intent(context, ReplyCommentActivity::class.java)
        // A missing question_id leaves the extra absent.
        intent.putExtra("content_id", map["question_id"])
        intent.putExtra("app_id", 10060)
        context?.startActivity(intent)
    }

    private fun getLocation(result: MethodChannel.Result) {
        // Kept for sendLocation, which answers this call with the picked address.
        this.locationResult = result
        var intent = Intent(context, NewsBrokeMapActivity::class.java)
        // The request goes through the host activity, so the result arrives in the host's
        // onActivityResult, which must forward the address to sendLocation.
        context?.startActivityForResult(intent, REQUEST_MAP_CODE)
        AnimationUtil.setActivityAnimation(context, 0)
    }

    /**
     * 登录
     */
    private fun login() {
        ActivityUtils.startLoginActivity(context, LoginType.LOGIN)
    }

    /**
     * 评论列表
     */
    private fun openCommentListActivity(call: MethodCall?) {
        if (!ActivityUtils.isCanComment(context)) {
            ToastUtils.show(context, context?.getString(R.string.notcomment))
            return
        }
        var map = HashMap<String, String>()
        if(call != null){
            if(call.arguments != null){
                map = call.arguments as HashMap<String, String>
            }
        }
        val intent = Intent(context, NewCommentListActitivy::class.java)
        // The same question_id goes here under the key topicSourceId.
        intent.putExtra("topicSourceId", map["question_id"])
        intent.putExtra("app_id", 10060)
        context?.startActivity(intent)
    }

    /**
     * 详情文章
     */
    private fun openDetailNewsActivity(call: MethodCall?) {
        var map = HashMap<String, Any>()
        if(call != null){
            if(call.arguments != null){
                map = call.arguments as HashMap<String, Any>
            }
        }
        val item = NewItem()
        // Each field is cast without checks: appid, contentid and siteid must arrive as Int and
        // wapurl, thumb and title as String, or a missing key or other type throws before the
        // detail screen starts. Example: contentid 42 becomes "42".
        item.appid = map["appid"] as Int
        item.contentid = (map["contentid"] as Int).toString()
        item.setUrl(map["wapurl"] as String)
        item.siteid = (map["siteid"] as Int).toString()
        item.thumb = map["thumb"] as String
        item.title = map["title"] as String

        ActivityUtils.startNewsDetailActivity(context, Intent(), Bundle(), item, false)
    }

    /**
     * No-op if no pushLocation call has arrived yet.
     */
    fun sendLocation(address: String) {
        locationResult?.success(address)
    }


    /**
     * Sends a native-to-Dart call with a string map after logging it; does nothing while channel
     * is null.
     */
    fun invoke(methodName: String, map: HashMap<String,String?>){
        Log.i("chuancan", map.toString())
        channel?.invokeMethod(methodName, map)
    }

    /**
     * Same as the map overload, but sends a single string value.
     */
    fun invoke(methodName: String, value: String){
        Log.i("chuancan", value)
        channel?.invokeMethod(methodName, value)
    }

    companion object{
        const val LOGIN_REQUEST_CODE  = 10101

        /**
         * The map screen's request code, checked by the onActivityResult of the screen that holds
         * the bridge.
         */
        const val REQUEST_MAP_CODE = 107

        /**
         * flutterH5页面类型：native跳作为fragment还是activity作为容器
         */
        const val PAGE_TYPE_FRAGMENT  = 0
        const val PAGE_TYPE_ACTIVITY  = 1

        /**
         * All method names below share this channel; the CHANNEL_ method names are matched in
         * onMethodCall, while METHOD_INIT and METHOD_TOKEN are sent to Dart through invoke.
         */
        const val CHANNEL_NAME = "circle.flutter.module.method.channel/plugin"
        const val METHOD_INIT = "init"
        const val METHOD_TOKEN = "circleFlutterModuleToken"
        const val METHOD_HOME_REFRESH = "circleFlutterModuleRefresh"
        const val METHOD_HOMEPAGE_STYLE = "homePageStyle"
        const val CHANNEL_GET_PUSH_LOCATION = "pushLocation"
        const val CHANNEL_PUSH_NATIVE_DETAIL = "pushNativeDetail"
        const val CHANNEL_PUSH_COMMENT_LIST = "pushCommentList"
        const val CHANNEL_WRITE_COMMENT = "writeComment"
        const val CHANNEL_PUSH_PAGE = "pushPage"
        const val CHANNEL_POP_PAGE = "popPage"
        const val CHANNEL_PUSH_LOGIN = "pushLogin"
        const val CHANNEL_CLOSE_FLUTTER = "closeFlutter"
        const val CHANNEL_PUSH_VIDEO_PLAYER_PAGE = "pushVideoPlayerPage"

        const val CHANNEL_SHARE = "share" //分享
        const val CHANNEL_GET_VIDEO_INFO = "getVideoInfo"
    }
}
