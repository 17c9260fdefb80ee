/*
 * Routes taps on rows of a HashtagAct comment list back to that activity. Each callback looks up
 * the Comment at the tapped position in hashtagAct.comments, then opens OneComAct, sends a vote
 * through sendChoice, opens a vote dialog, or shows the row menu. The listener keeps the user,
 * action, session key and hashtag it was built with, and reuses them when a menu action needs
 * loadHashtag to reload the list. It reads and changes the activity's comments list and adapter
 * directly, so every position must index that same list.
 */
package com.lannetec.comments;

import android.content.Intent;
import android.view.View;

import com.lannetec.sfksyr.kutup.ToastUtils;

class CommentListener implements CommentAdapter.CommentAdapterListener {
    final HashtagAct hashtagAct;
    final String userId;
    /**
     * Passed back as the first argument of loadHashtag after a block; in the shown calls it is
     * "hashtag".
     */
    final String action;
    final String sessionKey;
    final String hashtag;

    CommentListener(HashtagAct hashtagAct, String userId, String action, String sessionKey, String hashtag) {
        this.hashtagAct = hashtagAct;
        this.userId = userId;
        this.action = action;
        this.sessionKey = sessionKey;
        this.hashtag = hashtag;
    }

    @Override
    public void onItemMenuClick(View view, int position) {
        try {
            // True when the row's author id equals the listener's user id; handed to
            // showCommentMenu as the ownership flag.
            boolean isCommentByCurrentUser = hashtagAct.comments.get(position).getUserId().equals(userId);
            // For a reply (type 1) the id passed is its postId, which links it to its parent; for
            // a top-level comment (type 0) it is its own uid. Example: a reply with uid r7 and
            // postId c3 passes c3.
            hashtagAct.adapter.showCommentMenu(view, userId, hashtagAct.comments.get(position).getUid(),
                    isCommentByCurrentUser, hashtagAct.comments.get(position).getYer(), position,
                    hashtagAct.comments.get(position).getType()==1
                            ? hashtagAct.comments.get(position).getPostId()
                            : hashtagAct.comments.get(position).getUid(),
                    hashtagAct.comments.get(position).getUserId(),
                    (process, itemPosition, extra) -> {
                        // Menü içindeki işlem tamamlandığında listeyi yenile
                        handleItemAction(action, userId, sessionKey, hashtag, process, itemPosition, extra);
                    });
        } catch (IndexOutOfBoundsException e) {
            // A position outside comments ends here, and only a toast is shown.
            ToastUtils.showToast(hashtagAct, "hata");
        }
    }

    /**
     * The parameters carry the same values as the fields they shadow. "delete" removes rows
     * locally without a request; "block" reloads the first page.
     */
    private void handleItemAction(String action, String userId, String sessionKey, String hashtag, String process, int position, int extra) {
        if (process.equals("delete")) {
            // Deleting a top-level comment also drops its replies. loadedCount counts only
            // top-level comments and is the next paging offset, so it is lowered only in this
            // branch.
            if (hashtagAct.comments.get(position).getType() == 0) {
                hashtagAct.loadedCount--;
                String comidd = hashtagAct.comments.get(position).getUid();
                int size = hashtagAct.comments.size() - 1;
                // Walks backwards so that a removal does not shift entries not yet visited. Index
                // 0 is not examined. Replies are loaded right after their parent, so removing them
                // leaves position still pointing at the parent.
                for (int i = size; i > 0; i--) {
                    // The null checks skip the loading placeholder and entries without a postId.
                    if (hashtagAct.comments.get(i) != null && hashtagAct.comments.get(i).getPostId() != null &&
                            comidd.equals(hashtagAct.comments.get(i).getPostId())) {
                        // remove the replies of the deleted comment
                        hashtagAct.comments.remove(i);
                        hashtagAct.adapter.setItems(hashtagAct.comments);
                    }
                }
            }
            // Removes the chosen row itself; for a reply this is the only removal, and loadedCount
            // is unchanged.
            hashtagAct.comments.remove(position);
            hashtagAct.adapter.setItems(hashtagAct.comments);
        }else if (process.equals("block")){
            // Nothing happens while offline; otherwise the whole list is rebuilt with this
            // listener's original arguments.
            if (ToastUtils.isOnline(hashtagAct))hashtagAct.loadHashtag(action, userId, sessionKey, hashtag);
        }
    }

    @Override
    public void onNoListClick(View v, int position) {
        // Mode 2 here pairs with the choice code 2 that onNoClick sends; onYesListClick uses 1.
        VoteDialogs.showVoteDialog(hashtagAct, 2, userId, hashtagAct.comments.get(position).getUid());
    }

    @Override
    public void onYesListClick(View v, int position) {
        VoteDialogs.showVoteDialog(hashtagAct, 1, userId, hashtagAct.comments.get(position).getUid());
    }

    @Override
    public void onYesClick(View v, int position) {
        try {
            // Sends choice 1. The position goes along so that onChoiceLoaded can rewrite this same
            // row from the response.
            hashtagAct.sendChoice(userId,hashtagAct.comments.get(position).getUid(), 1, position, hashtagAct.comments.get(position).getUserId());
        }catch (IndexOutOfBoundsException e){
            ToastUtils.showToast(hashtagAct,"hata");
        }
    }

    @Override
    public void onCommentClick(View v, int position) {
        try {
            // onCommentClick and onReplyClick build the same intent, so both open OneComAct on
            // this comment.
            Intent i = new Intent(hashtagAct, OneComAct.class);
            i.putExtra("userid", userId);
            i.putExtra("comid", hashtagAct.comments.get(position).getUid());
            i.putExtra("itemuserid", hashtagAct.comments.get(position).getUserId());
            hashtagAct.startActivity(i);
        }catch (IndexOutOfBoundsException e){
            ToastUtils.showToast(hashtagAct,"hata");
        }
    }

    @Override
    public void onNoClick(View v, int position) {
        try {
            // Same as onYesClick, but with choice 2.
            hashtagAct.sendChoice(userId,hashtagAct.comments.get(position).getUid(), 2, position, hashtagAct.comments.get(position).getUserId());
        }catch (IndexOutOfBoundsException e){
            ToastUtils.showToast(hashtagAct,"hata");
        }
    }

    @Override
    public void onReplyClick(View v, int position) {
        try {
            Intent i = new Intent(hashtagAct, OneComAct.class);
            i.putExtra("userid", userId);
            i.putExtra("comid", hashtagAct.comments.get(position).getUid());
            i.putExtra("itemuserid", hashtagAct.comments.get(position).getUserId());
            hashtagAct.startActivity(i);
        }catch (IndexOutOfBoundsException e){
            ToastUtils.showToast(hashtagAct,"hata");
        }
    }
}
