/*
 * Builds a plain-text ACTION_SEND intent and offers it through a chooser; share simply calls
 * shareNews.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.entities.NewsDetailEntity;

/**
 * Shares a title and its link through the system share sheet.
 */
public class NewsShareHelper {

    public static void shareNews(Activity activity, NewsDetailEntity entity) {
        // The text is the title, a line break, then share_url. For example, title A and url u give
        // A, a line break, then u. The title also fills the subject and the chooser heading.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, entity.getTitle())
                .putExtra(Intent.EXTRA_TEXT, entity.getTitle() + "\n" + entity.getShare_url());
        activity.startActivity(Intent.createChooser(send, entity.getTitle()));
    }

    public static void share(Activity activity, NewsDetailEntity entity) {
        shareNews(activity, entity);
    }
}
