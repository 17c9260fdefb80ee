/*
 * Handles taps on question rows, looking each row up by position in the fragment's shared
 * questions list. Text and row taps open a detail or profile screen through the host
 * AnonimActivity. The option icon opens a sheet whose action strings lead to confirm dialogs,
 * sharing, copying, or follow and unfollow requests through PostApi.submitAction. Delete and block
 * keep the tapped item and find its current index with indexOf when the server answers; they then
 * remove it from the shared list and push the list to the adapter after 500 ms. Exceptions in the
 * click paths are caught and logged, and some also show an error message.
 */
package app.question;

import app.home.PostApi;
import app.home.ProfileFragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;

import com.lannetec.app.R;
import com.lannetec.sfksyr.anonim.AnonimActivity;

import app.ui.DialogHelper;
import app.ui.AppHelper;
import app.ui.UiHelper;
import app.ui.SocialDialogs;

import app.menu.MenuEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Click listener for the question list
 */
class QuestionItemListener implements FeedAdapter.ItemClickListener {

    /** Parent fragment holding the list */
    final QuestionFragment fragment;

    /**
     * @param fragment The question fragment
     */
    QuestionItemListener(QuestionFragment fragment) {
        // The fragment's questions, context and questionAdapter fields are read at click time, not
        // copied here.
        this.fragment = fragment;
    }

    /**
     * Opens the group detail screen or the author's profile
     */
    @Override
    public void onTextClick(View view, int position) {
        try {
            // getOrder is the id sent to the next screen and to every server action in this class.
            long contentId = ((FeedItem) fragment.questions.get(position)).getOrder();
            Bundle args = new Bundle();
            // A link of "GRUP" opens the detail screen. Any other link is treated as the author's
            // user id and opens a profile screen.
            if (((FeedItem) fragment.questions.get(position)).getLink().equals("GRUP")) {
                UiHelper.hideKeyboard((Activity) fragment.context);
                args.putLong("id", contentId);
                ((AnonimActivity) fragment.context).showFragment(new QuestionDetailFragment(), args);
            } else {
                // These bundle keys and literal values are what the profile screen receives.
                args.putString("dep", "youuser");
                args.putLong("id", contentId);
                args.putString("ispost", "quest");
                args.putString("userid", ((FeedItem) fragment.questions.get(position)).getLink());
                args.putString("name", ((FeedItem) fragment.questions.get(position)).getName());
                args.putInt("backgroundcolor", ((FeedItem) fragment.questions.get(position)).getColor());
                args.putString("icon_name", ((FeedItem) fragment.questions.get(position)).getAvatarText());
                args.putString("loc", ((FeedItem) fragment.questions.get(position)).getTag());
                ((AnonimActivity) fragment.context).showFragment(new ProfileFragment(), args);
            }
        } catch (Exception e) {
            // Any failure, such as a host that is not an AnonimActivity or a null loading
            // placeholder at this position, ends here and shows a generic error.
            e.printStackTrace();
            AppHelper.showHtmlMessage(fragment.context, fragment.context.getResources().getString(R.string.error_unknown_limits));
        }
    }

    /**
     * Opens the question detail screen
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            // Hides the keyboard first, so it does not stay over the detail screen.
            UiHelper.hideKeyboard((Activity) fragment.context);
            long contentId = ((FeedItem) fragment.questions.get(position)).getOrder();
            Bundle args = new Bundle();
            args.putLong("id", contentId);
            ((AnonimActivity) fragment.context).showFragment(new QuestionDetailFragment(), args);
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showHtmlMessage(fragment.context, fragment.context.getResources().getString(R.string.error_unknown_limits));
        }
    }

    /**
     * Shows the option sheet for the tapped question
     */
    @Override
    public void onIconClick(View view, final int position) {
        try {
            // A pinned question offers two entries. Otherwise the sheet shows four, with follow or
            // unfollow chosen by whether the author's link is already followed.
            boolean pinned = ((FeedItem) fragment.questions.get(position)).isPinned();
            List list = new ArrayList<>();
            if (pinned) {
                list.add(new MenuEntry(fragment.context.getResources().getString(R.string.question_word_limiting), R.drawable.pattern_j));
                list.add(new MenuEntry(fragment.context.getResources().getString(R.string.username_char_limits), R.drawable.pattern_l));
            } else {
                if (!PostApi.isFollowing(fragment.context, ((FeedItem) fragment.questions.get(position)).getLink())) {
                    list.add(new MenuEntry(fragment.context.getResources().getString(R.string.language_word_limits), R.drawable.pattern_w));
                } else {
                    list.add(new MenuEntry(fragment.context.getResources().getString(R.string.username_text_limits), R.drawable.pattern_x));
                }
                list.add(new MenuEntry(fragment.context.getResources().getString(R.string.type_character_parameter_limits), R.drawable.pattern_u));
                list.add(new MenuEntry(fragment.context.getResources().getString(R.string.emailonly_char_limits), R.drawable.pattern_v));
                list.add(new MenuEntry(fragment.context.getResources().getString(R.string.username_char_limits), R.drawable.pattern_l));
            }
            // The sheet is a third of the screen high. Its callback keeps the position from the
            // tap, which is used again when an action is chosen.
            SocialDialogs.showOptionSheet(fragment.context, ((FeedItem) fragment.questions.get(position)).getName(), R.color.circ3, list, null, UiHelper.screenHeight(fragment.context) / 3, "",
                    (action) -> onItemMenuAction(position, action));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches the tapped option-menu action
     */
    private void onItemMenuAction(int position, String action) {
        // Actions are matched by comparing the chosen text with the same string resources used to
        // build the sheet.
        if (action.equals(fragment.context.getResources().getString(R.string.question_word_limiting))) {
            DialogHelper.showConfirm(fragment.context,
                    fragment.context.getResources().getString(R.string.question_word_limiting),
                    fragment.context.getResources().getString(R.string.username_parameter_limits), "", "",
                    (confirmed) -> onDeleteConfirmed(position, confirmed));
        } else if (action.equals(fragment.context.getResources().getString(R.string.type_character_parameter_limits))) {
            DialogHelper.showConfirm(fragment.context,
                    fragment.context.getResources().getString(R.string.block_user_title),
                    fragment.context.getResources().getString(R.string.emailonly_errors_limits), "", "",
                    (confirmed) -> onBlockConfirmed(position, confirmed));
        } else if (action.equals(fragment.context.getResources().getString(R.string.emailonly_char_limits))) {
            String title = ((FeedItem) fragment.questions.get(position)).getName();
            String body = ((FeedItem) fragment.questions.get(position)).getSubtitle();
            int id = ((FeedItem) fragment.questions.get(position)).getOrder();
            // Example: for order 42 the shared text is the name, " : ", the body as plain text, a
            // new line, "Question : 42", a blank line, then the details string.
            String units = "Question : " + id + "\n\n"
                    + fragment.getResources().getString(R.string.details_word_limits);
            String text = title + " : " + Html.fromHtml(body) + "\n" + units;
            AppHelper.shareByEmail(fragment.context, text);
        } else if (action.equals(fragment.context.getResources().getString(R.string.username_text_limits))) {
            // The request sends "-" as id and the question's order as questionid. The followed
            // list is updated locally only when the response's first flag is true.
            HashMap<String, String> map = new HashMap<>();
            map.put("islem", "unfollow");
            map.put("id", "-");
            map.put("questionid", String.valueOf(((FeedItem) fragment.questions.get(position)).getOrder()));
            final String link = ((FeedItem) fragment.questions.get(position)).getLink();
            PostApi.submitAction(fragment.context, map, (hasData, statusCode, errorMessage, html) ->
                    onUnfollowResult(link, hasData, statusCode, errorMessage, html));
        } else if (action.equals(fragment.context.getResources().getString(R.string.language_word_limits))) {
            HashMap<String, String> map = new HashMap<>();
            map.put("islem", "follow");
            map.put("id", "-");
            map.put("questionid", String.valueOf(((FeedItem) fragment.questions.get(position)).getOrder()));
            final String link = ((FeedItem) fragment.questions.get(position)).getLink();
            PostApi.submitAction(fragment.context, map, (hasData, statusCode, errorMessage, html) ->
                    onFollowResult(link, hasData, statusCode, errorMessage, html));
        } else if (action.equals(fragment.context.getResources().getString(R.string.username_char_limits))) {
            // The subtitle is HTML, so it is turned into plain text before copying.
            String copyComment = ((FeedItem) fragment.questions.get(position)).getSubtitle();
            AppHelper.copyToClipboard(fragment.context, Html.fromHtml(copyComment).toString());
        }
    }

    /**
     * Deletes the question once confirmed
     */
    private void onDeleteConfirmed(int position, boolean confirmed) {
        if (confirmed) {
            // Checks the network first; if it is offline, the request is not sent.
            if (AppHelper.ensureNetwork(fragment.getActivity())) {
                HashMap<String, String> map = new HashMap<>();
                map.put("islem", "questdelete");
                map.put("id", String.valueOf(((FeedItem) fragment.questions.get(position)).getOrder()));
                // The item itself is kept, so the index is looked up again on response. If the
                // list changed meanwhile, indexOf gives the current position, or -1 if the item is
                // gone.
                final Object item = fragment.questions.get(position);
                PostApi.submitAction(fragment.context, map, (result, postId, statusCode, errorMessage) ->
                        onDeleteResult(fragment.questions.indexOf(item), result, postId, statusCode, errorMessage));
            }
        }
    }

    /**
     * Blocks the question's author once confirmed
     */
    private void onBlockConfirmed(int position, boolean confirmed) {
        if (confirmed) {
            HashMap<String, String> map = new HashMap<>();
            map.put("islem", "block_user");
            map.put("id", "-");
            map.put("questionid", String.valueOf(((FeedItem) fragment.questions.get(position)).getOrder()));
            final Object item = fragment.questions.get(position);
            // Unlike delete, no network check is made before sending.
            PostApi.submitAction(fragment.context, map, (result, postId, statusCode, errorMessage) ->
                    onBlockResult(fragment.questions.indexOf(item), result, postId, statusCode, errorMessage));
        }
    }

    /**
     * Removes the author from the followed list
     */
    private void onUnfollowResult(String link, boolean refreshTable, int commentCount, int result, String error) {
        if (refreshTable) {
            // Removes the author's link from the locally stored followed list.
            PostApi.removeFollowing(fragment.context, link);
        }
    }

    /**
     * Adds the author to the followed list
     */
    private void onFollowResult(String link, boolean refreshTable, int commentCount, int result, String error) {
        if (refreshTable) {
            // Adds the author's link to the locally stored followed list.
            PostApi.addFollowing(fragment.context, link);
        }
    }

    /**
     * Applies the deletion outcome
     */
    private void onDeleteResult(int position, boolean success, int postId, int result, String error) {
        // A position of -1 (the item has already left the list) is ignored.
        if (success && position >= 0) {
            fragment.questions.remove(position);
            Handler h = new Handler();
            // The adapter gets the shortened list 500 ms later, on the thread that created this
            // Handler.
            h.postDelayed(() -> reloadAdapter(), 500);
        }
    }

    /**
     * Applies the block outcome
     */
    private void onBlockResult(int position, boolean blocked, int postId, int result, String error) {
        if (blocked) {
            try {
                // No index check is made here: a -1 index makes remove throw, which the catch
                // below logs.
                fragment.questions.remove(position);
                Handler h = new Handler();
                h.postDelayed(() -> reloadAdapterDelayed(), 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the current list to the adapter
     */
    private void reloadAdapter() {
        // Passes the same list object that holds the removal; the adapter redraws from it.
        fragment.questionAdapter.replaceItems(fragment.questions);
    }

    /**
     * Hands the current list to the adapter
     */
    private void reloadAdapterDelayed() {
        // Same body as reloadAdapter and used after a block.
        fragment.questionAdapter.replaceItems(fragment.questions);
    }
}
