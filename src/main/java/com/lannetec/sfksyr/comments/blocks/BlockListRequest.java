/*
 * Request for the first page of a user's block list: it keeps the activity and user id, and q
 * returns the arrayblocks action, that id, offset 0 and NetworkManager's common parameters.
 */
package com.lannetec.sfksyr.comments.blocks;

import com.lannetec.sfksyr.NetworkManager;

import d.a.a.m;
import d.a.a.t.i_2;

import java.util.HashMap;
import java.util.Map;

    class BlockListRequest extends i_2 {
        final RecActivity activity;
        final String str;

        BlockListRequest(RecActivity activityBlock, int i, String str2, m.b_2 response, m.a errorListener, String str3) {
            super(i, str2, response, errorListener);
            this.activity = activityBlock;
            this.str = str3;
        }

        @Override
        protected Map<String, String> q() {
            Map<String, String> params = new HashMap<>();
            params.put("islem", "arrayblocks");
            params.put("userid", this.str);
            params.put("next", String.valueOf(0));
            // putAll runs last, so a common parameter with the same key replaces the entries
            // above.
            params.putAll(NetworkManager.getInstance().getCommonParams());
            return params;
        }
    }
