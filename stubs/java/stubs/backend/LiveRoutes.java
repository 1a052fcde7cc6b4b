package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's live detail paths (NetTaskManager.LiveApi). A live's information and
 * comments are the data files live/ONAIR_ID/information.json and comments.json (read on each
 * call), plus the replies sent here. Pages hold PAGE items ordered by the cursor field
 * (publish_timestamp, sort_number), descending unless asc=true, and start after the cursor start.
 */
class LiveRoutes {
    static final int PAGE = 10;
    private final BackendServer server;
    /** onair_id -> replies sent */
    private final Map<String, List<JSONObject>> replies = new HashMap<>();

    LiveRoutes(BackendServer server) {
        this.server = server;
    }

    /** A page of information, grouped by day: {"result_list":[{"day":...,"list":[...]}]}. */
    Object information(BackendServer.Request request) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        JSONArray groups = new JSONArray();
        JSONObject group = null;
        for (JSONObject item : page(request, items(request, "information.json"), "publish_timestamp")) {
            String day = format.format(item.getLongValue("publish_timestamp"));
            if (group == null || !day.equals(group.getString("day"))) {
                group = new JSONObject(true);
                group.put("day", day);
                group.put("list", new JSONArray());
                groups.add(group);
            }
            group.getJSONArray("list").add(item);
        }
        return result(groups);
    }

    /** A page of comments, the replies among them. */
    synchronized Object comments(BackendServer.Request request) throws Exception {
        List<JSONObject> all = items(request, "comments.json");
        all.addAll(replies(request));
        return result(new JSONArray(new ArrayList<Object>(page(request, all, "sort_number"))));
    }

    /** Takes a logged-in user's reply to a comment; it becomes the live's newest comment. */
    synchronized Object reply(BackendServer.Request request) throws Exception {
        if (request.header("X-SESSION-ID") == null || request.header("X-SESSION-ID").isEmpty()) {
            throw new BackendServer.Failure(40100, "请先登录");
        }
        String content = request.param("content");
        if (content == null || content.trim().isEmpty() || request.param("parent_comment_id") == null) {
            throw new BackendServer.Failure(40001, "回复内容为空");
        }
        long top = 0;
        List<JSONObject> all = items(request, "comments.json");
        all.addAll(replies(request));
        for (JSONObject c : all) {
            top = Math.max(top, c.getLongValue("sort_number"));
        }
        JSONObject comment = new JSONObject(true);
        comment.put("id", "reply" + (top + 1));
        comment.put("sort_number", String.valueOf(top + 1));
        comment.put("parent_comment_id", request.param("parent_comment_id"));
        comment.put("nick_name", "我");
        comment.put("content", content);
        comment.put("created_at", System.currentTimeMillis());
        replies(request).add(comment);
        return new JSONObject();
    }

    private List<JSONObject> replies(BackendServer.Request request) throws BackendServer.Failure {
        List<JSONObject> list = replies.get(onairId(request));
        if (list == null) {
            replies.put(onairId(request), list = new ArrayList<>());
        }
        return list;
    }

    private List<JSONObject> items(BackendServer.Request request, String file) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (Object o : (JSONArray) server.data("live/" + onairId(request) + "/" + file)) {
            items.add((JSONObject) o);
        }
        return items;
    }

    private static String onairId(BackendServer.Request request) throws BackendServer.Failure {
        String id = request.param("onair_id");
        if (id == null || !id.matches("[A-Za-z0-9_-]+")) {
            throw new BackendServer.Failure(40001, "onair_id 无效");
        }
        return id;
    }

    private static List<JSONObject> page(BackendServer.Request request, List<JSONObject> items, final String key) {
        final boolean asc = "true".equals(request.param("asc"));
        String start = request.param("start");
        items.sort((a, b) -> asc ? Long.compare(a.getLongValue(key), b.getLongValue(key))
                : Long.compare(b.getLongValue(key), a.getLongValue(key)));
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject item : items) {
            long value = item.getLongValue(key);
            if (page.size() < PAGE && (start == null || (asc ? value > Long.parseLong(start) : value < Long.parseLong(start)))) {
                page.add(item);
            }
        }
        return page;
    }

    private static JSONObject result(JSONArray list) {
        JSONObject result = new JSONObject(true);
        result.put("result_list", list);
        return result;
    }
}
