/*
 * Handles the actions on a HomeFragment feed row: body tap, like, share, like list and the options
 * menu. Each handler reads the AnswerItem at the given position from the fragment's shared items
 * list. Most handlers send a request through PostApi, and its callback updates that list and
 * notifies feedAdapter. Menu choices are matched by their label against string resources, and the
 * delete and block choices first pass through a confirmation dialog. The menu offers follow or
 * unfollow according to PostApi.isFollowing.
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

class FeedActionListener implements PostAdapter.ItemClickListener {
    /**
     * Fragment whose items list, feedAdapter and context every handler reads and writes.
     */
    final HomeFragment homeFragment;

    FeedActionListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    /**
     * The local following state changes only after the server confirms. The author is read when
     * the request is sent, so a list change in between does not matter.
     */
    private void onUnfollowConfirmed(String userId, boolean confirmed, int code, int total, String msg) {
        if (confirmed) {
            PostApi.removeFollowing(homeFragment.context, userId);
        }
    }

    /**
     * Counterpart of onUnfollowConfirmed: the user is added to the local following state only when
     * the follow request succeeded; code, total and msg are ignored.
     */
    private void onFollowConfirmed(String userId, boolean confirmed, int code, int total, String msg) {
        if (confirmed) {
            PostApi.addFollowing(homeFragment.context, userId);
        }
    }

    /**
     * Dispatches an option-sheet choice by comparing its label with the string resources
     * onMoreClick used to build the menu, so the two must name the same resources; an unmatched
     * label does nothing. position is the row index taken when the sheet was opened.
     */
    private void onMenuSelected(int position, String label) {
        // The dialog's answer goes to confirmDelete, which sends nothing unless the user accepted.
        if (label.equals(homeFragment.context.getResources().getString(R.string.palsildr))) {
            DialogHelper.showConfirmation(
                    homeFragment.context,
                    homeFragment.context.getResources().getString(R.string.palsildr),
                    homeFragment.context.getResources().getString(R.string.palsperpy),
                    "",
                    "",
                    confirmed -> confirmDelete(position, confirmed));
        } else if (label.equals(homeFragment.context.getResources().getString(R.string.palagrbl))) {
            // The block choice also waits for a confirmation, and confirmBlock acts only on
            // acceptance.
            DialogHelper.showConfirmation(
                    homeFragment.context,
                    homeFragment.context.getResources().getString(R.string.block_user_title),
                    homeFragment.context.getResources().getString(R.string.palsbugrbl),
                    "",
                    "",
                    confirmed -> confirmBlock(position, confirmed));
        } else if (label.equals(homeFragment.context.getResources().getString(R.string.palarts))) {
            String author = ((AnswerItem) homeFragment.items.get(position)).getName();
            String text = ((AnswerItem) homeFragment.items.get(position)).getContent();
            int postId = ((AnswerItem) homeFragment.items.get(position)).getId();
            // For author "Ann", content "<b>hi</b>" and id 42 the body starts "Ann : hi\nPost:
            // 42", and then the R.string.palisalmag text follows after a blank line.
            String body = author
                    + " : "
                    + Html.fromHtml(text)
                    + "\nPost: "
                    + postId
                    + "\n\n"
                    + homeFragment.getResources().getString(R.string.palisalmag);
            AppHelper.shareByEmail(homeFragment.context, body);
        } else if (label.equals(homeFragment.context.getResources().getString(R.string.palgtgnr))) {
            // The request names the post by its id, with "questionid" set to "-"; the author's id
            // is read now for the confirmation callback.
            Map<String, String> fields = new HashMap<>();
            fields.put("islem", "unfollow");
            fields.put("id", String.valueOf(((AnswerItem) homeFragment.items.get(position)).getId()));
            fields.put("questionid", "-");
            final String userId = ((AnswerItem) homeFragment.items.get(position)).getUserId();
            PostApi.submitAction(homeFragment.context, fields,
                    (success, code, total, body) -> onUnfollowConfirmed(userId, success, code, total, body));
        } else if (label.equals(homeFragment.context.getResources().getString(R.string.palgtkpla))) {
            // Same request as the unfollow branch, with "islem" set to "follow".
            Map<String, String> fields = new HashMap<>();
            fields.put("islem", "follow");
            fields.put("id", String.valueOf(((AnswerItem) homeFragment.items.get(position)).getId()));
            fields.put("questionid", "-");
            final String userId = ((AnswerItem) homeFragment.items.get(position)).getUserId();
            PostApi.submitAction(homeFragment.context, fields,
                    (success, code, total, body) -> onFollowConfirmed(userId, success, code, total, body));
        } else if (label.equals(homeFragment.context.getResources().getString(R.string.paltyrops))) {
            String content = ((AnswerItem) homeFragment.items.get(position)).getContent();
            // Html.fromHtml drops the markup, so "<b>hi</b>" is copied as "hi".
            AppHelper.copyToClipboard(homeFragment.context, Html.fromHtml(content).toString());
        }

    }

    /**
     * Applies the server's like result to the item captured at click time, replacing the
     * optimistic values set in onLikeClick. liked arrives as a string, and a null or the literal
     * "null" leaves the row unchanged. Boolean.parseBoolean treats anything but "true" (any case)
     * as false.
     */
    private void onLikeToggled(AnswerItem item, int position, String liked, int count) {
        if (item != null && liked != null && !liked.equals("null")) {
            item.setLiked(Boolean.parseBoolean(liked));
            item.setLikeCount(count);
            homeFragment.items.set(position, item);
            homeFragment.feedAdapter.notifyItemChanged(position, item);
        }
    }

    /**
     * Opens ProfileFragment for a user picked in the likes sheet, with the same argument keys as
     * onBodyClick but "ispost" set to "like". Nothing happens if id or userId is null.
     */
    private void openChat(String id, String userId, String extra, int color, String category, String location) {
        if (id != null && userId != null) {
            AppLog.logDebug(id);
            Bundle args = new Bundle();
            args.putString("dep", "youuser");
            // id must be a decimal number, since Long.parseLong throws otherwise.
            args.putLong("id", Long.parseLong(id));
            args.putString("ispost", "like");
            args.putString("userid", userId);
            args.putString("name", extra);
            args.putInt("backgroundcolor", color);
            args.putString("icon_name", category);
            args.putString("loc", location);
            // A null context makes the showFragment call throw NullPointerException, and a message
            // is shown instead.
            try {
                ((AnonimActivity) homeFragment.context).showFragment(new ProfileFragment(), args);
            } catch (NullPointerException ignored) {
                AppHelper.showHtmlMessage(homeFragment.context,
                        homeFragment.context.getResources().getString(R.string.paltplcfp));
            }
        }
    }

    /**
     * Takes the like count and liked state reported by the likes sheet and writes them into the
     * row it was opened from. A list that shrank or changed in the meantime throws, and the
     * exception is only printed.
     */
    private void onLikeListLoaded(int position, int count, String liked) {
        if (liked != null) {
            AppLog.logDebug(liked + " - " + count);
            try {
                AnswerItem item = (AnswerItem) homeFragment.items.get(position);
                item.setLiked(Boolean.parseBoolean(liked));
                item.setLikeCount(count);
                homeFragment.items.set(position, item);
                homeFragment.feedAdapter.notifyItemChanged(position, item);
            } catch (NullPointerException | IndexOutOfBoundsException error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Hands the whole current items list to the adapter.
     */
    private void refreshItems() {
        homeFragment.feedAdapter.updateItems(homeFragment.items);
    }

    /**
     * The row is removed and the adapter receives the list at once.
     */
    private void removeAfterDelete(boolean confirmed, int position, int code, String msg) {
        if (confirmed) {
            homeFragment.items.remove(position);
            refreshItems();
        }
    }

    /**
     * Runs only after the dialog was accepted and a network check passes, sending the post's id
     * together with its row index.
     */
    private void confirmDelete(int position, boolean confirmed) {
        if (confirmed && AppHelper.ensureNetwork(homeFragment.getActivity())) {
            PostApi.requestDeletePost(
                    homeFragment.context,
                    ((AnswerItem) homeFragment.items.get(position)).getId(),
                    position,
                    "delete",
                    (success, index, code, body) -> removeAfterDelete(success, index, code, body));
        }
    }

    /**
     * Same work as refreshItems; removeAfterBlock runs it 500 ms after removing the row.
     */
    private void refreshItemsDelayed() {
        homeFragment.feedAdapter.updateItems(homeFragment.items);
    }

    /**
     * position is looked up when the response arrives. If the item is gone by then, indexOf yields
     * -1, remove throws, the exception is printed and the list stays as it is.
     */
    private void removeAfterBlock(int position, boolean confirmed, int code, int total, String msg) {
        if (confirmed) {
            try {
                homeFragment.items.remove(position);
                // The Handler posts to the calling thread's looper.
                new Handler().postDelayed(this::refreshItemsDelayed, 500);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Blocks the post's author. On success the row is dropped at once, as after a delete, but the
     * adapter receives the list 500 ms later.
     */
    private void confirmBlock(int position, boolean confirmed) {
        if (confirmed) {
            Map<String, String> fields = new HashMap<>();
            fields.put("islem", "block_user");
            fields.put("id", String.valueOf(((AnswerItem) homeFragment.items.get(position)).getId()));
            fields.put("questionid", "-");
            // The item itself is kept rather than its index, so rows removed before the response
            // cannot shift which row is dropped.
            final Object item = homeFragment.items.get(position);
            PostApi.submitAction(homeFragment.context, fields,
                    (success, code, total, body) -> removeAfterBlock(homeFragment.items.indexOf(item), success, code, total, body));
        }
    }


    /**
     * Opens ProfileFragment with the post's id and its author's name, colour, icon and location.
     * Any failure, such as a stale position or a context that is not an AnonimActivity, prints the
     * error and shows the R.string.paltplcfp message.
     */
    @Override
    public void onBodyClick(View view, int position) {
        try {
            long id = ((AnswerItem) homeFragment.items.get(position)).getId();
            AppLog.logDebug(String.valueOf(id));
            Bundle args = new Bundle();
            args.putString("dep", "youuser");
            args.putLong("id", id);
            args.putString("ispost", "post");
            args.putString("userid", ((AnswerItem) homeFragment.items.get(position)).getUserId());
            args.putString("name", ((AnswerItem) homeFragment.items.get(position)).getName());
            args.putInt("backgroundcolor", ((AnswerItem) homeFragment.items.get(position)).getColor());
            args.putString("icon_name", ((AnswerItem) homeFragment.items.get(position)).getIconName());
            args.putString("loc", ((AnswerItem) homeFragment.items.get(position)).getLocation());
            ((AnonimActivity) homeFragment.context).showFragment(new ProfileFragment(), args);
        } catch (Exception error) {
            error.printStackTrace();
            AppHelper.showHtmlMessage(homeFragment.context, homeFragment.context.getResources().getString(R.string.paltplcfp));
        }
    }

    /**
     * Updates the row at once and then asks the server: a liked post with 5 likes shows unliked
     * with 4, an unliked one with 5 shows liked with 6. onLikeToggled later overwrites these
     * values with the server's answer. A stale position or a null item ends the click silently.
     */
    @Override
    public void onLikeClick(View view, int position) {
        try {
            if (AppHelper.ensureNetwork(homeFragment.context)) {
                AnswerItem item = (AnswerItem) homeFragment.items.get(position);
                if (item != null) {
                    if (((AnswerItem) homeFragment.items.get(position)).isLiked()) {
                        item.setLiked(false);
                        item.setLikeCount(((AnswerItem) homeFragment.items.get(position)).getLikeCount() - 1);
                    } else {
                        item.setLiked(true);
                        item.setLikeCount(((AnswerItem) homeFragment.items.get(position)).getLikeCount() + 1);
                    }
                    homeFragment.items.set(position, item);
                    homeFragment.feedAdapter.notifyItemChanged(position, item);
                }
                // The callback uses the item captured before the request, not whatever sits at
                // position when the answer comes.
                PostApi.requestLike(
                        homeFragment.context,
                        ((AnswerItem) homeFragment.items.get(position)).getId(),
                        AppHelper.getFullName(homeFragment.context),
                        position,
                        (liked, count) -> onLikeToggled(item, position, liked, count));
            }
        } catch (IndexOutOfBoundsException | NullPointerException ignored) {
        }
    }

    /**
     * Opens the activity's input bar titled with the post author's name, prefilling the fields of
     * a "posts" request with the user's name, base location and the post's id and name. Nothing
     * happens without a network.
     */
    @Override
    public void onShareClick(View view, int position) {
        if (AppHelper.ensureNetwork(homeFragment.context)) {
            String title = ((AnswerItem) homeFragment.items.get(position)).getName();
            Map<String, String> fields = new HashMap<>();
            fields.put("islem", "add");
            fields.put("name", AppHelper.getFullName(homeFragment.context));
            fields.put("bolum", "add");
            fields.put("loc", AppHelper.getBaseLocation(homeFragment.context));
            fields.put("itemid", String.valueOf(((AnswerItem) homeFragment.items.get(position)).getId()));
            fields.put("itemname", String.valueOf(((AnswerItem) homeFragment.items.get(position)).getName()));
            ((AnonimActivity) homeFragment.context).showInputBar(title, fields, "posts");
        }
    }

    /**
     * Opens the likes sheet for this post, tinted by dark mode. Picking a user opens their profile
     * through openChat, and the loaded count and liked state update the row through
     * onLikeListLoaded.
     */
    @Override
    public void onReplyClick(View view, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("islem", "likelist");
        params.put("id", String.valueOf(((AnswerItem) homeFragment.items.get(position)).getId()));
        SocialDialogs.showLikesSheet(
                homeFragment.context,
                "",
                homeFragment.isDarkMode ? R.color.redkedi5 : R.color.blueper1,
                "likelist",
                params,
                (id, userId, extra, color, category, location) -> openChat(id, userId, extra, color, category, location),
                (count, liked) -> onLikeListLoaded(position, count, liked));
    }

    /**
     * Builds the options sheet for a row. The user's own post offers two entries. Another author's
     * post offers four: follow or unfollow by the current local following state, then block, share
     * and copy.
     */
    @Override
    public void onMoreClick(View view, int position) {
        try {
            boolean isMine = ((AnswerItem) homeFragment.items.get(position)).isOwn();
            List<MenuEntry> menuItems = new ArrayList<>();
            if (isMine) {
                menuItems.add(new MenuEntry(homeFragment.context.getResources().getString(R.string.palsildr), R.drawable.ic_delete));
                menuItems.add(new MenuEntry(homeFragment.context.getResources().getString(R.string.paltyrops), R.drawable.ic_copy_post1));
            } else {
                if (!PostApi.isFollowing(
                        homeFragment.context,
                        ((AnswerItem) homeFragment.items.get(position)).getUserId()
                )) {
                    menuItems.add(new MenuEntry(homeFragment.context.getResources().getString(R.string.palgtkpla), R.drawable.plus_follow));
                } else {
                    menuItems.add(new MenuEntry(homeFragment.context.getResources().getString(R.string.palgtgnr), R.drawable.minus_follow));
                }
                menuItems.add(new MenuEntry(homeFragment.context.getResources().getString(R.string.palagrbl), R.drawable.ic_block_post));
                menuItems.add(new MenuEntry(homeFragment.context.getResources().getString(R.string.palarts), R.drawable.ic_share_post));
                menuItems.add(new MenuEntry(homeFragment.context.getResources().getString(R.string.paltyrops), R.drawable.ic_copy_post1));
            }
            // The sheet is a third of the screen height, so 640 px on a 1920 px screen; the chosen
            // label goes to onMenuSelected with this position.
            SocialDialogs.showOptionSheet(
                    homeFragment.context,
                    ((AnswerItem) homeFragment.items.get(position)).getName(),
                    R.color.redkedi5,
                    menuItems,
                    null,
                    UiHelper.screenHeight(homeFragment.context) / 3,
                    "",
                    selected -> onMenuSelected(position, selected));
        } catch (IndexOutOfBoundsException error) {
            // Thrown when the position no longer exists in items; no sheet opens.
            error.printStackTrace();
        }
    }
}
