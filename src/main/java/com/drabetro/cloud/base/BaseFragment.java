package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment template: inflates getLayoutId's layout once, runs initData and initView, then afterViewInit
 * at once, or on the first show of its tab when lazy loading is on.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity currentActivity;

    protected boolean secondNavIsTop;

    private View rootView;

    private boolean enableLazyLoad;

    private boolean loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be attached to an Activity.
        currentActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One view per fragment: a pager that takes the view down gets the same view, with its
        // list, back, so initData runs once and pairs with onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initData(savedInstanceState);
            initView(rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without lazy loading, afterViewInit runs as soon as the view exists. With it, onResume
        // or the tab host calls onTabResumeFragment.
        if (!enableLazyLoad) {
            onTabResumeFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint is true unless a pager has set it false, so a lazy fragment outside a
        // pager still loads on its first resume.
        if (getUserVisibleHint()) {
            onTabResumeFragment();
        }
    }

    public void setEnableLazyLoad(boolean enableLazyLoad) {
        this.enableLazyLoad = enableLazyLoad;
    }

    /**
     * Runs afterViewInit at most once per instance. A call made before the view exists does
     * nothing and leaves loaded false, so a later call still loads.
     */
    public void onTabResumeFragment() {
        if (!loaded && rootView != null) {
            loaded = true;
            afterViewInit();
        }
    }

    protected View findView(int id) {
        // Valid only after onCreateView, when rootView is set.
        return rootView.findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();
}
