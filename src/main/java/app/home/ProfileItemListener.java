/*
 * Turns taps on profile rows into actions against the owning ProfileFragment's items and adapter,
 * addressed by adapter position. Body and liker taps open a new ProfileFragment in the
 * AnonimActivity host, using the argument keys onCreateView reads. Like, delete and block go
 * through PostApi and then patch the shared list. The more menu is built from the row's ownership
 * and the local following set, and onMenuItemSelected matches the chosen label back by its text.
 */
package app.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;

import com.lannetec.app.R;
import com.lannetec.sfksyr.anonim.AnonimActivity;

import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.DialogHelper;
import app.ui.SocialDialogs;
import app.ui.UiHelper;

import app.menu.MenuEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no row state of its own. Its methods read outer.items at the given position, so positions
 * must still match the list when a callback arrives.
 */
class ProfileItemListener implements PostAdapter.ItemClickListener {

    final ProfileFragment outer;

    ProfileItemListener(ProfileFragment o) {
        this.outer = o;
    }

    @Override
    public void onBodyClick(View v, int p) {
        // Opens the author's profile unless the author is the one already shown or is on the block
        // list. "id" carries the post id, which the new fragment stores as userId and sends with
        // follow requests. Any failure, including a host that is not an AnonimActivity, shows the
        // profile error message.
        try {
            long questId_ = ((AnswerItem) outer.items.get(p)).getId();
            String uId = ((AnswerItem) outer.items.get(p)).getUserId();
            AppLog.logDebug(String.valueOf(questId_));
            if (!outer.profileUserId.equals(uId) && !AppHelper.getBlockedUsers(outer.context).contains(uId)) {
                Bundle b = new Bundle();
                b.putString("dep", "youuser");
                b.putLong("id", questId_);
                b.putString("ispost", "post");
                b.putString("userid", ((AnswerItem) outer.items.get(p)).getUserId());
                b.putString("name", ((AnswerItem) outer.items.get(p)).getName());
                b.putInt("backgroundcolor", ((AnswerItem) outer.items.get(p)).getColor());
                b.putString("icon_name", ((AnswerItem) outer.items.get(p)).getIconName());
                b.putString("loc", ((AnswerItem) outer.items.get(p)).getLocation());
                try {
                    ((AnonimActivity) outer.context).showFragment(new ProfileFragment(), b);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showHtmlMessage(outer.context, outer.context.getResources().getString(R.string.profile_page_error));
        }
    }

    @Override
    public void onLikeClick(View v, int p) {
        // The row flips at once: a liked row with 5 likes shows as unliked with 4 before the
        // server answers. applyLikeResult then writes the server's state and count over it.
        try {
            if (!AppHelper.ensureNetwork(outer.context)) return;
            AnswerItem item = (AnswerItem) outer.items.get(p);
            if (item != null) {
                if (((AnswerItem) outer.items.get(p)).isLiked()) {
                    item.setLiked(false);
                    item.setLikeCount(((AnswerItem) outer.items.get(p)).getLikeCount() - 1);
                } else {
                    item.setLiked(true);
                    item.setLikeCount(((AnswerItem) outer.items.get(p)).getLikeCount() + 1);
                }
                outer.items.set(p, item);
                outer.adapter.updateItems(outer.items);
            }
            PostApi.requestLike(outer.context, ((AnswerItem) outer.items.get(p)).getId(), AppHelper.getFullName(outer.context), p,
                    (s, c) -> applyLikeResult(item, p, s, c));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareClick(View v, int p) {
        // Opens the host's input bar titled with the row's name. It passes parameters for an "add"
        // on this row, with the user's name and base location.
        if (!AppHelper.ensureNetwork(outer.context)) return;
        String title_post = ((AnswerItem) outer.items.get(p)).getName();
        Map<String, String> params = new HashMap<>();
        params.put("islem", "add");
        params.put("name", AppHelper.getFullName(outer.context));
        params.put("bolum", "add");
        params.put("loc", AppHelper.getBaseLocation(outer.context));
        params.put("itemid", String.valueOf(((AnswerItem) outer.items.get(p)).getId()));
        params.put("itemname", String.valueOf(((AnswerItem) outer.items.get(p)).getName()));
        ((AnonimActivity) outer.context).showInputBar(title_post, params, "posts");
    }

    @Override
    public void onReplyClick(View v, int p) {
        // Opens the sheet of users who liked the row. Tapping a person opens their profile, and
        // the sheet's count callback rewrites this row's like state.
        Map<String, String> params = new HashMap<>();
        params.put("islem", "likelist");
        params.put("id", String.valueOf(((AnswerItem) outer.items.get(p)).getId()));
        SocialDialogs.showLikesSheet(outer.context, "",
                outer.isDarkTheme ? R.color.colorTintProgress : R.color.colorTintLight,
                "likelist", params,
                (id, uid, name, bg, hex, loc) -> openLikerProfile(id, uid, name, bg, hex, loc),
                (cnt, liked) -> updateLikeCount(p, cnt, liked));
    }

    @Override
    public void onMoreClick(View v, int p) {
        // Own rows get delete and copy; other rows get follow or unfollow by the local set, then
        // block, share and copy. The sheet returns the chosen label, not an index.
        try {
            boolean isMine = ((AnswerItem) outer.items.get(p)).isOwn();
            List<MenuEntry> rows = new ArrayList<>();
            if (isMine) {
                rows.add(new MenuEntry(outer.context.getResources().getString(R.string.del_post),
                        R.drawable.garbage_ico));
                rows.add(new MenuEntry(outer.context.getResources().getString(R.string.copy_post),
                        R.drawable.ic_content_copy));
            } else {
                boolean isFollow = PostApi.isFollowing(outer.context, ((AnswerItem) outer.items.get(p)).getUserId());
                rows.add(!isFollow
                        ? new MenuEntry(outer.context.getResources().getString(R.string.str_follow),
                                R.drawable.ic_follow)
                        : new MenuEntry(outer.context.getResources().getString(R.string.mnu_unfollow),
                                R.drawable.unfollows));
                rows.add(new MenuEntry(outer.context.getResources().getString(R.string.mnu_block),
                        R.drawable.ic_block_login));
                rows.add(new MenuEntry(outer.context.getResources().getString(R.string.mnu_share),
                        R.drawable.ic_share_question));
                rows.add(new MenuEntry(outer.context.getResources().getString(R.string.copy_post),
                        R.drawable.ic_content_copy));
            }
            SocialDialogs.showOptionSheet(outer.context, ((AnswerItem) outer.items.get(p)).getName(),
                    R.color.colorTintProgress,
                    rows, null,
                    UiHelper.screenHeight(outer.context) / 3, "",
                    selection -> onMenuItemSelected(p, selection));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private void applyLikeResult(AnswerItem item, int position, String liked, int likeCount) {
        // A null or literal "null" state leaves the values set at tap time in place.
        if (item == null || liked == null || liked.equals("null")) return;
        item.setLiked(Boolean.parseBoolean(liked));
        item.setLikeCount(likeCount);
        outer.items.set(position, item);
        outer.adapter.notifyItemChanged(position, item);
    }

    /**
     * Works like onBodyClick but for a liker, with "ispost" set to "like". The id text must parse
     * as a long; otherwise the outer catch shows the error message.
     */
    private void openLikerProfile(String id, String uid, String name, int bg, String hex, String loc) {
        try {
            if (id == null || uid == null
                    || outer.profileUserId.equals(uid)
                    || AppHelper.getBlockedUsers(outer.context).contains(uid)) return;
            AppLog.logDebug(id);
            Bundle b = new Bundle();
            b.putString("dep", "youuser");
            b.putLong("id", Long.parseLong(id));
            b.putString("ispost", "like");
            b.putString("userid", uid);
            b.putString("name", name);
            b.putInt("backgroundcolor", bg);
            b.putString("icon_name", hex);
            b.putString("loc", loc);
            try {
                ((AnonimActivity) outer.context).showFragment(new ProfileFragment(), b);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showHtmlMessage(outer.context, outer.context.getResources().getString(R.string.profile_page_error));
        }
    }

    private void updateLikeCount(int position, int likeCount, String liked) {
        // Unlike applyLikeResult, a literal "null" string is not filtered here, and parseBoolean
        // turns it into false.
        if (liked == null) return;
        AppLog.logDebug(liked + " - " + likeCount);
        try {
            AnswerItem item = (AnswerItem) outer.items.get(position);
            item.setLiked(Boolean.parseBoolean(liked));
            item.setLikeCount(likeCount);
            outer.items.set(position, item);
            outer.adapter.notifyItemChanged(position, item);
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private void onMenuItemSelected(int position, String selection) {
        // Branches test labels in order, so if two resource strings had the same text, the earlier
        // branch would win. Delete and block ask for confirmation first; share, follow, unfollow
        // and copy act at once.
        if (selection.equals(outer.context.getResources().getString(R.string.del_post))) {
            DialogHelper.showConfirmDialog(outer.context, outer.getResources().getString(R.string.del_post),
                    outer.getResources().getString(R.string.did_you_delete_post), "", "",
                    (ok) -> confirmDelete(position, ok));
        } else if (selection.equals(outer.context.getResources().getString(R.string.mnu_block))) {
            DialogHelper.showConfirmDialog(outer.context,
                    outer.context.getResources().getString(R.string.block_user),
                    outer.context.getResources().getString(R.string.want_to_block),
                    "", "", (ok) -> confirmBlock(position, ok));
        } else if (selection.equals(outer.context.getResources().getString(R.string.mnu_share))) {
            String title = ((AnswerItem) outer.items.get(position)).getName();
            String content = ((AnswerItem) outer.items.get(position)).getContent();
            int id = ((AnswerItem) outer.items.get(position)).getId();
            // Example: title "A", content "<b>hi</b>" and id 7 give "A : hi", then a line "Post:
            // 7", a blank line and the closing resource text.
            String shareText = title + " : " + Html.fromHtml(content) + "\nPost: " + id + "\n\n" + outer.getResources().getString(R.string.yahooBadgeMsg1);
            AppHelper.shareByEmail(outer.context, shareText);
        } else if (selection.equals(outer.context.getResources().getString(R.string.mnu_unfollow))) {
            ProfileFragment.callUnfollow(outer, String.valueOf(((AnswerItem) outer.items.get(position)).getId()),
                    ((AnswerItem) outer.items.get(position)).getUserId());
        } else if (selection.equals(outer.context.getResources().getString(R.string.str_follow))) {
            ProfileFragment.callFollow(outer, String.valueOf(((AnswerItem) outer.items.get(position)).getId()),
                    ((AnswerItem) outer.items.get(position)).getUserId());
        } else if (selection.equals(outer.context.getResources().getString(R.string.copy_post))) {
            String content = ((AnswerItem) outer.items.get(position)).getContent();
            // The row's HTML is reduced to plain text before it reaches the clipboard.
            AppHelper.copyToClipboard(outer.context, Html.fromHtml(content).toString());
        }
    }

    private void confirmDelete(int position, boolean ok) {
        // Cancel or no network ends here. The request is keyed by the row's id, and the position
        // to remove comes back as the callback's second value.
        if (!ok || !AppHelper.ensureNetwork(outer.context)) return;
        PostApi.requestDeletePost(outer.context, ((AnswerItem) outer.items.get(position)).getId(),
                position, "delete", (d, p, l, s) -> removeItemAfterDelete(d, p, l, s));
    }

    private void removeItemAfterDelete(boolean deleted, int position, int likeCount, String status) {
        if (!deleted) return;
        // The row is removed locally only after the server confirms. The adapter refresh and
        // empty-state check follow at once.
        outer.items.remove(position);
        refreshItems();
    }

    /**
     * Hands the adapter the edited list and rechecks the empty state with no message, so the
     * earlier empty text stays.
     */
    private void refreshItems() {
        outer.adapter.updateItems(outer.items);
        ProfileFragment.callUpdateEmptyState(outer, "");
    }

    private void confirmBlock(int position, boolean ok) {
        if (!ok) return;
        Map<String, String> params = new HashMap<>();
        params.put("islem", "block_user");
        params.put("id", String.valueOf(((AnswerItem) outer.items.get(position)).getId()));
        params.put("questionid", "-");
        // The row object is captured so its current index is looked up when the reply arrives. A
        // row no longer in the list gives -1, whose removal throws and is caught in
        // removeAfterBlock.
        final Object item = outer.items.get(position);
        PostApi.submitAction(outer.context, params, (blocked, p, l, s) -> removeAfterBlock(outer.items.indexOf(item), blocked, p, l, s));
    }

    private void removeAfterBlock(int position, boolean blocked, int p2, int l2, String s2) {
        if (!blocked) return;
        try {
            outer.items.remove(position);
            // The list shrinks at once, but the adapter and empty state catch up 500 ms later, on
            // the looper of the thread running this callback.
            new Handler().postDelayed(() -> refreshAfterBlock(), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshAfterBlock() {
        outer.adapter.updateItems(outer.items);
        ProfileFragment.callUpdateEmptyState(outer, "");
    }
}
