/*
 * Static helpers for a member's collections and diggs; each sends one request through
 * CTMediaCloudRequest, and takes the member id from AccountUtils where the caller doesn't pass it.
 * Items are serialized with FastJsonTools, and a single item is wrapped as a one-element JSON
 * array so it takes the same upload path as a batch. Rows stored in the local "collects" table are
 * pushed up by syncLocalCollects on a background thread, and the table is cleared only after the
 * server reports success.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.CollectData;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.List;

import store.local.db.sqlite.DBHelper;
import store.local.db.sqlite.DBManager;

public class CollectionHelper {
    /**
     * Does nothing for a null item. A serialization error is printed and no request is sent.
     */
    public static void collectItem(Context context, NewItem newsItem, rx.Subscriber collectSubscriber) {
        if (newsItem == null) {
            return;
        }
        try {
            // The brackets turn the item's JSON object into a one-element array, so {...} becomes
            // [{...}].
            collectJson(context, "[" + FastJsonTools.createJsonString(newsItem) + "]", collectSubscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * collectJson is expected to be a JSON array string, as both callers here build it.
     */
    public static void collectJson(Context context, String collectJson, rx.Subscriber collectSubscriber) {
        String memberId = AccountUtils.getMemberId(context);
        CTMediaCloudRequest.getInstance().addCollectData(collectJson, memberId, collectSubscriber);
    }

    /**
     * Only appid and contentid are sent. appid is turned into a string, so 12 becomes "12". A null
     * item or a serialization error sends nothing.
     */
    public static void diggNewsItem(Context context, NewItem newsItem, rx.Subscriber diggSubscriber) {
        if (newsItem == null) {
            return;
        }
        try {
            String diggJson = "[" + FastJsonTools.createJsonString(newsItem) + "]";
            String appId = "" + newsItem.getAppid();
            String contentId = newsItem.getContentid();
            sendDigg(context, appId, contentId, diggSubscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * memberId is read from AccountUtils at send time.
     */
    public static void sendDigg(Context context, String appId, String contentId, rx.Subscriber diggSubscriber) {
        String memberId = AccountUtils.getMemberId(context);
        CTMediaCloudRequest.getInstance().addDiggData(appId, contentId, memberId, diggSubscriber);
    }

    /**
     * Unlike collectJson and sendDigg, the caller supplies memberId and the token directly.
     */
    public static void cancelCollect(String appSiteId, String id, int module, String token, String memberId,
                                     rx.Subscriber subscriber) {
        CTMediaCloudRequest.getInstance().cancelCollected(appSiteId, id, module, token, memberId, subscriber);
    }

    /**
     * Deletes every row of the local "collects" table.
     */
    public static void clearCollects(Context context) {
        DBManager.getInstance(context).clearTable(new DBHelper<>(context), "collects");
    }

    public static void checkCollected(String module, String id, int appSiteId, String memberId, String token,
                                      rx.Subscriber<Collection> subscriber) {
        CTMediaCloudRequest.getInstance().isCollected(module, id, appSiteId, memberId, token, Collection.class,
                subscriber);
    }

    public static void loadMyCollections(String memberId, int pageIndex, int pageSize,
                                         CmsSubscriber<NewsItemEntity> subscriber) {
        CTMediaCloudRequest.getInstance().myCollections(memberId, pageIndex, pageSize, NewsItemEntity.class,
                subscriber);
    }

    /**
     * A null list sends nothing and leaves the table as it is.
     */
    public static void syncCollects(final Context context, List<CollectData> list) {
        if (list == null) {
            return;
        }
        for (CollectData collectData : list) {
            // Entries whose siteid is empty or "0" get the fixed sharesiteid "10070". The list is
            // changed in place before it is serialized.
            if (StringUtils.isEmpty(collectData.getSiteid()) || "0".equals(collectData.getSiteid())) {
                collectData.setSharesiteid("10070");
            }
        }
        // On failure nothing happens, so the local rows remain for the next sync. On success the
        // table is cleared.
        CmsBackgroundSubscriber subscriber = new CmsBackgroundSubscriber(context) {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(Object res) {
                CollectionHelper.clearCollects(context);
            }
        };
        try {
            // The whole list goes up as one JSON array in a single request.
            String collectJson = FastJsonTools.createJsonString(list);
            collectJson(context, collectJson, subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncLocalCollects(final Context context) {
        // Runs on a new thread so the database query stays off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBManager dbManager = DBManager.getInstance(context);
                // An empty selection with no arguments reads every stored row.
                List<CollectData> list = dbManager.query(new DBHelper<>(context), CollectData.class,
                        "collects", "", new String[0]);
                syncCollects(context, list);
            }
        }).start();
    }
}
