/*
 * Shows a list of TaskRuleEntity records as rows, each with a task name, a time text and a points
 * amount followed by a unit string. createHolder inflates one row layout for each holder. bindItem
 * passes the entity at the position to the holder's bindData and then sets the row background:
 * rounded top corners for the first row, plain white for every other row.
 */
package com.drabetro.cloud.cjy.task.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.task.entity.TaskRuleEntity
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.xjmty.fuyunxian.R

/**
 * mList and mContext are inherited from the base adapter, and position is used directly as an
 * index into mList.
 */
class IntegralDetailAdapter(context: Context) : BaseRecyclerViewAdapter<TaskRuleEntity>(context) {
    override fun bindItem(holder: RecyclerViewWithHeaderFooter.ViewHolder?, position: Int) {
        // Holders that are not ItemViewHolder get no data and no background here.
        if (holder is ItemViewHolder) {
            holder.bindData(mList[position])
            if (position == 0) {
                // Only the first item gets rounded top corners
                val radius = mContext.resources.getDimension(R.dimen.DIMEN_8DP)
                // The float array gives x/y radii for top-left, top-right, bottom-right,
                // bottom-left, so only the two top corners are rounded.
                holder.itemView.background = ShapeUtils.createRectangleGradientDrawable(floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f), Color.WHITE)
            } else {
                // Both branches set a background so that a reused holder that once showed row 0
                // does not keep its rounded drawable.
                holder.itemView.setBackgroundColor(Color.WHITE)
            }
        }
    }

    override fun createHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.task_center_integral_detail_item_view, null)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(view: View) : RecyclerViewWithHeaderFooter.ViewHolder(view) {
        private val nameTV: TextView = view.findViewById(R.id.nameTV)
        private val timeTV: TextView = view.findViewById(R.id.timeTV)
        private val integralNumTV: TextView = view.findViewById(R.id.integralNumTV)

        fun bindData(item: TaskRuleEntity) {
            nameTV.text = item.task_name
            timeTV.text = item.time_format
            val context = itemView.context
            // A null operation becomes empty, so the span covers zero characters and only the unit
            // text shows.
            val operation = item.operation ?: ""
            // For example, operation "+5" gives "+5", two spaces and then the credits string, and
            // the span from 0 to 2 colours just "+5".
            val sb = SpannableString(operation + "  " + context.getString(R.string.credits))
            // Highlight only the points value, not the unit text
            sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FA8937)), 0, operation.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            integralNumTV.text = sb
        }
    }

}
