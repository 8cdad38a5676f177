/*
 * Exercises the native side of the Flutter method channel from the legal aid screen, playing Dart
 * through DartSide.call and checking which screen each method opens, what it answers and how
 * comment calls are gated. Each test starts from openLegalAid, which builds the main screen with a
 * fresh engine, opens LegalAidActivity through the legal menu entry and keeps that screen's
 * engine. Some checks use the circle tab's cached engine instead, and its answers differ from the
 * legal screen's.
 */
package com.drabetro.cloud.aid;

import static com.drabetro.cloud.aid.DartSide.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import com.drabetro.cloud.activities.*;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.broken.activities.NewsBrokeMapActivity;
import com.drabetro.cloud.entities.NewItem;
import com.xjmty.fuyunxian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

@RunWith(RobolectricTestRunner.class)
public class FlutterPluginJumpToActTest {

    private MainActivity main;
    private LegalAidActivity legal;
    private FlutterEngine engine;

    @Before
    public void openLegalAid() {
        main = app().get();
        legal = start(LegalAidActivity.class, tapMenu(main, "legal"));
        engine = legal.getFlutterEngine();
    }

    private static HashMap<String, Object> map(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the missing value, and a non-String key throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void dartCallsOpenTheirScreens() {
        // The numeric content id 35 arrives in the NewItem as the string "35".
        call(engine, "pushNativeDetail", map("appid", 2, "contentid", 35, "wapurl", "u", "siteid", 1,
                "thumb", "t", "title", "T"));
        NewItem item = (NewItem) opened(legal, NewsDetailActivity.class).getSerializableExtra("newItem");
        assertEquals("35", item.getContentid());

        // The query gives width 360 and height 640; a clip taller than it is wide opens the player
        // with isVertical true.
        call(engine, "pushVideoPlayerPage", "http://h/v.mp4?w=360&h=640");
        assertTrue(opened(legal, QuanZiVideoPalyActivity.class).getBooleanExtra("isVertical", false));
        call(engine, "writeComment", map("question_id", "q7"));
        assertEquals("q7", opened(legal, ReplyCommentActivity.class).getStringExtra("content_id"));
        call(engine, "pushCommentList", map("question_id", "q7"));
        assertEquals("q7", opened(legal, NewCommentListActitivy.class).getStringExtra("topicSourceId"));
        call(engine, "pushLogin", null);
        opened(legal, LoginActivity.class);

        // With or without a data entry, the shared text is the content, a newline, then the url.
        call(engine, "share", map("content", "T", "url", "http://h/s", "data", "{}"));
        assertEquals("T\nhttp://h/s", shared(legal));
        call(engine, "share", map("content", "U", "url", "http://h/u"));
        assertEquals("U\nhttp://h/u", shared(legal));

        call(engine, "closeFlutter", null);
        // closeFlutter finishes the legal aid activity.
        assertTrue(legal.isFinishing());
    }

    @Test
    public void dartCallsGetTheirAnswers() {
        // On the legal screen, pushPage and popPage answer false and start nothing.
        assertEquals(false, call(engine, "pushPage", "/detail")[0]);
        assertEquals(false, call(engine, "popPage", null)[0]);
        assertNull(shadowOf(legal).getNextStartedActivity());

        ShadowMediaMetadataRetriever.addMetadata("/v.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        // The metadata duration "2500" comes back as the Long 2500000, a thousand times the stored
        // value.
        assertEquals(2500000L, ((Map<?, ?>) call(engine, "getVideoInfo", "/v.mp4")[0]).get("duration"));

        tapMenu(main, "circle");
        // The circle tab's engine answers pushPage with true and opens the route in a new
        // LegalAidActivity with topStyle "1".
        assertEquals(true, call(FlutterEngineCache.getInstance().get("drabetro_one"), "pushPage", "/detail")[0]);
        Intent page = opened(main, LegalAidActivity.class);
        assertEquals("/detail", page.getStringExtra("firstRoutePath"));
        assertEquals("1", page.getStringExtra("topStyle"));
    }

    @Test
    public void pushLocationIsAnsweredWithTheMapAddress() {
        // The answer slot stays empty until the map screen's result returns.
        Object[] answer = call(engine, "pushLocation", null);
        Intent mapIntent = shadowOf(legal).getNextStartedActivityForResult().intent;
        // A popPage call while the location request is pending does not clear that request.
        call(engine, "popPage", null);

        NewsBrokeMapActivity map = start(NewsBrokeMapActivity.class, mapIntent);
        ((EditText) map.findViewById(R.id.map_address)).setText("Road 1");
        map.findViewById(R.id.map_confirm).performClick();
        // The map screen's own result code and intent are handed back to the legal screen, whose
        // answer becomes the typed address.
        shadowOf(legal).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("Road 1", answer[0]);
    }

    @Test
    public void commentCallsNeedCommentingAndAQuestionId() {
        call(engine, "pushCommentList", map());
        // Without a question_id the comment list still opens, with no topicSourceId.
        assertNull(opened(legal, NewCommentListActitivy.class).getStringExtra("topicSourceId"));

        // can_comment lives in the shared AppData settings, so it is set back to true before the
        // asserts, which leaves it true even if one of them fails.
        AppData.getInstance().getSplashStartEntity(legal).config.can_comment = false;
        call(engine, "writeComment", map("question_id", "q7"));
        call(engine, "pushCommentList", map("question_id", "q7"));
        AppData.getInstance().getSplashStartEntity(legal).config.can_comment = true;
        assertNull(shadowOf(legal).getNextStartedActivity());
        // Both blocked calls start nothing, and the latest toast is the not-comment message.
        assertEquals(legal.getString(R.string.notcomment), ShadowToast.getTextOfLatestToast());
    }
}
