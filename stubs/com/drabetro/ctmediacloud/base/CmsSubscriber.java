// Stand-in for the CMS cloud SDK's subscriber: an rx.Subscriber that hands the answer to
// onSuccess and a failure's message to onFailure (answers arrive on the main thread).
package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

public abstract class CmsSubscriber<T> extends Subscriber<T> {

    protected Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
    }

    @Override
    public void onCompleted() {
    }
}
