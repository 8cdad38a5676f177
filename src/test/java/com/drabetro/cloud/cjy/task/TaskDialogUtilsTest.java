package com.drabetro.cloud.cjy.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.cjy.task.adapter.IntegralDetailAdapter;
import com.drabetro.cloud.cjy.task.entity.GradeEntity;
import com.drabetro.cloud.cjy.task.entity.TaskRuleEntity;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TaskDialogUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogsShowTheirTexts() {
        GradeEntity grade = new GradeEntity();
        grade.name = "白银会员";
        grade.desc = "签到双倍积分";
        assertNull(TaskDialogUtils.Companion.showGiftDialog(activity, null));
        Dialog gift = TaskDialogUtils.Companion.showGiftDialog(activity, grade);
        assertTrue(gift.isShowing());
        assertEquals("白银会员", text(gift, R.id.giftNameTV));
        assertEquals("签到双倍积分", text(gift, R.id.giftInfoTV));

        Dialog signIn = TaskDialogUtils.Companion.showSignInSuccessDialog(activity, 7, 20);
        assertEquals("已连续签到7天", text(signIn, R.id.signInNumDayTV));
        assertEquals("+20积分", text(signIn, R.id.integralNumTV));

        Dialog upgrade = TaskDialogUtils.Companion.showUpgradeDialog(activity, grade);
        Spanned name = (Spanned) ((TextView) upgrade.findViewById(R.id.gradeNameTV)).getText();
        assertEquals("恭喜您升级为白银会员", name.toString());
        AbsoluteSizeSpan size = name.getSpans(0, name.length(), AbsoluteSizeSpan.class)[0];
        assertEquals(6, name.getSpanStart(size));
        assertEquals(name.length(), name.getSpanEnd(size));
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_16DP), size.getSize());
    }

    @Test
    public void selectUnitCallsTheListenerThenCloses() {
        StringBuilder calls = new StringBuilder();
        DialogUtils.OnAlertDialogListener listener = new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                calls.append(dialog.isShowing() ? "positive " : "closed ");
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                calls.append(dialog.isShowing() ? "negative " : "closed ");
            }
        };
        Dialog one = TaskDialogUtils.Companion.showSelectUnitDialog(activity, listener);
        one.findViewById(R.id.oneBtn).performClick();
        assertFalse(one.isShowing());
        Dialog two = TaskDialogUtils.Companion.showSelectUnitDialog(activity, listener);
        two.findViewById(R.id.twoBtn).performClick();
        assertFalse(two.isShowing());
        assertEquals("negative positive ", calls.toString());
    }

    @Test
    public void successDialogClosesItselfAfterItsTime() throws InterruptedException {
        Dialog timed = TaskDialogUtils.Companion.showSelectUnitSuccessDialog(activity, 1);
        Dialog kept = TaskDialogUtils.Companion.showSelectUnitSuccessDialog(activity, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(timed.isShowing());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(timed.isShowing());
        assertTrue(kept.isShowing());
    }

    @Test
    public void integralRowsColourThePointsAndRoundOnlyTheFirstRow() {
        IntegralDetailAdapter adapter = new IntegralDetailAdapter(activity);
        TaskRuleEntity first = new TaskRuleEntity();
        first.task_name = "签到";
        first.operation = "+5";
        TaskRuleEntity second = new TaskRuleEntity();
        second.operation = "+10";
        adapter.setList(Arrays.asList(first, second));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, list.getMeasuredHeight());

        float r = activity.getResources().getDimension(R.dimen.DIMEN_8DP);
        GradientDrawable top = (GradientDrawable) list.getChildAt(0).getBackground();
        assertArrayEquals(new float[]{r, r, r, r, 0, 0, 0, 0}, top.getCornerRadii(), 0);
        assertTrue(list.getChildAt(1).getBackground() instanceof ColorDrawable);
        assertEquals("签到", ((TextView) list.getChildAt(0).findViewById(R.id.nameTV)).getText().toString());

        Spanned points = (Spanned) ((TextView) list.getChildAt(1).findViewById(R.id.integralNumTV)).getText();
        assertEquals("+10  积分", points.toString());
        ForegroundColorSpan colour = points.getSpans(0, points.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFA8937, colour.getForegroundColor());
        assertEquals(0, points.getSpanStart(colour));
        assertEquals(3, points.getSpanEnd(colour));
    }
}
