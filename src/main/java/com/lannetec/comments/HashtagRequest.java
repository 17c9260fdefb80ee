/*
 * Builds the first-page request for HashtagAct. The override of q returns a new map holding the
 * given action as "islem", the user id, the hashtag and "next" fixed at 0, followed by
 * NetworkManager's common parameters. For later pages, fetchPage builds the same map inline and
 * puts the real offset in place of 0.
 */
package com.lannetec.comments;

import com.lannetec.sfksyr.NetworkManager;

import d.a.a.m;
import d.a.a.t.i_2;

import java.util.HashMap;
import java.util.Map;

 class HashtagRequest extends i_2 {

    final HashtagAct hashtagAct;
    final String action;
    final String userId;
    final String hashtag;

    HashtagRequest(HashtagAct hashtagAct, int method, String url, m.b_2<String> listener,
                          m.a errorListener, String action, String userId, String hashtag) {
        super(method, url, listener, errorListener);
        this.hashtagAct = hashtagAct;
        this.action = action;
        this.userId = userId;
        this.hashtag = hashtag;
    }

    @Override
    protected Map<String, String> q() {
        Map<String, String> params = new HashMap<>();
        params.put("islem",action);
        params.put("userid", userId);
        params.put("hashtag", hashtag);
        params.put("next", String.valueOf(0));
        params.putAll(NetworkManager.getInstance().getCommonParams());
        return params;
    }
}
