/*
 * Shows the sign-in, sign-out and close-account controls on one screen and runs whichever is
 * tapped. afterViewInit picks the visible set from AccountUtils.isLogin, so a guest sees only the
 * mobile field and sign-in button, and a member sees only sign-out and close-account. onClick
 * writes or clears the stored account through AccountUtils, posts the matching event on the
 * EventBus, and then finishes the screen.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.LoginOutEntity;
import com.drabetro.cloud.helper.CollectionHelper;
import com.drabetro.cloud.listener.LoginType;
import com.xjmty.fuyunxian.R;

import de.greenrobot.event.EventBus;
import signin.SignInService;

/**
 * Sign-in (a stand-in for the sign-in service): a guest signs in with a mobile number, a member
 * signs out or closes the account. Each posts its event on the EventBus; a sign-in also syncs the
 * local collects.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Read from the "loginType" extra in initData and passed on unchanged inside the
     * LoginAccountEntity event, so whoever opened this screen can tell which flow asked for the
     * sign-in.
     */
    private LoginType loginType;
    private EditText mobileEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginType = (LoginType) getIntent().getSerializableExtra("loginType");
    }

    @Override
    protected void initView() {
        mobileEdit = findView(R.id.login_mobile);
        findView(R.id.login_btn).setOnClickListener(this);
        findView(R.id.logout_btn).setOnClickListener(this);
        findView(R.id.cancel_account_btn).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Both visibility values are derived from this one check, so the guest and member controls
        // never show at the same time.
        boolean login = AccountUtils.isLogin(this);
        int guest = login ? View.GONE : View.VISIBLE;
        int member = login ? View.VISIBLE : View.GONE;
        mobileEdit.setVisibility(guest);
        findView(R.id.login_btn).setVisibility(guest);
        findView(R.id.logout_btn).setVisibility(member);
        findView(R.id.cancel_account_btn).setVisibility(member);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            String mobile = mobileEdit.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                showToast(R.string.login_mobile_hint);
                return;
            }
            // The account is saved before the collects are synced, so any later AccountUtils read
            // in that call already sees the new member id.
            AccountEntity entity = new AccountEntity();
            entity.mobile = mobile;
            entity.memberid = SignInService.login(this, mobile);
            AccountUtils.setAccountEntity(this, entity);
            CollectionHelper.syncLocalCollects(getApplicationContext());
            EventBus.getDefault().post(new LoginAccountEntity(loginType));
        } else if (id == R.id.logout_btn) {
            AccountUtils.setAccountEntity(this, null);
            EventBus.getDefault().post(new LoginOutEntity());
        } else {
            SignInService.cancelAccount(this, AccountUtils.getAccountEntity(this).mobile);
            AccountUtils.setAccountEntity(this, null);
            EventBus.getDefault().post(new CancelAccountEntity());
        }
        // Every branch ends here except an empty mobile, which returns early and keeps the screen
        // open.
        finish();
    }
}
