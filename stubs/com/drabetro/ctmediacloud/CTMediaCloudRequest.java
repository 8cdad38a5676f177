// Stand-in for the CMS cloud SDK and its server. The server's content is a JSON file named by the
// system property "cms.data" (default: the seed stubs/cms_data.json): "live" items, "lists" of
// items by list type or TRS url, "channels" by url and "collects" by member id. Every answer is
// computed from that content and the request, parsed into the caller's class and handed to the
// subscriber on the main thread, as a network callback is. Unknown urls or ids, and a content
// file that can't be read, call onFailure. Changes (diggs, collects) stay in memory.
package com.drabetro.ctmediacloud;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import rx.Subscriber;

public class CTMediaCloudRequest {

    private static final CTMediaCloudRequest instance = new CTMediaCloudRequest();

    private JSONObject content;
    private String loaded;

    public static CTMediaCloudRequest getInstance() {
        return instance;
    }

    public <T> void liveList(int page, int pageSize, Class<T> cls, Subscriber<T> subscriber) {
        answer(subscriber, cls, c -> page(need(c.getJSONArray("live")), page, pageSize));
    }

    public <T> void requestMoreList(int page, int pageSize, String listType, String type, String trsUrl,
                                    Class<T> cls, Subscriber<T> subscriber) {
        String key = TextUtils.isEmpty(trsUrl) ? listType : trsUrl;
        answer(subscriber, cls, c -> result("list", page(need(map(c, "lists").getJSONArray(key)), page, pageSize)));
    }

    public <T> void requestDemand(int id, String url, Class<T> cls, Subscriber<T> subscriber) {
        answer(subscriber, cls, c -> result("list", need(map(c, "channels").getJSONArray(url))));
    }

    public void addDiggData(String appId, String contentId, String memberId, Subscriber subscriber) {
        answer(subscriber, null, c -> result("digg", bump(c, contentId, "digg", 1)));
    }

    public void addCollectData(String json, String memberId, Subscriber subscriber) {
        answer(subscriber, null, c -> {
            JSONArray mine = collects(c, memberId);
            JSONArray items = JSON.parseArray(json);
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                found.add(need(find(c, items.getJSONObject(i).getString("contentid"))));
            }
            for (JSONObject item : found) {
                String id = item.getString("contentid");
                if (indexOf(mine, id) < 0) {
                    bump(c, id, "collection", 1);
                    JSONObject copy = (JSONObject) item.clone();
                    copy.put("is_collected", 1);
                    mine.add(copy);
                }
            }
            return result("count", mine.size());
        });
    }

    public void cancelCollected(String appSiteId, String id, int module, String token, String memberId,
                                Subscriber subscriber) {
        answer(subscriber, null, c -> {
            JSONArray mine = collects(c, memberId);
            int index = indexOf(mine, id);
            if (index < 0) {
                throw new IllegalArgumentException("未收藏");
            }
            mine.remove(index);
            return result("collection", bump(c, id, "collection", -1));
        });
    }

    public <T> void isCollected(String module, String id, int appSiteId, String memberId, String token,
                                Class<T> cls, Subscriber<T> subscriber) {
        answer(subscriber, cls, c -> {
            JSONArray mine = collects(c, memberId);
            need(find(c, id));
            return result("iscollected", indexOf(mine, id) >= 0);
        });
    }

    public <T> void myCollections(String memberId, int page, int pageSize, Class<T> cls, Subscriber<T> subscriber) {
        answer(subscriber, cls, c -> page(collects(c, memberId), page, pageSize));
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> void answer(Subscriber<T> subscriber, Class<T> cls, Function<JSONObject, Object> request) {
        Object result = null;
        Throwable error = null;
        try {
            Object answer = request.apply(need(content()));
            result = cls == null ? answer : JSON.parseObject(JSON.toJSONString(answer), cls);
        } catch (RuntimeException e) {
            error = e;
        }
        final Object out = result;
        final Throwable err = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            if (err != null) {
                subscriber.onError(err);
            } else {
                subscriber.onNext((T) out);
                subscriber.onCompleted();
            }
        });
    }

    private JSONObject content() {
        File file = new File(System.getProperty("cms.data", "stubs/cms_data.json"));
        String key = file.getAbsolutePath() + "@" + file.lastModified();
        if (!key.equals(loaded)) {
            loaded = key;
            try {
                content = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                content = null;
            }
        }
        return content;
    }

    private static <V> V need(V value) {
        if (value == null) {
            throw new IllegalArgumentException("请求的内容不存在");
        }
        return value;
    }

    private static JSONObject result(String key, Object value) {
        JSONObject o = new JSONObject();
        o.put("state", true);
        o.put(key, value);
        return o;
    }

    private static JSONObject map(JSONObject c, String key) {
        if (c.getJSONObject(key) == null) {
            c.put(key, new JSONObject());
        }
        return c.getJSONObject(key);
    }

    private static JSONArray collects(JSONObject c, String memberId) {
        if (TextUtils.isEmpty(memberId)) {
            throw new IllegalArgumentException("请先登录");
        }
        JSONObject all = map(c, "collects");
        if (all.getJSONArray(memberId) == null) {
            all.put(memberId, new JSONArray());
        }
        return all.getJSONArray(memberId);
    }

    private static JSONObject page(JSONArray all, int page, int pageSize) {
        int from = Math.min(Math.max(page - 1, 0) * pageSize, all.size());
        int to = Math.min(from + pageSize, all.size());
        JSONObject o = new JSONObject();
        o.put("lists", new JSONArray(new ArrayList<>(all.subList(from, to))));
        o.put("nextpage", to < all.size());
        return o;
    }

    private static int indexOf(JSONArray items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getString("contentid").equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject find(JSONObject c, String id) {
        List<JSONObject> found = items(c, id, new ArrayList<>(), Collections.newSetFromMap(new IdentityHashMap<>()));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Changes a count on every copy of the item and returns the new count. */
    private static int bump(JSONObject c, String id, String field, int delta) {
        int count = -1;
        for (JSONObject item : items(c, id, new ArrayList<>(), Collections.newSetFromMap(new IdentityHashMap<>()))) {
            count = Math.max(0, item.getIntValue(field) + delta);
            item.put(field, count);
        }
        if (count < 0) {
            need(null);
        }
        return count;
    }

    private static List<JSONObject> items(Object node, String id, List<JSONObject> out, Set<Object> seen) {
        if (node instanceof JSONObject && seen.add(node)) {
            JSONObject o = (JSONObject) node;
            if (id != null && id.equals(o.getString("contentid"))) {
                out.add(o);
            }
            for (Object value : o.values()) {
                items(value, id, out, seen);
            }
        } else if (node instanceof JSONArray && seen.add(node)) {
            for (Object value : (JSONArray) node) {
                items(value, id, out, seen);
            }
        }
        return out;
    }
}
