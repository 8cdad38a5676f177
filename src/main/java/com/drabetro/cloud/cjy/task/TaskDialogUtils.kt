/*
 * Builds and shows the small dialogs of the task and growth-level screens: gift, unit choice,
 * unit-choice success, sign-in success and level-up. Each method inflates its own layout into a
 * new Dialog with the custom_dialog style, fills it from its arguments, shows it and returns it so
 * the caller can keep or dismiss it. The two GradeEntity methods return null and show nothing when
 * given a null entity. No state is shared between calls.
 */
package com.drabetro.cloud.cjy.task

import android.app.Dialog
import android.content.Context
import android.text.Spanned
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.task.entity.GradeEntity
import com.cmstopcloud.librarys.utils.BgTool
import com.cmstopcloud.librarys.utils.DialogUtils
import com.xjmty.fuyunxian.R
import java.util.Timer
import java.util.TimerTask

class TaskDialogUtils {

    companion object {

        /**
         * 显示升级礼物对话框
         * @param context   上下文
         * @param entity    GradeEntity实体对象
         * @return Dialog   Dialog对象
         */
        fun showGiftDialog(context: Context, entity: GradeEntity?): Dialog? {
            // A null entity ends the call with null before anything is inflated, so callers must
            // handle a missing dialog.
            entity ?: return null
            val inflate = LayoutInflater.from(context).inflate(R.layout.task_grade_gift_dialog, null)
            val dialog = Dialog(context, R.style.custom_dialog)
            dialog.setContentView(inflate)
            val giftNameTV = inflate.findViewById<TextView>(R.id.giftNameTV)
            val giftImageView = inflate.findViewById<ImageView>(R.id.giftImageView)
            val giftInfoTV = inflate.findViewById<TextView>(R.id.giftInfoTV)
            val deleteTV = inflate.findViewById<TextView>(R.id.deleteTV)
            giftNameTV.text = entity.name
            Glide.with(context)
                    .load(entity.icon_url)
                    .placeholder(R.drawable.icon_load)
                    .into(giftImageView)
            giftInfoTV.text = entity.desc
            // Styles deleteTV as a white icon drawn from a text glyph resource.
            BgTool.setTextColorAndIcon(context, deleteTV, R.string.text_icon_delete, R.color.color_ffffff, true)
            // Any tap on the content's root view dismisses the dialog; deleteTV gets no listener
            // of its own.
            inflate.setOnClickListener { dialog.dismiss() }
            dialog.show()
            return dialog
        }

        /**
         * 显示选择单位对话框
         * @param context   上下文
         * @param listener   DialogListener对象
         * @return Dialog   Dialog对象
         */
        fun showSelectUnitDialog(context: Context, listener: DialogUtils.OnAlertDialogListener?): Dialog {
            var window: Window?
            var layoutParams: WindowManager.LayoutParams? = null
            val inflate = LayoutInflater.from(context).inflate(R.layout.task_select_unit_dialog_view, null)
            // Gives the dialog content 8dp rounded corners and a 1dp border in the dedede colour.
            inflate.background = ShapeUtils.createRectangleGradientDrawableWithBorder(context.resources.getDimension(R.dimen.DIMEN_8DP), ContextCompat.getColor(context, R.color.color_dedede), -1, context.resources.getDimensionPixelSize(R.dimen.DIMEN_1DP))
            val dialog = Dialog(context, R.style.custom_dialog)
            dialog.setContentView(inflate)

            val oneBtn = inflate.findViewById<TextView>(R.id.oneBtn)
            // Each button reports to the listener first, then closes the dialog; with a null
            // listener the buttons only close it. oneBtn maps to the negative callback and twoBtn
            // to the positive one.
            oneBtn.setOnClickListener {
                listener?.onNegativeClick(dialog, oneBtn)
                dialog.dismiss()
            }
            val twoBtn = inflate.findViewById<TextView>(R.id.twoBtn)
            twoBtn.setOnClickListener {
                listener?.onPositiveClick(dialog, twoBtn)
                dialog.dismiss()
            }

            // The width is written onto the window's attributes object before show(); if the
            // dialog has no window, the null checks skip sizing, gravity and dimming.
            window = dialog.window
            if (window != null) {
                layoutParams = window.attributes
            }
            layoutParams?.width = context.resources.getDimensionPixelSize(R.dimen.DIMEN_280DP)
            window?.setGravity(Gravity.CENTER)
            // A dim amount of 0.19 darkens the screen behind the dialog only slightly.
            window?.setDimAmount(0.19f)
            dialog.show()
            return dialog
        }

        /**
         * 显示单位选择成功对话框
         * @param context   上下文
         * @param time      显示时间（秒），大于0时到时自动关闭
         * @return Dialog   Dialog对象
         */
        fun showSelectUnitSuccessDialog(context: Context, time: Int = 2): Dialog {
            var window: Window?
            var layoutParams: WindowManager.LayoutParams? = null
            val inflate = LayoutInflater.from(context).inflate(R.layout.task_select_unit_success_view, null)
            inflate.background = ShapeUtils.createRectangleGradientDrawable(context.resources.getDimension(R.dimen.DIMEN_8DP), ContextCompat.getColor(context, R.color.color_BF000000))
            val dialog = Dialog(context, R.style.custom_dialog)
            dialog.setContentView(inflate)

            window = dialog.window
            if (window != null) {
                layoutParams = window.attributes
            }
            layoutParams?.width = context.resources.getDimensionPixelSize(R.dimen.DIMEN_110DP)
            layoutParams?.height = context.resources.getDimensionPixelSize(R.dimen.DIMEN_110DP)
            window?.setGravity(Gravity.CENTER)
            // Zero dim leaves the screen behind this small 110dp square fully visible.
            window?.setDimAmount(0.0f)
            // Only a positive time arms auto-close. For example, time = 2 schedules the dismiss 2
            // * 1000L = 2000 ms later, while 0 or a negative value leaves the dialog open with no
            // timer.
            if (time > 0) {
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    // The task runs on the Timer's own thread; cancelling the timer after the
                    // single dismiss lets that thread end.
                    override fun run() {
                        dialog.dismiss()
                        timer.cancel()
                    }
                }, time * 1000L)
            }
            dialog.show()
            return dialog
        }

        /**
         * 显示签到成功对话框
         * @param context   上下文
         * @param day       签到天数
         * @param integral  获取积分
         * @return          Dialog对象
         */
        fun showSignInSuccessDialog(context: Context, day: Int, integral: Int): Dialog {
            val inflate = LayoutInflater.from(context).inflate(R.layout.task_center_sign_in_success_dialog, null)
            val dialog = Dialog(context, R.style.custom_dialog)
            dialog.setContentView(inflate)

            val signInNumDayTV = inflate.findViewById<TextView>(R.id.signInNumDayTV)
            signInNumDayTV.text = String.format(context.getString(R.string.sign_in_num_day), day)
            val integralNumTV = inflate.findViewById<TextView>(R.id.integralNumTV)
            integralNumTV.text = String.format(context.getString(R.string.integral_num), integral)
            inflate.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
            return dialog
        }

        /**
         * 显示成长等级升级对话框
         * @param context   上下文
         * @param entity    GradeEntity对象
         * @return          Dialog对象
         */
        fun showUpgradeDialog(context: Context, entity: GradeEntity?): Dialog? {
            entity ?: return null
            val inflate = LayoutInflater.from(context).inflate(R.layout.task_upgrade_dialog, null)
            val dialog = Dialog(context, R.style.custom_dialog)
            dialog.setContentView(inflate)
            val gradeNameTV = inflate.findViewById<TextView>(R.id.gradeNameTV)
            val deleteTV = inflate.findViewById<TextView>(R.id.deleteTV)
            // A null grade name becomes empty, so the formatting and indexOf below never see null.
            val name = entity.name ?: ""
            val text = String.format(context.getString(R.string.upgrade_congratulation_text), name)
            val spannableString = SpannableString(text)
            // The 16dp size span runs from the first occurrence of name to the end of text. If
            // text has 20 chars and name starts at index 12, chars 12 to 19 are enlarged,
            // including anything after the name. An empty name gives indexOf 0, so the whole text
            // is enlarged.
            spannableString.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.DIMEN_16DP)), text.indexOf(name), text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            gradeNameTV.text = spannableString
            BgTool.setTextColorAndIcon(context, deleteTV, R.string.text_icon_delete, R.color.color_ffffff, true)
            inflate.setOnClickListener { dialog.dismiss() }
            dialog.show()
            return dialog
        }

    }
}
