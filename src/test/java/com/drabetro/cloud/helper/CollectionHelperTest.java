/*
 * Checks collecting end to end, with the member id taken from AccountUtils. The first test expects
 * a guest's collect click to be refused with a toast, a signed-in member's click to add the item
 * to that member's collections, and a second click to remove it. The second test puts a row into
 * the local collects table and hands it to CollectionHelper.syncCollects. It expects the row to
 * stay while no one is signed in and to be deleted once a sign-in through LoginActivity uploads
 * it.
 */
package com.drabetro.cloud.helper;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.CmsTest;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.TikTokVideoActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.CollectData;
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
import java.util.Collections;
import java.util.List;

import store.local.db.sqlite.DBHelper;
import store.local.db.sqlite.DBManager;

@RunWith(RobolectricTestRunner.class)
public class CollectionHelperTest extends CmsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Signs in by storing an account with member id m1 directly, without the login screen, so
     * later requests carry that id.
     */
    private void login() {
        AccountEntity account = new AccountEntity();
        account.memberid = "m1";
        AccountUtils.setAccountEntity(context, account);
    }

    /**
     * The one-element array lets the anonymous subscriber hand its result out, since only
     * effectively final locals can be captured. If the request fails, onFailure does nothing,
     * page[0] stays null, and getLists() throws NullPointerException.
     */
    private List<NewItem> mine() {
        NewsItemEntity[] page = new NewsItemEntity[1];
        CollectionHelper.loadMyCollections(AccountUtils.getMemberId(context), 1, 20, new CmsSubscriber<NewsItemEntity>(context) {
            public void onSuccess(NewsItemEntity entity) {
                page[0] = entity;
            }

            public void onFailure(String msg) {
            }
        });
        idle();
        return page[0].getLists();
    }

    private List<CollectData> stored() {
        return DBManager.getInstance(context).query(new DBHelper<>(context), CollectData.class, "collects", "", new String[0]);
    }

    @Test
    public void aMemberCollectsInTheFeedAndMyCollectionsReturnsIt() throws Exception {
        // List '5' must contain V2, the id the feed item below collects.
        use("{'lists':{'5':" + items("V", 3) + "}}");
        // The feed gets a single item that has only a content id, and the assertions read
        // is_collected from this same object.
        NewItem item = new NewItem();
        item.setContentid("V2");
        RecyclerView rows = Robolectric.buildActivity(TikTokVideoActivity.class, new Intent().putExtra("list",
                new ArrayList<>(Collections.singletonList(item)))).setup().get().findViewById(R.id.recycler_view);
        layout(rows);
        View collect = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_collection);
        // The first click is made as a guest, before login() runs.
        collect.performClick();
        idle();
        // a guest is refused by the server
        assertEquals(0, item.getIs_collected());
        // The refusal reaches the user as a toast carrying the text 请先登录.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login();
        // The same view is clicked again after signing in, so one row handles both the refused and
        // the accepted request.
        collect.performClick();
        idle();
        assertEquals(1, item.getIs_collected());
        assertEquals("V2", mine().get(0).getContentid());

        // A third click toggles the collect off, and the member's list becomes empty.
        collect.performClick();
        idle();
        assertEquals(0, item.getIs_collected());
        assertEquals(0, mine().size());
    }

    @Test
    public void localCollectsSyncAndClearOnlyOnSuccess() throws Exception {
        use("{'lists':{'5':" + items("V", 3) + "}}");
        // The row is written with raw SQL rather than by the app, standing for a collect saved
        // while signed out.
        new DBHelper<>(context).getWritableDatabase().execSQL(
                "INSERT INTO collects (contentid, appid, siteid) VALUES (?, ?, ?)", new Object[]{"V1", 11, "0"});
        List<CollectData> rows = stored();
        // syncCollects is given the rows read back, and it is expected to fill sharesiteid on
        // those same objects before uploading.
        CollectionHelper.syncCollects(context, rows);
        idle();
        assertEquals("10070", rows.get(0).sharesiteid);
        // a guest's upload fails: the rows stay
        assertEquals(1, stored().size());

        // signing in syncs them
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText("13800000000");
        login.findViewById(R.id.login_btn).performClick();
        // Polls until the table is empty, for at most 100 rounds of 20 ms plus an idle, about 2
        // seconds, so a sync that never happens fails the assertion below instead of hanging.
        for (int i = 0; i < 100 && !stored().isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(0, stored().size());
        // mine() reads the collections of whichever member the login screen stored.
        assertEquals("V1", mine().get(0).getContentid());
    }
}
