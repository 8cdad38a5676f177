// Stand-in for the CMS cloud SDK's subscriber for work the user doesn't wait on (uploads, syncs).
package com.drabetro.ctmediacloud.base;

import android.content.Context;

public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }
}
