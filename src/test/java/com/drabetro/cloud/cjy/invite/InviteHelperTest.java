/*
 * Walks through the invite flow: the invite menu entry opens InviteActivity with position 1,
 * sharing as a guest sends the user to login, and after login sharing yields the register text
 * followed by the invite link built from the member id.
 */
package com.drabetro.cloud.cjy.invite;

import static com.drabetro.cloud.aid.DartSide.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.invite.InviteActivity;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteHelperTest {

    @Test
    public void guestIsSentToLoginAndMemberSharesTheLink() {
        Intent open = tapMenu(app().get(), "invite");
        assertEquals(1, open.getIntExtra("position", 0));
        InviteActivity invite = start(InviteActivity.class, open);

        invite.findViewById(R.id.invite_share).performClick();
        // The first share only opens login, which then signs in with a test number.
        login(opened(invite, LoginActivity.class), "13800000003");

        invite.findViewById(R.id.invite_share).performClick();
        assertEquals(invite.getString(R.string.invite_register) + "\nhttp://localhost:8080/credit/invite?memberId="
                + AccountUtils.getMemberId(invite), shared(invite));
    }
}
