package com.drabetro.cloud.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.CmsTest;
import com.drabetro.cloud.activities.TikTokVideoActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.CollectData;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import store.local.db.sqlite.DBHelper;
import store.local.db.sqlite.DBManager;

@RunWith(RobolectricTestRunner.class)
public class CollectionHelperTest extends CmsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    static class Answer<T> extends CmsSubscriber<T> {
        T value;

        Answer() {
            super(null);
        }

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFailure(String msg) {
        }
    }

    private void login() {
        AccountEntity account = new AccountEntity();
        account.memberid = "m1";
        account.mobile = "13800000000";
        AccountUtils.setAccountEntity(context, account);
    }

    private List<NewItem> mine() {
        Answer<NewsItemEntity> answer = new Answer<>();
        CollectionHelper.loadMyCollections("m1", 1, 20, answer);
        idle();
        return answer.value.getLists();
    }

    private List<CollectData> stored() {
        return DBManager.getInstance(context).query(new DBHelper<>(context), CollectData.class, "collects", "", new String[0]);
    }

    @Test
    public void aMemberCollectsInTheFeedAndMyCollectionsReturnsIt() throws Exception {
        use("{'lists':{'5':" + items("V", 3) + "}}");
        NewItem item = new NewItem();
        item.setContentid("V2");
        ArrayList<NewItem> list = new ArrayList<>();
        list.add(item);
        TikTokVideoActivity feed = Robolectric.buildActivity(TikTokVideoActivity.class,
                new Intent().putExtra("list", list)).setup().get();
        RecyclerView rows = feed.findViewById(R.id.recycler_view);
        layout(rows);
        View collect = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_collection);
        collect.performClick();
        idle();
        // a guest is refused by the server
        assertEquals(0, item.getIs_collected());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login();
        collect.performClick();
        idle();
        assertEquals(1, item.getIs_collected());
        assertEquals("V2", mine().get(0).getContentid());
        assertEquals(1, mine().get(0).getCollection());
        Answer<Collection> check = new Answer<>();
        CollectionHelper.checkCollected("11", "V2", 10070, "m1", "", check);
        idle();
        assertTrue(check.value.iscollected);

        collect.performClick();
        idle();
        assertEquals(0, item.getIs_collected());
        assertEquals(0, mine().size());
    }

    @Test
    public void localCollectsSyncAndClearOnlyOnSuccess() throws Exception {
        use("{'lists':{'5':" + items("V", 3) + "}}");
        new DBHelper<>(context).getWritableDatabase().execSQL(
                "INSERT INTO collects (contentid, appid, siteid) VALUES (?, ?, ?)", new Object[]{"V1", 11, "0"});
        List<CollectData> rows = stored();
        CollectionHelper.syncCollects(context, rows);
        idle();
        assertEquals("10070", rows.get(0).sharesiteid);
        // the guest's upload failed: the rows stay
        assertEquals(1, stored().size());

        login();
        CollectionHelper.syncLocalCollects(context);
        for (int i = 0; i < 100 && !stored().isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(0, stored().size());
        assertEquals("V1", mine().get(0).getContentid());
    }
}
