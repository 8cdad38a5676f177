/*
 * Entry points for inviting others. One shares an invite link tied to the signed-in member,
 * sending anyone not logged in to the login screen instead. The other opens the invite screen with
 * a preset position extra.
 */
package com.drabetro.cloud.cjy.invite

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.TemplateManager
import com.drabetro.cloud.entities.NewsDetailEntity
import com.drabetro.cloud.helper.NewsShareHelper
import com.drabetro.cloud.invite.InviteActivity
import com.drabetro.cloud.listener.LoginType
import com.xjmty.fuyunxian.R

class InviteHelper {

  companion object {

    fun shareInvite(activity: Activity) {
       if (!AccountUtils.isLogin(activity)) {
         ActivityUtils.startLoginActivity(activity, LoginType.LOGIN)
       } else {
         val newsDetailEntity = NewsDetailEntity()
         newsDetailEntity.appId = 10016
         newsDetailEntity.setTitle(activity.resources.getString(R.string.invite_register))
         // The link is the template's web base URL plus the invite path, keyed by the current
         // member id, so each member shares a distinct link.
         newsDetailEntity.setShare_url(TemplateManager.getWapUrl(activity) + "/credit/invite?memberId=" + AccountUtils.getMemberId(activity))
         NewsShareHelper.share(activity, newsDetailEntity)
       }
    }

    fun startToInvite(context: Context) {
      val intent = Intent(context, InviteActivity::class.java)
      intent.putExtra("position", 1)
      context.startActivity(intent)
    }
  }
}
