/*
 * Handles taps and menu choices on the answer rows of the question detail screen, acting on the
 * owning fragment's items list and adapter. Each click method reads the row at the given position
 * and then does one of three things: it changes the row at once (the like toggle), opens another
 * screen, or sends a request through PostApi. When a request is sent, its callback lands in a
 * private handler here that edits the list and refreshes the adapter. Menu choices are told apart
 * by comparing the chosen label with the same localized strings onMoreClick used to build the
 * menu, so both places must keep using identical resources. All state lives in the fragment; this
 * class keeps only a reference to it.
 */
package app.question;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;

import com.lannetec.app.R;
import com.lannetec.sfksyr.anonim.AnonimActivity;

import app.home.AnswerItem;
import app.home.PostAdapter;
import app.home.PostApi;
import app.home.ProfileFragment;
import app.menu.MenuEntry;
import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.DialogHelper;
import app.ui.SocialDialogs;
import app.ui.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Created by the fragment on each successful detail load and handed to the new PostAdapter, which
 * calls the public click methods with an adapter position.
 */
class AnswerActionListener implements PostAdapter.ItemClickListener {
  /**
   * Package-visible so ClearReplyTargetListener can reach the fragment's reply views through it.
   */
  final QuestionDetailFragment fragment;

  AnswerActionListener(QuestionDetailFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Runs as the block request's callback; on failure the row stays. The position comes from a
   * fresh indexOf lookup, so a row no longer in the list gives -1, whose remove throws and is
   * caught here.
   */
  private void removeBlockedItem(int position, boolean success, int itemid, int questionid, String islem) {
    if (success) {
      try {
        fragment.items.remove(position);
        // The adapter refresh and empty-state check run 300 ms later on the calling thread's
        // looper rather than at once.
        new Handler().postDelayed(() -> refreshAfterRemoval(), 300);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Sends a block_user request only after the user confirmed the dialog; the id sent is the
   * answer's getId value, with questionid set to "-".
   */
  private void blockUser(int position, boolean confirmed) {
    if (confirmed) {
      Map params = new HashMap();
      params.put("islem", "block_user");
      params.put("id", String.valueOf(((AnswerItem) fragment.items.get(position)).getId()));
      params.put("questionid", "-");
      // The row object, not its index, is captured so the callback can find where it sits after
      // other rows were added or removed in the meantime.
      final Object item = fragment.items.get(position);
      PostApi.submitAction(
          fragment.context,
          params,
          (success, itemid, questionid, islem) ->
              removeBlockedItem(fragment.items.indexOf(item), success, itemid, questionid, islem));
    }
  }

  /**
   * On success updates the locally kept follow state for that user id; only the success flag is
   * read.
   */
  private void unfollowUser(String userId, boolean success, int itemid, int questionid, String islem) {
    if (success) PostApi.removeFollowing(fragment.context, userId);
  }

  /**
   * Counterpart of unfollowUser: on success records userId as followed, which onMoreClick later
   * reads through isFollowing to pick the follow or unfollow entry.
   */
  private void followUser(String userId, boolean success, int itemid, int questionid, String islem) {
    if (success) PostApi.addFollowing(fragment.context, userId);
  }

  /**
   * Compares selection against each label in turn; a label matching none of them does nothing.
   * Delete and block first show a confirmation dialog and act in its callback, while share,
   * unfollow, follow and copy act right away.
   */
  private void onOptionSelected(int position, String selection) {
    if (selection.equals(fragment.context.getResources().getString(R.string.sil))) {
      DialogHelper.showConfirmDialog(
          fragment.context,
          fragment.context.getResources().getString(R.string.sil),
          fragment.context.getResources().getString(R.string.are_you_sure_you_want_to_delete),
          "",
          "",
          confirmed -> confirmDelete(position, confirmed));
    } else if (selection.equals(fragment.context.getResources().getString(R.string.engelle_sorusu_yes))) {
      DialogHelper.showConfirmDialog(
          fragment.context,
          fragment.context.getResources().getString(R.string.engelle),
          fragment.context.getResources().getString(R.string.are_you_sure_you_want_to_block),
          "",
          "",
          confirmed -> blockUser(position, confirmed));
    } else if (selection.equals(fragment.context.getResources().getString(R.string.share))) {
      String author = ((AnswerItem) fragment.items.get(position)).getName();
      String content = ((AnswerItem) fragment.items.get(position)).getContent();
      int postId = ((AnswerItem) fragment.items.get(position)).getId();
      // Builds plain text from the author, " : ", the content with its HTML turned to text,
      // "\nPost: " and the id, a blank line and the install message; author user1 with content
      // "<b>hi</b>" and id 42 gives "user1 : hi\nPost: 42\n\n" followed by that message.
      String shareText =
          author + " : " + Html.fromHtml(content) + "\nPost: " + postId + "\n\n" + fragment.getResources().getString(R.string.install_dialog_message);
      AppHelper.shareByEmail(fragment.context, shareText);
    } else if (selection.equals(fragment.context.getResources().getString(R.string.TAKIBE_BIRAK))) {
      Map params = new HashMap();
      params.put("islem", "unfollow");
      params.put("id", String.valueOf(((AnswerItem) fragment.items.get(position)).getId()));
      params.put("questionid", "-");
      // The user id is read before the request, so the callback updates the user of the tapped row
      // even if the list changes while it runs.
      final String userId = ((AnswerItem) fragment.items.get(position)).getUserId();
      PostApi.submitAction(
          fragment.context,
          params,
          (success, itemid, questionid, islem) -> unfollowUser(userId, success, itemid, questionid, islem));
    } else if (selection.equals(fragment.context.getResources().getString(R.string.TAKIBE_AL))) {
      Map params = new HashMap();
      params.put("islem", "follow");
      params.put("id", String.valueOf(((AnswerItem) fragment.items.get(position)).getId()));
      params.put("questionid", "-");
      final String userId = ((AnswerItem) fragment.items.get(position)).getUserId();
      PostApi.submitAction(
          fragment.context,
          params,
          (success, itemid, questionid, islem) -> followUser(userId, success, itemid, questionid, islem));
    } else if (selection.equals(fragment.context.getResources().getString(R.string.kopyala))) {
      // Html.fromHtml turns the stored markup into text, so tags are not copied to the clipboard.
      String text = ((AnswerItem) fragment.items.get(position)).getContent();
      AppHelper.copyToClipboard(fragment.context, Html.fromHtml(text).toString());
    }
  }

  /**
   * Callback of requestLike; writes the server's like state and count over the values set in
   * advance by onLikeClick. A liked value of null or the text "null" leaves those values in place.
   */
  private void onLikeResult(AnswerItem item, int position, String liked, int likeCount) {
    if (item != null && liked != null && !liked.equals("null")) {
      // Boolean.parseBoolean gives true only for "true" in any letter case, so any other text
      // reads as not liked.
      item.setLiked(Boolean.parseBoolean(liked));
      item.setLikeCount(likeCount);
      // The captured position is reused, so the row is written back at the index it had when the
      // like was tapped.
      fragment.items.set(position, item);
      fragment.adapter.notifyItemChanged(position, item);
    }
  }

  /**
   * Opens ProfileFragment for a user chosen in the likes sheet, using the same argument keys as
   * onBodyClick but with "ispost" set to "like" and the id parsed from answerId.
   */
  private void openLikeScreen(String answerId, String userId, String userName, int backgroundColor, String iconName, String location) {
    try {
      AppLog.logDebug(answerId);
      Bundle args = new Bundle();
      args.putString("dep", "youuser");
      // Long.parseLong throws for a non-numeric id; the catch below turns that, or a context that
      // is not an AnonimActivity, into the failure message.
      args.putLong("id", Long.parseLong(answerId));
      args.putString("ispost", "like");
      args.putString("userid", userId);
      args.putString("name", userName);
      args.putInt("backgroundcolor", backgroundColor);
      args.putString("icon_name", iconName);
      args.putString("loc", location);
      ((AnonimActivity) fragment.context).showFragment(new ProfileFragment(), args);
    } catch (Exception e) {
      e.printStackTrace();
      AppHelper.showHtmlMessage(fragment.context, fragment.context.getResources().getString(R.string.islem_basarisiz));
    }
  }

  /**
   * Does nothing if either id is null; otherwise posts the screen switch to the calling thread's
   * looper so it runs after the sheet's callback has returned.
   */
  private void openLikeScreenDeferred(String answerId, String userId, String userName, int backgroundColor, String iconName, String location) {
    if (answerId != null && userId != null) {
      new Handler().post(() -> openLikeScreen(answerId, userId, userName, backgroundColor, iconName, location));
    }
  }

  /**
   * Callback from the likes sheet with the current count and like state for the row at position; a
   * null liked value means no update.
   */
  private void onLikeCountResult(int position, int count, String liked) {
    if (liked != null) {
      AppLog.logDebug(liked + " - " + count);
      try {
        // A null row, such as the loading placeholder, or a position past the end of the list
        // throws and is caught, leaving the list as it was.
        AnswerItem item = (AnswerItem) fragment.items.get(position);
        item.setLiked(Boolean.parseBoolean(liked));
        item.setLikeCount(count);
        fragment.items.set(position, item);
        fragment.adapter.notifyItemChanged(position, item);
      } catch (NullPointerException | IndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Pushes the current list to the adapter, then lets the fragment show the empty_common text only
   * if the list is now empty.
   */
  private void refreshAfterDelete() {
    fragment.adapter.updateItems(fragment.items);
    QuestionDetailFragment.showEmptyMessageFrom(fragment, fragment.context.getResources().getString(R.string.empty_common));
  }

  /**
   * The callback's second value is used as the list position to remove, matching the position
   * handed to requestDeletePost in confirmDelete; nothing changes when success is false.
   */
  private void onDeleteResult(boolean success, int position, int questionId, String itemId) {
    if (success) {
      fragment.items.remove(position);
      refreshAfterDelete();
    }
  }

  /**
   * Runs from the delete confirmation; ensureNetwork is checked only after the user said yes.
   */
  private void confirmDelete(int position, boolean confirmed) {
    if (confirmed && AppHelper.ensureNetwork(fragment.getActivity())) {
      PostApi.requestDeletePost(
          fragment.context,
          ((AnswerItem) fragment.items.get(position)).getId(),
          position,
          "delete",
          (success, itemId, questionId, mode) -> onDeleteResult(success, itemId, questionId, mode));
    }
  }

  /**
   * Same steps as refreshAfterDelete, used after a blocked row was removed.
   */
  private void refreshAfterRemoval() {
    fragment.adapter.updateItems(fragment.items);
    QuestionDetailFragment.showEmptyMessageFrom(fragment, fragment.context.getResources().getString(R.string.empty_common));
  }

  /**
   * Opens ProfileFragment for the tapped answer with "ispost" set to "post" and the author's id,
   * name, color, icon name and location. Any failure, such as a row that is not an AnswerItem or a
   * context that is not an AnonimActivity, shows the islem_basarisiz message instead.
   */
  public void onBodyClick(View view, int position) {
    try {
      int postId = ((AnswerItem) fragment.items.get(position)).getId();
      AppLog.logDebug(String.valueOf(postId));
      Bundle args = new Bundle();
      args.putString("dep", "youuser");
      args.putLong("id", postId);
      args.putString("ispost", "post");
      args.putString("userid", ((AnswerItem) fragment.items.get(position)).getUserId());
      args.putString("name", ((AnswerItem) fragment.items.get(position)).getName());
      args.putInt("backgroundcolor", ((AnswerItem) fragment.items.get(position)).getColor());
      args.putString("icon_name", ((AnswerItem) fragment.items.get(position)).getIconName());
      args.putString("loc", ((AnswerItem) fragment.items.get(position)).getLocation());
      ((AnonimActivity) fragment.context).showFragment(new ProfileFragment(), args);
    } catch (Exception e) {
      e.printStackTrace();
      AppHelper.showHtmlMessage(fragment.context, fragment.context.getResources().getString(R.string.islem_basarisiz));
    }
  }

  /**
   * Flips the like state and count at once so the row reacts before the server answers, then sends
   * the like request; its result overwrites both values in onLikeResult. With liked true and count
   * 5, the row shows false and 4 until the reply comes. Nothing happens when ensureNetwork fails.
   */
  public void onLikeClick(View view, int position) {
    try {
      if (AppHelper.ensureNetwork(fragment.context)) {
        AnswerItem item = (AnswerItem) fragment.items.get(position);
        if (item != null) {
          if (item.isLiked()) {
            item.setLiked(false);
            item.setLikeCount(item.getLikeCount() - 1);
          } else {
            item.setLiked(true);
            item.setLikeCount(item.getLikeCount() + 1);
          }
          // The whole list is handed to the adapter here, while the later server result refreshes
          // only this row.
          fragment.items.set(position, item);
          fragment.adapter.updateItems(fragment.items);
        }
        // An out-of-range position or a missing row ends the method silently through the catch
        // below.
        PostApi.requestLike(
            fragment.context,
            ((AnswerItem) fragment.items.get(position)).getId(),
            AppHelper.getFullName(fragment.context),
            position,
            (liked, count) -> onLikeResult(item, position, liked, count));
      }
    } catch (IndexOutOfBoundsException | NullPointerException e) {
    }
  }

  /**
   * Makes the tapped answer the reply target: its author name and id are stored on the fragment
   * and later sent as itemname and postidinquest when the reply is submitted.
   */
  public void onShareClick(View view, int position) {
    fragment.replyTargetName = ((AnswerItem) fragment.items.get(position)).getName();
    fragment.replyTargetId = ((AnswerItem) fragment.items.get(position)).getId();
    // A null or empty author name hides the target label and clear button, but the id stored above
    // stays set.
    if (fragment.replyTargetName != null && !fragment.replyTargetName.isEmpty()) {
      fragment.replyTargetText.setVisibility(View.VISIBLE);
      fragment.clearReplyButton.setVisibility(View.VISIBLE);
      fragment.replyTargetText.setText(fragment.replyTargetName + "  " + fragment.context.getResources().getString(R.string.is_replyed_you));
      fragment.clearReplyButton.setOnClickListener(new ClearReplyTargetListener(this));
    } else {
      fragment.replyTargetText.setVisibility(View.GONE);
      fragment.clearReplyButton.setVisibility(View.GONE);
    }
    // Focuses the reply box and shows the keyboard in both cases.
    UiHelper.focusAndShowKeyboard(fragment.context, fragment.replyInput);
  }

  /**
   * Opens the likes sheet for the answer, asking for its like list with the "likelist" action and
   * the answer id. Choosing a user opens their profile through openLikeScreenDeferred, and the
   * sheet's count result updates this row through onLikeCountResult.
   */
  public void onReplyClick(View view, int position) {
    Map params = new HashMap();
    params.put("islem", "likelist");
    params.put("id", String.valueOf(((AnswerItem) fragment.items.get(position)).getId()));
    // Passes a color resource id: purple in dark mode, white otherwise.
    int color = fragment.isDarkMode ? R.color.purple : R.color.white;
    SocialDialogs.showLikesSheet(
        fragment.context,
        "",
        color,
        "likelist",
        params,
        (answerId, userId, userName, backgroundColor, iconName, location) ->
            openLikeScreenDeferred(answerId, userId, userName, backgroundColor, iconName, location),
        (count, liked) -> onLikeCountResult(position, count, liked));
  }

  /**
   * Builds the option sheet for an answer. For the user's own answer it offers delete and copy;
   * for others it offers follow or unfollow, block, share and copy. The choice comes back to
   * onOptionSelected with the same position.
   */
  public void onMoreClick(View view, int position) {
    try {
      boolean own = ((AnswerItem) fragment.items.get(position)).isOwn();
      List menuItems = new ArrayList();
      if (own) {
        menuItems.add(new MenuEntry(fragment.context.getResources().getString(R.string.sil), R.drawable.deletebutton_50));
      } else {
        int followIcon = R.drawable.takipbirak_50;
        int followStringId = R.string.TAKIBE_BIRAK;
        // The entry shows unfollow by default and switches to follow when the local state says the
        // author is not followed.
        if (!PostApi.isFollowing(fragment.context, ((AnswerItem) fragment.items.get(position)).getUserId())) {
          followIcon = R.drawable.takipal_50;
          followStringId = R.string.TAKIBE_AL;
        }
        menuItems.add(new MenuEntry(fragment.context.getResources().getString(followStringId), followIcon));
        menuItems.add(new MenuEntry(fragment.context.getResources().getString(R.string.engelle_sorusu_yes), R.drawable.engelle_50));
        menuItems.add(new MenuEntry(fragment.context.getResources().getString(R.string.share), R.drawable.paylas_50));
      }
      menuItems.add(new MenuEntry(fragment.context.getResources().getString(R.string.kopyala), R.drawable.kopyala_50));
      // The value passed after the null is a third of the screen height, integer-divided, so a
      // 1920 px screen gives 640.
      SocialDialogs.showOptionSheet(
          fragment.context,
          ((AnswerItem) fragment.items.get(position)).getName(),
          R.color.purple,
          menuItems,
          null,
          UiHelper.screenHeight(fragment.context) / 3,
          "",
          selection -> onOptionSelected(position, selection));
    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
    }
  }
}
