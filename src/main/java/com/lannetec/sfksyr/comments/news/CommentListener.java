/*
 * Turns comment-row events from CommentAdapter into actions on the owning News_Act. Each handler
 * looks up the comment at the given position in newsAct.comments. Depending on the event, it opens
 * the adapter's popup menu, opens a vote dialog, sends a choice through sendChoice, or puts a
 * mention into the input. Positions index the activity's current list, which requestComments fills
 * before it creates this listener.
 */
package com.lannetec.sfksyr.comments.news;

import android.view.View;

import com.lannetec.sfksyr.R;
import com.lannetec.comments.CommentAdapter;
import com.lannetec.comments.VoteDialogs;
import com.lannetec.sfksyr.kutup.KeyboardUtil;
import com.lannetec.sfksyr.kutup.ToastUtils;

class CommentListener implements CommentAdapter.CommentAdapterListener {
    final News_Act newsAct;
    final String userId;

    CommentListener(News_Act act, String currentUserId) {
        newsAct = act;
        userId = currentUserId;
    }

    /**
     * Hands the activity's current list to its adapter. Both are read when the call is made,
     * because the activity replaces them.
     */
    private void refreshAdapter() {
        newsAct.commentAdapter.setItems(newsAct.comments);
    }

    /**
     * The popup menu calls this back with the chosen tag and the row position. "delete" changes
     * only local state and sends nothing from here.
     */
    private void onCommentMenuAction(String tag, int position, int adapterSize) {

        if (tag.equals("delete")) {
            // Removes the comment locally and lowers the paging offset. The adapter is refreshed
            // at once, and the empty text reflects the new size.
            newsAct.comments.remove(position);
            newsAct.commentCount--;
            refreshAdapter();
            if (newsAct.comments.size() == 0) {
                newsAct.emptyText.setVisibility(View.VISIBLE);
                newsAct.emptyText.setText(newsAct.getResources().getString(R.string.hicyorumyok));
            } else {
                newsAct.emptyText.setVisibility(View.GONE);
            }
        } else if (tag.equals("block")) {

        }
    }

    @Override
    public void onMenuClick(View view, int position) {

        // If the position is no longer in the list, for example after the list was replaced, the
        // lookup throws IndexOutOfBoundsException and an error toast is shown instead.
        try {
            // yoursc is true when the comment's author id equals the current user's id.
            boolean yoursc = newsAct.comments.get(position).getUserId().equals(userId);
            newsAct.commentAdapter.showPopupMenu(view, userId, newsAct.comments.get(position).getId(), yoursc,
                    newsAct.comments.get(position).getContent(), position, newsAct.comments.get(position).getName(),
                    newsAct.comments.get(position).getUserId(), (tag, p, s) ->
                            onCommentMenuAction(tag, p, s));
        } catch (IndexOutOfBoundsException exc) {
            ToastUtils.showError(newsAct, "hata");

        }


    }

    @Override
    public void onLikeCountClick(View view, int position) {
        // Passes 2 here and 1 in onDislikeCountClick, each with the comment's id.
        VoteDialogs.show(newsAct, 2, userId, newsAct.comments.get(position).getId());

    }

    @Override
    public void onDislikeCountClick(View view, int position) {
        VoteDialogs.show(newsAct, 1, userId, newsAct.comments.get(position).getId());
    }

    @Override
    public void onYesClick(View view, int position) {
        try {
            // Sends choice 1 here and 2 in onNoClick. The position is passed so that the response
            // can overwrite this same row.
            newsAct.sendChoice(userId, newsAct.comments.get(position).getId(), 1, position, newsAct.comments.get(position).getUserId());
        } catch (IndexOutOfBoundsException exc) {
            ToastUtils.showError(newsAct, "hata");
        }
    }

    @Override
    public void onMentionClick(View view, int position) {
        if (newsAct.commentInput != null) {
            String userName = "@" + newsAct.comments.get(position).getUserName() + " ";
            // Clearing first makes the mention replace the whole input. For example, user name
            // "abc" gives "@abc " with the cursor at 5, after the trailing space.
            newsAct.commentInput.setText("");
            newsAct.commentInput.append(userName);
            KeyboardUtil.showKeyboard(newsAct, newsAct.commentInput);
            newsAct.commentInput.setSelection(userName.length());
        }
    }

    @Override
    public void onNoClick(View view, int position) {
        try {
            newsAct.sendChoice(userId, newsAct.comments.get(position).getId(), 2, position, newsAct.comments.get(position).getUserId());
        } catch (IndexOutOfBoundsException exc) {
            ToastUtils.showError(newsAct, "hata");
        }

    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
