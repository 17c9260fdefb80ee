/*
 * Builds the first-page comment request for News_Act.requestComments. Its q returns action
 * "news_load" with the user and object ids. Unlike loadMoreComments, it sends no "next" offset.
 */
package com.lannetec.sfksyr.comments.news;

import com.lannetec.sfksyr.NetworkManager;

import d.a.a.m;
import d.a.a.t.i_2;

import java.util.HashMap;
import java.util.Map;

class NewsLoadRequest extends i_2 {
    final News_Act newsAct;
    final String userId;
    final String objectId;

    NewsLoadRequest(News_Act act, int method, String url, m.b_2<String> listener, m.a errorListener, String userId, String objectId) {
        super(method, url, listener, errorListener);
        newsAct = act;
        this.userId = userId;
        this.objectId = objectId;
    }

    @Override
    protected Map<String, String> q() {
        Map<String, String> map = new HashMap<>();
        map.put("islem", "news_load");
        map.put("userid", userId);
        map.put("comid", objectId);
        // Default params are put last, so a same-named key among them overrides the values above.
        map.putAll(NetworkManager.getInstance().getDefaultParams());

        return map;
    }
}
