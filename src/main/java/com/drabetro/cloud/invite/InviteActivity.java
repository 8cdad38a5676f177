package com.drabetro.cloud.invite;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.cjy.invite.InviteHelper;
import com.xjmty.fuyunxian.R;

/**
 * The invite: a member shares the invite link; a guest is sent to login first.
 */
public class InviteActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        findView(R.id.invite_share).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // The share button is the only view given this listener here, so every click shares the
        // invite.
        InviteHelper.Companion.shareInvite(this);
    }
}
