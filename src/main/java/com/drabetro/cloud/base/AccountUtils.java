/*
 * Keeps the signed-in account in the XmlUtils key store as two strings, mobile and member id. A
 * stored member id means a member and an empty one means a guest; setAccountEntity(null) writes ""
 * to both keys, which signs out. isLogin and getMemberId both read through getAccountEntity.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.AccountEntity;

/**
 * The signed-in account, kept locally.
 */
public class AccountUtils {

    private static final String KEY_MOBILE = "account_mobile";
    private static final String KEY_MEMBER_ID = "account_memberid";

    /** The account, or null for a guest. */
    public static AccountEntity getAccountEntity(Context context) {
        XmlUtils xmlUtils = XmlUtils.getInstance(context);
        String memberId = xmlUtils.getKeyStringValue(KEY_MEMBER_ID, "");
        // Only the member id decides; a member whose mobile was stored as "" is still signed in.
        if (TextUtils.isEmpty(memberId)) {
            return null;
        }
        AccountEntity entity = new AccountEntity();
        // Missing values read as "", so the mobile is never null for a signed-in account.
        entity.mobile = xmlUtils.getKeyStringValue(KEY_MOBILE, "");
        entity.memberid = memberId;
        return entity;
    }

    /** Keeps the account; null signs out. */
    public static void setAccountEntity(Context context, AccountEntity entity) {
        XmlUtils xmlUtils = XmlUtils.getInstance(context);
        xmlUtils.saveKey(KEY_MOBILE, entity == null ? "" : entity.mobile);
        xmlUtils.saveKey(KEY_MEMBER_ID, entity == null ? "" : entity.memberid);
    }

    public static boolean isLogin(Context context) {
        return getAccountEntity(context) != null;
    }

    /** The member id, "" for a guest. */
    public static String getMemberId(Context context) {
        AccountEntity entity = getAccountEntity(context);
        return entity == null ? "" : entity.memberid;
    }
}
