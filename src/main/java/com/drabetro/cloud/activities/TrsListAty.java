/*
 * Shows a titled screen of swipeable tabs whose channel list comes from a URL passed in the
 * launching intent. initData reads the intent first. initView then builds the pager, the adapter
 * and the tab indicator. afterViewInit fetches the list, and the result replaces the adapter's
 * entries. The adapter builds one lazily loaded channel fragment per entry and recreates every
 * page whenever the list changes.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.entities.TrsListEntity;
import com.drabetro.cloud.fragments.TrsChannelFragment;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.viewpagerindicator.TertiaryPageIndicator;
import com.xjmty.fuyunxian.R;

import java.util.ArrayList;
import java.util.List;

public class TrsListAty extends BaseActivity implements ViewPager.OnPageChangeListener {
    private String url;
    private TertiaryPageIndicator indicator;
    private String name;
    private TrsListPagerAdapter adapter;
    private ServiceListEntity.Trs trs;

    @Override
    protected void afterViewInit() {
        // The request must start after initView, because the success callback writes into the
        // adapter that initView creates.
        loadList();
    }

    private void loadList() {
        CTMediaCloudRequest.getInstance().requestDemand(-1, url, TrsListEntity.class,new
                CmsSubscriber<TrsListEntity>(this) {
                    @Override
                    public void onSuccess(TrsListEntity trsListEntity) {
                        // A null response leaves the pager as it was. Errors are only shown as a
                        // toast message.
                        if (trsListEntity != null)
                            adapter.updateEntities(trsListEntity.getList());
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When the "Trs" extra is missing, url stays null and is still passed to the request.
        trs = (ServiceListEntity.Trs) getIntent().getSerializableExtra("Trs");
        name = getIntent().getStringExtra("name");
        if (trs != null)
            url = trs.getUrl();
    }

    @Override
    protected void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(name);

        ViewPager viewPager = findView(R.id.viewpager);
        adapter = new TrsListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        indicator = findView(R.id.indicator);
        indicator.setViewPager(viewPager);
        // This activity listens for page changes so it can tell each newly selected tab that it
        // has become visible.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trs_list_aty_xml;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the page being selected is notified. Pages moved away from receive no callback
        // here.
        adapter.getItem(position).onTabResumeFragment();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The fragments list is rebuilt from entities on each update, so both lists have the same
     * length and order, and position indexes them both.
     */
    class TrsListPagerAdapter extends FragmentPagerAdapter {

        private List<TrsListEntity.ListEntity> entities;
        List<TrsChannelFragment> fragments = new ArrayList<TrsChannelFragment>();

        public TrsListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private void createFragments(){
            for (TrsListEntity.ListEntity entity : entities) {
                TrsChannelFragment fragment = new TrsChannelFragment();
                // Each page's lazy loading defers its network work until it is shown. Its only
                // argument is the channel URL.
                fragment.setEnableLazyLoad(true);
                Bundle bundle = new Bundle();
                bundle.putString("trs_url",entity.getChannelUrl());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        /**
         * Both the pager and the indicator are notified, so the tab titles and the pages refresh
         * together.
         */
        public void updateEntities(List<TrsListEntity.ListEntity> entities) {
            this.entities = entities;
            // The old fragments are cleared first. Otherwise the new ones would be appended after
            // them, and positions would point at stale pages.
            fragments.clear();
            createFragments();
            notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Before the first load the list is null, so the pager has no pages.
            return entities == null ? 0 : entities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return entities == null ? "" : entities.get(position).getChannelTitle();
        }

        @Override
        public TrsChannelFragment getItem(int position) {
            if (entities.size() != 0) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The hashCode of each fragment instance becomes its id, so the new fragments created
            // by an update get new ids. FragmentPagerAdapter builds its fragment tags from these
            // ids, so it adds the new instances instead of finding and reusing the old ones by
            // tag.
            if (fragments.size()==0||fragments.size()<=position){
                return 0;
            }
            return fragments.get(position).hashCode();
        }

        // Pages are always recreated when the data changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
