/*
 * Tests the dialogs of TaskDialogUtils and the rows of IntegralDetailAdapter on a plain activity.
 * The test class is itself the dialog listener and records each callback in calls: + or - when the
 * dialog is still showing at that moment, x when it has already closed. JUnit builds a new
 * instance for each test, so activity and calls start fresh every time.
 */
package com.drabetro.cloud.cjy.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.*;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.*;

import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.cjy.task.adapter.IntegralDetailAdapter;
import com.drabetro.cloud.cjy.task.entity.*;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TaskDialogUtilsTest implements DialogUtils.OnAlertDialogListener {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TaskDialogUtils.Companion tasks = TaskDialogUtils.Companion;
    private final StringBuilder calls = new StringBuilder();

    public void onPositiveClick(Dialog dialog, View view) {
        // Checking isShowing inside the callback tells whether the listener runs before the dialog
        // is dismissed.
        calls.append(dialog.isShowing() ? "+" : "x");
    }

    public void onNegativeClick(Dialog dialog, View view) {
        calls.append(dialog.isShowing() ? "-" : "x");
    }

    private static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }

    @Test
    public void dialogsShowTheirTexts() {
        GradeEntity grade = new GradeEntity();
        grade.name = "白银会员";
        grade.desc = "双倍积分";
        // A null grade shows nothing and returns null.
        assertNull(tasks.showGiftDialog(activity, null));
        View gift = tasks.showGiftDialog(activity, grade).getWindow().getDecorView();
        assertEquals("白银会员", text(gift, R.id.giftNameTV).toString());
        assertEquals("双倍积分", text(gift, R.id.giftInfoTV).toString());

        View signIn = tasks.showSignInSuccessDialog(activity, 7, 20).getWindow().getDecorView();
        // The 7 days and 20 points are placed into the fixed texts of the sign-in dialog.
        assertEquals("已连续签到7天", text(signIn, R.id.signInNumDayTV).toString());
        assertEquals("+20积分", text(signIn, R.id.integralNumTV).toString());

        Spanned name = (Spanned) text(tasks.showUpgradeDialog(activity, grade).getWindow().getDecorView(), R.id.gradeNameTV);
        assertEquals("恭喜您升级为白银会员", name.toString());
        AbsoluteSizeSpan size = name.getSpans(0, name.length(), AbsoluteSizeSpan.class)[0];
        // The size span starts at 6, after the six-character prefix, so only the grade name is
        // resized.
        assertEquals(6, name.getSpanStart(size));
    }

    @Test
    public void selectUnitCallsTheListenerThenCloses() {
        for (int button : new int[]{R.id.oneBtn, R.id.twoBtn}) {
            Dialog dialog = tasks.showSelectUnitDialog(activity, this);
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // "-+" means oneBtn called the negative callback and twoBtn the positive one, each while
        // its dialog was still up, and both dialogs closed afterwards.
        assertEquals("-+", calls.toString());
    }

    @Test
    public void successDialogClosesItselfAfterItsTime() throws InterruptedException {
        // A time of 1 closes the dialog on its own, and a time of 0 keeps it open.
        Dialog timed = tasks.showSelectUnitSuccessDialog(activity, 1);
        Dialog kept = tasks.showSelectUnitSuccessDialog(activity, 0);
        // Real time passes before the main looper runs its due work, so the timed close is due by
        // then.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(timed.isShowing());
        assertTrue(kept.isShowing());
    }

    @Test
    public void integralRowsColourThePointsAndRoundOnlyTheFirstRow() {
        IntegralDetailAdapter adapter = new IntegralDetailAdapter(activity);
        TaskRuleEntity first = new TaskRuleEntity(), second = new TaskRuleEntity();
        // The first rule has no operation and the second has "+10".
        second.operation = "+10";
        adapter.setList(Arrays.asList(first, second));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        // An UNSPECIFIED height lets both rows lay out.
        list.layout(0, 0, 1000, list.getMeasuredHeight());

        float r = activity.getResources().getDimension(R.dimen.DIMEN_8DP);
        GradientDrawable top = (GradientDrawable) list.getChildAt(0).getBackground();
        // Corner radii come in x,y pairs starting at the top left and going clockwise, so the
        // first row rounds only its two top corners, by the 8dp dimension.
        assertArrayEquals(new float[]{r, r, r, r, 0, 0, 0, 0}, top.getCornerRadii(), 0);
        // Later rows get a plain colour background without corners.
        assertTrue(list.getChildAt(1).getBackground() instanceof ColorDrawable);

        Spanned points = (Spanned) text(list.getChildAt(1), R.id.integralNumTV);
        assertEquals("+10  积分", points.toString());
        ForegroundColorSpan colour = points.getSpans(0, points.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFA8937, colour.getForegroundColor());
        // The colour span ends at 3, so it covers exactly "+10" and not the spacing and unit after
        // it.
        assertEquals(3, points.getSpanEnd(colour));
    }
}
