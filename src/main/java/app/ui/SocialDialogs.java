/*
 * Builds bottom-sheet dialogs from a shared ActionSheetFragment builder, inflated layouts and
 * callbacks. Each public show method inflates a view, wires its buttons, sends any server request
 * and shows the sheet, while private helpers parse the JSON answers, fill adapters and report back
 * through the caller's callbacks. The user-list sheet keeps its adapter in one static field, which
 * later block and follow removals read to refresh the visible list. Every show method casts the
 * context to AppCompatActivity, so it must be called with an activity.
 */
package app.ui;

import app.home.AnswerItem;
import app.home.CodeCallback;
import app.home.ItemCallback;
import app.home.PostApi;
import app.game.GameHelper;
import app.game.GamePrefs;
import app.notes.Note;

import app.profile.ProfileAdapter;

import game.GameUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.lannetec.app.R;
import com.lannetec.app.RequestManager;

import app.rewards.GameItemAdapter;

import app.menu.MenuEntry;
import app.menu.MenuEntryAdapter;

/**
 * Bottom-sheet dialogs for like, block and follow lists, option lists, game profiles,
 * rewards, messages and e-mail input.
 */
public abstract class SocialDialogs {

    /**
     * The one list adapter the removal handlers refresh; it is set whenever a user list is built
     * and cleared when the like sheet closes, so while it is null removals still change the
     * backing list but the view is left as it was.
     */
    static ItemAdapter adapter;

    /**
     * Runs when the server answers a block removal. position is the tapped entry's index at that
     * moment, or -1 if it has left the list, in which case nothing changes. On failure the list
     * and the view stay as they were.
     */
    private static void onBlockRemoved(final List<AnswerItem> list, final int position, final TextView emptyText, boolean success, int statusCode, int errorCode, String message) {
        if (!success || position < 0)
            return;
        // Removes by the index the caller looked up when the answer arrived, so an entry that
        // shifted while the request ran is still the one removed.
        list.remove(position);
        if (adapter != null)
            adapter.setItems(list);
        // The empty-state text only appears once the last entry is gone; for example, removing the
        // single remaining entry leaves size 0 and shows it.
        emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * success is the confirm dialog's answer, so false means the user declined and nothing is
     * sent; position is the entry's index at the time it was tapped.
     */
    private static void confirmDeleteBlock(Context context, final List<AnswerItem> list, final int position, final TextView emptyText, boolean success) {
        if (!success)
            return;
        // With no network the request is skipped here, and the list and view are left untouched.
        if (!AppHelper.ensureNetwork(context))
            return;
        Map<String, String> params = new HashMap<>();
        params.put("islem", "delete_block");
        // The entry object is captured rather than its index so that, when the reply comes,
        // list.indexOf(item) finds where it sits now, or -1 if it is gone.
        final AnswerItem item = list.get(position);
        params.put("id", String.valueOf(item.getId()));
        PostApi.submitAction(context, params, (s, code, errorCode, errorMsg) -> onBlockRemoved(list, list.indexOf(item), emptyText, s, code, errorCode, errorMsg));
    }

    /**
     * Same rule as onBlockRemoved, but requestUnfollow reports only success, so there are no
     * status or error values to pass through.
     */
    private static void onFollowRemoved(final List<AnswerItem> list, final int position, final TextView emptyText, boolean success) {
        if (!success || position < 0)
            return;
        list.remove(position);
        if (adapter != null)
            adapter.setItems(list);
        emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Mirrors confirmDeleteBlock, but sends "delete_follow" through requestUnfollow.
     */
    private static void confirmDeleteFollow(Context context, final List<AnswerItem> list, final int position, final TextView emptyText, boolean success) {
        if (!success)
            return;
        if (!AppHelper.ensureNetwork(context))
            return;
        Map<String, String> params = new HashMap<>();
        params.put("islem", "delete_follow");
        final AnswerItem item = list.get(position);
        params.put("id", String.valueOf(item.getId()));
        // The index is looked up again inside the callback, as in confirmDeleteBlock, because the
        // list may have changed while the request ran.
        PostApi.requestUnfollow(context, params, success1 -> onFollowRemoved(list, list.indexOf(item), emptyText, success1));
    }

    /**
     * Chooses the tap action by flag: "likelist" closes the sheet and hands the entry to
     * itemCallback, "blocklist" and "follow_lists" ask for confirmation before a removal request,
     * and any other flag makes a tap do nothing.
     */
    private static void onListItemAction(String flag, ActionSheetFragment.Builder actionsheet, ItemCallback itemCallback, final List<AnswerItem> list, Context context, TextView emptyText, View view, int position) {
        if (flag.equals("likelist")) {
            // The static adapter is cleared together with the dismiss, so removal handlers stop
            // refreshing a sheet that is closing.
            actionsheet.dismiss();
            adapter = null;
            // The callback runs 300 ms after the dismiss and reads list.get(position) only then,
            // so the entry must still be at that index when the delay ends.
            new Handler().postDelayed(() -> {
                if (itemCallback != null)
                    itemCallback.onSelected(String.valueOf(list.get(position).getId()), list.get(position).getUserId(), list.get(position).getName(), list.get(position).getColor(), list.get(position).getIconName(), list.get(position).getLocation());
            }, 300);
        } else if (flag.equals("blocklist")) {
            String title = context.getResources().getString(R.string.title_remove_block);
            String msg = context.getResources().getString(R.string.message_remove_block);
            // The two empty strings leave the dialog's button labels to DialogHelper; its boolean
            // answer decides in confirmDeleteBlock whether a request is sent.
            DialogHelper.showConfirmDialog(context, title, msg, "", "", success -> confirmDeleteBlock(context, list, position, emptyText, success));
        } else if (flag.equals("follow_lists")) {
            String title = context.getResources().getString(R.string.title_remove_follow);
            String msg = context.getResources().getString(R.string.message_remove_follow);
            DialogHelper.showConfirmDialog(context, title, msg, "", "", success -> confirmDeleteFollow(context, list, position, emptyText, success));
        }
    }

    /**
     * Hides the loader, builds the adapter whose taps go through onListItemAction with the same
     * flag and list, and stores it in the static field before attaching it.
     */
    private static void setupListAdapter(ProgressBar progress, Context context, final List<AnswerItem> list, String flag, ActionSheetFragment.Builder actionsheet, ItemCallback itemCallback, TextView emptyText, ListView mListView, String message) {
        progress.setVisibility(View.GONE);
        ItemAdapter mAdapter = new ItemAdapter(context, list, (view, position) -> onListItemAction(flag, actionsheet, itemCallback, list, context, emptyText, view, position));
        mListView.setAdapter(adapter = mAdapter);
        if (list.isEmpty())
            emptyText.setVisibility(View.VISIBLE);
        else
            emptyText.setVisibility(View.GONE);
        // message carries the server's "content" text; it is shown as an info message only when
        // non-null and non-empty.
        if (message != null && !message.isEmpty()) {
            AppHelper.showInfoMessage(context, message);
        }
    }

    /**
     * Parses the user-list reply: any status other than 0 fills list and builds the adapter,
     * status 0 shows the server text and closes the sheet. codeCallback gets (count,
     * "true"/"false") on success, (0, "false") for status 0 and (0, null) when the JSON cannot be
     * read, so callers can tell the cases apart.
     */
    private static void handleLikeListResponse(String flag, final boolean[] statusLike, final List<AnswerItem> list, final ProgressBar progress, final Context context, final ActionSheetFragment.Builder actionsheet, final ItemCallback itemCallback, final TextView emptyText, ListView mListView, String message_title, TextView content, CodeCallback codeCallback, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            // "content" is read before the status check, so a reply without it fails into the
            // JSONException branch on both paths.
            String contentHatatext = jsonObject.getString("content");
            if (status != 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (flag.equals("likelist")) {
                    // Only "likelist" replies carry "islike"; for other flags statusLike stays
                    // false and is reported as "false".
                    statusLike[0] = jsonObject.getBoolean("islike");
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objdt = jsonArray.getJSONObject(i);
                    int id = objdt.getInt("id");
                    String name = objdt.getString("name");
                    String userId = objdt.getString("userid");
                    String icon_name = objdt.getString("icon_name");
                    String pr_color = objdt.getString("pr_color");
                    String prfUrl = objdt.getString("prfUrl");
                    String loc = objdt.getString("loc");
                    String createdAt = objdt.getString("createdAt");
                    AnswerItem item = new AnswerItem();
                    item.setId(id);
                    item.setName(name);
                    item.setUserId(userId);
                    item.setIconName(icon_name);
                    item.setLocation(loc);
                    // The server color must be in a form Color.parseColor accepts, such as
                    // "#RRGGBB", before it is stored as an int.
                    item.setColor(Color.parseColor(pr_color));
                    item.setCreatedAt(createdAt);
                    item.setProfileUrl(prfUrl);
                    list.add(item);
                }
                // The adapter is attached 300 ms later on the main looper, while the header text
                // and codeCallback below are updated at once.
                new Handler().postDelayed(() -> startLikeList(progress, context, list, flag, actionsheet, itemCallback, emptyText, mListView, contentHatatext), 300);
                // A non-empty message_title wins; otherwise "likelist" shows the bildirimler
                // string, a bullet, the count and the kullanici string, for example a count of 3
                // gives that string followed by "  •  3 ", then kullanici.
                if (!message_title.isEmpty())
                    content.setText(message_title);
                else if (flag.equals("likelist"))
                    content.setText(context.getResources().getString(R.string.bildirimler) + "  •  " + list.size() + " " + context.getResources().getString(R.string.kullanici));
                // For example, three parsed entries with "islike" true report onCode(3, "true").
                if (codeCallback != null) {
                    codeCallback.onCode(list.size(), String.valueOf(statusLike[0]));
                }
            } else {
                // Status 0 means nothing to show: the loader is hidden, the server text is shown
                // if present, the caller gets (0, "false") and the sheet closes.
                progress.setVisibility(View.GONE);
                if (contentHatatext != null && !contentHatatext.isEmpty())
                    AppHelper.showHtmlMessage(context, contentHatatext);
                if (codeCallback != null) {
                    codeCallback.onCode(0, String.valueOf(false));
                }
                actionsheet.dismiss();
            }
        } catch (JSONException e) {
            // A malformed reply hides the loader, shows the failure text with the exception
            // message, reports (0, null) and closes the sheet.
            e.printStackTrace();
            progress.setVisibility(View.GONE);
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.request_failed) + e.getMessage());
            if (codeCallback != null) {
                codeCallback.onCode(0, null);
            }
            actionsheet.dismiss();
        }
    }

    /**
     * Closes the sheet before handing back the chosen entry's value, so the callback runs with the
     * sheet already gone.
     */
    private static void onTextItemSelected(ActionSheetFragment.Builder actionsheet, StringCallback multiItemCallback, final List<MenuEntry> list, View view, int position) {
        actionsheet.dismiss();
        if (multiItemCallback != null) {
            multiItemCallback.accept(list.get(position).getValue());
        }
    }

    /**
     * Each profile Note keeps the profile URL in its reminder field, so the callback receives that
     * URL string.
     */
    private static void onProfileItemSelected(ActionSheetFragment.Builder actionsheet, StringCallback profileItemCallback, final List<Note> list, View view, int position) {
        actionsheet.dismiss();
        if (profileItemCallback != null) {
            profileItemCallback.accept(list.get(position).getReminder());
        }
    }

    /**
     * Parses the profile list: status 1 fills a grid and shows the sheet, any other status, a null
     * reply or unreadable JSON sends null to the callback. In every case the blocking progress
     * dialog is dismissed at the end.
     */
    private static void handleFirstProfilesResponse(List<Note> list, Context context, ActionSheetFragment.Builder actionsheet, StringCallback profileItemCallback, RecyclerView mRecyclerView, View view, Dialog dialogGetir, JSONObject response) {
        try {
            if (response != null) {
                int status = response.getInt("status");
                // For example, status 1 with two entries gives a two-cell grid in a sheet two
                // thirds of the screen high, say 1280 px on a 1920 px screen.
                if (status == 1) {
                    JSONArray jsonArrayy = response.getJSONArray("data");
                    for (int i = 0; i < jsonArrayy.length(); i++) {
                        JSONObject objct = jsonArrayy.getJSONObject(i);
                        String profil_url = objct.getString("profile_url");
                        Note item = new Note();
                        item.setReminder(profil_url);
                        list.add(item);
                    }
                    ProfileAdapter mAdapter = new ProfileAdapter(context, list, (view1, position) -> onProfileItemSelected(actionsheet, profileItemCallback, list, view1, position));
                    mRecyclerView.setAdapter(mAdapter);

                    actionsheet.setHeight((int) (UiHelper.screenHeight(context)/1.5f));
                    // The profile sheet cannot be dismissed by back or outside taps; it closes
                    // only through a pick or the close button.
                    actionsheet.setCancelable(false);
                    actionsheet.show(view);
                } else {
                    if (profileItemCallback != null) {
                        profileItemCallback.accept(null);
                    }
                }
            } else {
                if (profileItemCallback != null) {
                    profileItemCallback.accept(null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logDebug("Json Error : " + e.getMessage());
            if (profileItemCallback != null) {
                profileItemCallback.accept(null);
            }
        }
        // This runs after the try and catch, so the progress dialog closes on success, failure and
        // parse errors alike.
        if (dialogGetir != null) {
            dialogGetir.dismiss();
        }
    }

    /**
     * successJeton comes from GameUtils.addJeton; only on success is the entry marked pinned,
     * pushed to the adapter and the user's balance refreshed.
     */
    private static void onGameItemUnlocked(final List<Note> list, int position, GameItemAdapter mAdapter, Context context, boolean successJeton) {
        if (successJeton) {
            Note bItem = list.get(position);
            bItem.setPinned(true); // advertisiment jeton ekleme
            list.set(position, bItem);
            mAdapter.updateItems(list);
            GameUtils.refreshUserJeton(context);
        }
    }

    /**
     * Checks the network, then reads the entry's id and color, which handleGameSuccessResponse
     * filled with the server's id and jeton values, and asks GameUtils.addJeton to apply them.
     */
    private static void onGameItemClicked(final Context context, final List<Note> list, GameItemAdapter mAdapter, View view, int position) {
        if (!AppHelper.ensureNetwork(context))
            return;
        if (list == null)
            return;

        // getId is narrowed to int here; the id is the value stored from the server's "id" field.
        int reklam_id = (int) list.get(position).getId();
        int jeton = list.get(position).getColor();
        // A zero id or zero count is treated as a bad entry and only shows the failure message;
        // for example id 12 with count 5 goes on to addJeton(context, 12, 5, ...).
        if (reklam_id == 0 || jeton == 0) {
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.request_failed));
            return;
        }

        GameUtils.addJeton(context, reklam_id, jeton, success -> onGameItemUnlocked(list, position, mAdapter, context, success));
    }

    /**
     * Parses the game list reply: status 1 fills the recycler, any other status shows the server
     * html in the empty-state text, a null reply closes the sheet with a failure message, and
     * unreadable JSON shows the error and closes it. The loader is hidden afterward in every case.
     */
    private static void handleGameSuccessResponse(List<Note> list, Context context, RecyclerView mRecyclerView, TextView emptyText, ActionSheetFragment.Builder actionsheet, ProgressBar progress, JSONObject response) {
        try {
            if (response != null) {
                int status = response.getInt("status");
                // "content" is read before the status check, so a reply without it ends in the
                // JSONException branch.
                String html = response.getString("content");
                if (status == 1) {
                    JSONArray jsonArrayy = response.getJSONArray("data");
                    for (int i = 0; i < jsonArrayy.length(); i++) {
                        JSONObject objc = jsonArrayy.getJSONObject(i);
                        int id = objc.getInt("id");
                        String title = objc.getString("title");
                        String description = objc.getString("description");
                        String image = objc.getString("image");
                        String stroke_color = objc.getString("stroke_color");
                        boolean issuccess = objc.getBoolean("issuccess");
                        int jeton = objc.getInt("jeton");
                        boolean is_jeton_insert = objc.getBoolean("is_jeton_insert");
                        // Note fields are reused under other names: content holds the title, title
                        // the description, reminder the image, archived issuccess, attachment the
                        // stroke color, color the jeton count and pinned is_jeton_insert;
                        // GameItemAdapter and onGameItemClicked read them back this way.
                        Note item = new Note();
                        item.setId(id); // reklam id
                        item.setContent(title);
                        item.setTitle(description);
                        item.setReminder(image);
                        item.setArchived(issuccess);
                        item.setAttachment(stroke_color);
                        item.setColor(jeton); //kaç adet jeton eklenecek
                        item.setPinned(is_jeton_insert); // add jeton durumu
                        list.add(item);
                    }
                    // Creating new adapter object
                    GameItemAdapter mAdapter = new GameItemAdapter(context, list);
                    // The listener captures this adapter and list, so onGameItemUnlocked updates
                    // the same objects the recycler shows.
                    mAdapter.setOnItemClickListener((view, position) -> onGameItemClicked(context, list, mAdapter, view, position));
                    // adding the adapter to recyclerview
                    mRecyclerView.setAdapter(mAdapter);
                    //Animasyonlu açılış
                    GameHelper.animateRecyclerView(mRecyclerView);
                    // A status-1 reply with an empty "data" array still lands here and shows the
                    // server html as the empty message.
                    if (list == null || list.size() == 0) {
                        // List is Empty
                        emptyText.setVisibility(View.VISIBLE);
                        if (html != null && !html.isEmpty())
                            emptyText.setText(Html.fromHtml(html));
                    } else {
                        // List is Not Empty
                        emptyText.setVisibility(View.GONE);
                    }
                } else {
                    // List is Empty
                    emptyText.setVisibility(View.VISIBLE);
                    if (html != null && !html.isEmpty())
                        emptyText.setText(Html.fromHtml(html));
                }
            } else {
                // A null response means the request produced no usable answer, so the sheet closes
                // and the generic failure text is shown.
                actionsheet.dismiss();
                AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.request_failed));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.request_failed) + e.getMessage());
            actionsheet.dismiss();
        }

        // Reached after every branch, including the ones that dismissed the sheet, so the loader
        // never stays visible after a reply.
        progress.setVisibility(View.GONE);
    }

    /**
     * Sends "game_success" to the game control URL under the given tag; the reply is handled by
     * handleGameSuccessResponse with the same list and views.
     */
    private static void requestGameSuccess(Context context, String tag, final List<Note> list, RecyclerView mRecyclerView, TextView emptyText, ActionSheetFragment.Builder actionsheet, ProgressBar progress) {
        Map<String, String> params = new HashMap<>();
        params.put("islem", "game_success");
        GameHelper.sendRequest(context, ServerUrls.getGameControlUrl(), tag, params, response -> handleGameSuccessResponse(list, context, mRecyclerView, emptyText, actionsheet, progress, response));
    }

    /**
     * Handles only DONE, GO and SEND by hiding the keyboard and returning true to consume the
     * event; any other action returns false so the field's default handling runs. The context must
     * be an Activity for the cast.
     */
    private static boolean onSearchEditorAction(Context context, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND) {
            //Klavyeyi Gizle
            UiHelper.hideKeyboard((Activity) context);
            return true;
        }
        return false;
    }

    /**
     * Public entry that the delayed step in handleLikeListResponse calls to attach the list
     * adapter.
     */
    public static void startLikeList(ProgressBar progress, Context context, List<AnswerItem> list, String flag, ActionSheetFragment.Builder actionsheet, ItemCallback itemCallback, TextView emptyText, ListView mListView, String message) {
        setupListAdapter(progress, context, list, flag, actionsheet, itemCallback, emptyText, mListView, message);
    }

    /**
     * Shows a cancelable info sheet sized to the screen height divided by 3.2, for example 600 px
     * on a 1920 px screen, with one close button and no-op listener methods.
     */
    public static void showInfoSheet(Context context) {
        ActionSheetFragment.Builder actionsheet = new ActionSheetFragment().newBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_settings_info, null);
        Button close = view.findViewById(R.id.button_info_close);
        close.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                actionsheet.dismiss();
            }
        });
        // show it
        actionsheet.setHeight((int) (UiHelper.screenHeight(context) / 3.2d)); //Bottom Sheet Yükseklik Max Height in Pixels
        actionsheet.setCancelable(true);
        actionsheet.setListener(new ActionSheetFragment.ActionSheetListener() {
            @Override
            public void onAction(SheetOption action) {
            }

            @Override
            public void onDismissed(boolean isCancel) {
            }
        });
        actionsheet.show(view);
    }

    /**
     * Shows the user-list sheet at once with a loader, then fills it from a POST to the control
     * URL built from data plus the device parameters; flag selects the tap behavior and reply
     * handling. drawableId is read as a color resource for the header.
     */
    public static void showLikesSheet(Context context, String message_title, int drawableId, final String flag, final Map<String, String> data, final ItemCallback itemCallback, CodeCallback codeCallback) {
        List<AnswerItem> list = new ArrayList<>();
        // A one-element array lets the response lambda write the "islike" result back for
        // handleLikeListResponse to report.
        final boolean[] statusLike = {false};
        ActionSheetFragment.Builder actionsheet = new ActionSheetFragment().newBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_answer_list, null);
        TextView title_message = view.findViewById(R.id.textview_header);
        ImageView close = view.findViewById(R.id.button_close);
        TextView content = view.findViewById(R.id.textview_count);
        ListView mListView = view.findViewById(R.id.listview_content);
        ProgressBar progress = view.findViewById(R.id.progressbar_content);
        // Show Progress
        progress.setVisibility(View.VISIBLE);
        title_message.setTextColor(context.getResources().getColor(drawableId));
        mListView.setVisibility(View.VISIBLE);
        // Method 1 is Volley's POST. The count view is passed into the emptyText slot and the
        // header into the content slot of handleLikeListResponse, so empty-state visibility is
        // applied to the count view and title text to the header.
        StringRequest jsonReq = new StringRequest(1, ServerUrls.getControlUrl(),
                response -> handleLikeListResponse(flag, statusLike, list, progress, context, actionsheet, itemCallback, content, mListView, message_title, title_message, codeCallback, (String) response),
                jsonError -> onLikeRequestError(context, progress, codeCallback, actionsheet, jsonError)) {
            @Override
            protected Map<String, String> getParams() {
                // data is copied first and the device parameters after, so a device key with the
                // same name replaces the caller's value.
                Map<String, String> params = new HashMap<>();
                params.putAll(data);
                params.putAll(RequestManager.getInstance().buildDeviceParams());
                return params;
            }
        };
        // The request is queued under the "req_likes" tag before the sheet is shown, so the reply
        // may arrive while the sheet is still opening.
        RequestManager.getInstance().addToQueue(jsonReq, "req_likes");
        // Actions
        close.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                actionsheet.dismiss();
                // Set Empty Adapter Instance
                adapter = null;
            }
        });
        // show it
        actionsheet.setHeight(UiHelper.screenHeight(context) / 2); //Bottom Sheet Yükseklik Max Height in Pixels
        actionsheet.setCancelable(true);
        actionsheet.setListener(new ActionSheetFragment.ActionSheetListener() {
            @Override
            public void onAction(SheetOption action) {
            }

            @Override
            public void onDismissed(boolean isCancel) {
            }
        });
        // The sheet shows half the screen height, for example 960 px on a 1920 px screen.
        actionsheet.show(view);
    }

    /**
     * Shows a cancelable list of choices and returns the picked entry's value through
     * multiItemCallback; reports, when given, replace list entirely. message_title must not be
     * null, since isEmpty is called on it.
     */
    public static void showOptionSheet(Context context, String message_title, int drawableId, List<MenuEntry> list, String[] reports, int height, String selected, StringCallback multiItemCallback) {
        ActionSheetFragment.Builder actionsheet = new ActionSheetFragment().newBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_question_options, null);
        ListView mListView = view.findViewById(R.id.listview_options);
        TextView headerView = view.findViewById(R.id.textview_header);
        ImageView close = view.findViewById(R.id.button_close);

        mListView.setVisibility(View.VISIBLE);
        // Set Modify Sheet Title
        if (!message_title.isEmpty()) {
            headerView.setText(Html.fromHtml(message_title));
            headerView.setTextColor(ContextCompat.getColor(context, drawableId));
        }
        //Raport List Entry
        List<MenuEntry> mList = new ArrayList<>();
        // For example reports {"a", "b"} yields two entries built as MenuEntry(text, 0), and list
        // is ignored even if not null.
        if (reports != null) {
            // Add Single Report
            for (String dt : reports) {
                MenuEntry entry = new MenuEntry(dt, 0);
                mList.add(entry);
            }
        } else {
            // With both reports and list null the sheet opens with no entries.
            if (list != null)
                mList.addAll(list);
        }
        // Adapter Options
        MenuEntryAdapter mAdapter = new MenuEntryAdapter(context, mList, selected, (view1, position) -> onTextItemSelected(actionsheet, multiItemCallback, mList, view1, position));
        // selected is handed to the adapter along with the entries built above; taps go through
        // onTextItemSelected with mList, the same list the adapter shows.
        mListView.setAdapter(mAdapter);
        // Actions
        close.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                actionsheet.dismiss();
            }
        });
        // show it
        actionsheet.setHeight(height == 0 ? UiHelper.screenHeight(context) / 2 : height); //Bottom Sheet Yükseklik Max Height in Pixels
        // A height of 0 means half the screen; any other value is used as pixels.
        actionsheet.setCancelable(true);
        actionsheet.setListener(new ActionSheetFragment.ActionSheetListener() {
            @Override
            public void onAction(SheetOption action) {
            }

            @Override
            public void onDismissed(boolean isCancel) {
            }
        });
        actionsheet.show(view);
    }

    /**
     * Loads the profile choices before showing anything: the sheet appears only after a status-1
     * reply, and the callback gets a profile URL on a pick or null on any failure. value must not
     * be null, since the close button calls isEmpty on it.
     */
    public static void showGameProfiles(Context context, final String value, StringCallback profileItemCallback) {
        // This blocking progress dialog stays up until handleFirstProfilesResponse dismisses it,
        // or is closed at once when there is no network.
        Dialog dialogGetir = DialogHelper.showProgressDialog(context, context.getResources().getString(R.string.requesting), false);
        // The progress dialog is built not cancelable and shown before any network check.
        dialogGetir.show();
        ActionSheetFragment.Builder actionsheet = new ActionSheetFragment().newBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_profiles, null);
        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerview_content);
        TextView headerView = view.findViewById(R.id.textview_header);
        ImageView close = view.findViewById(R.id.button_close);
        // Options
        headerView.setText(context.getResources().getString(R.string.profil_ayarlari));
        // Adding a layoutmanager
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        // Set the hasFixedSize flag to true.
        mRecyclerView.setHasFixedSize(true);
        // Configure the RecyclerView
        mRecyclerView.setItemViewCacheSize(10);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The same list object is filled by handleFirstProfilesResponse and read by the adapter's
        // tap handler.
        List<Note> list = new ArrayList<>();

        if (AppHelper.ensureNetwork(context)) {
            // submit the request
            Map<String, String> params = new HashMap<>();
            params.put("islem", "game_first_profiles");
            GameHelper.sendRequest(context, ServerUrls.getGameControlUrl(), "profile_tag_req", params, response -> handleFirstProfilesResponse(list, context, actionsheet, profileItemCallback, mRecyclerView, view, dialogGetir, response));
        } else {
            // Without network no sheet is ever shown; the progress dialog closes and the callback
            // gets null right away.
            dialogGetir.dismiss();
            if (profileItemCallback != null)
                profileItemCallback.accept(null);
        }

        // Actions
        close.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                actionsheet.dismiss();
                // Closing sends null only when value is empty; with a non-empty value the callback
                // is not called on close.
                if (value.isEmpty() && profileItemCallback != null)
                    profileItemCallback.accept(null);
            }
        });
    }

    /**
     * Shows the game list sheet, fetches its entries after 300 ms and calls callback(true)
     * whenever the sheet is dismissed, whichever way it closes.
     */
    public static void showGameSuccess(Context context, final BooleanCallback callback) {
        List<Note> list = new ArrayList<>();
        ActionSheetFragment.Builder actionsheet = new ActionSheetFragment().newBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_answer_answer, null);
        TextView headerView = view.findViewById(R.id.textview_header);
        ImageView close = view.findViewById(R.id.button_close);
        TextView emptyText = view.findViewById(R.id.textview_count);
        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerview_content);
        ProgressBar progress = view.findViewById(R.id.progressbar_content);
        // Show Progress
        progress.setVisibility(View.VISIBLE);
        // Options
        headerView.setText(context.getResources().getString(R.string.video_den_gelir_elde_et));
        // Adding a layoutmanager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Set the hasFixedSize flag to true.
        mRecyclerView.setHasFixedSize(true);
        // Configure the RecyclerView
        mRecyclerView.setItemViewCacheSize(10);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The request starts only when there is network, and 300 ms later, after show() has been
        // called below.
        if (AppHelper.ensureNetwork(context)) {
            // submit the request
            new Handler().postDelayed(() -> requestGameSuccess(context, "req_success", list, mRecyclerView, emptyText, actionsheet, progress), 300);
        }

        // Actions
        close.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                actionsheet.dismiss();
            }
        });
        // show it
        actionsheet.setHeight((int) (UiHelper.screenHeight(context) / 1.3f)); //Bottom Sheet Yükseklik Max Height in Pixels
        // Not cancelable, so the sheet leaves only through the close button, which also triggers
        // onDismissed.
        actionsheet.setCancelable(false);
        actionsheet.setListener(new ActionSheetFragment.ActionSheetListener() {
            @Override
            public void onAction(SheetOption action) {
            }

            @Override
            public void onDismissed(boolean isCancel) {
                // The callback always gets true here, with or without a completed unlock.
                if (callback != null) {
                    callback.accept(true);
                }
            }
        });
        actionsheet.show(view);

    }

    /**
     * Shows a message with an optional confirm button: close reports false and the confirm button
     * true, each before dismissing. With a null callback the confirm button is hidden and the
     * sheet can be cancelled instead.
     */
    public static void showMessageSheet(Context context, String message_title, int drawableId, String message, String yes_c, int height, final BooleanCallback callback) {
        ActionSheetFragment.Builder actionsheet = new ActionSheetFragment().newBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_question_options, null);
        NestedScrollView messageLayout = view.findViewById(R.id.layout_message_content);
        TextView title = view.findViewById(R.id.textview_header);
        TextView msg_content = view.findViewById(R.id.textview_message_content);
        ImageView close = view.findViewById(R.id.button_close);
        Button yes = view.findViewById(R.id.button_success);

        // Reuses the options layout but shows its message area instead of the list.
        messageLayout.setVisibility(View.VISIBLE);
        // Set Sheet Title
        if (message_title != null && !message_title.isEmpty()) {
            title.setText(Html.fromHtml(message_title));
            title.setTextColor(context.getResources().getColor(drawableId));
        }
        //Message Content
        if (message != null && !message.isEmpty()) {
            msg_content.setText(Html.fromHtml(message));
        }
        // yes_c replaces the button label only when non-empty; otherwise the layout's own label
        // stays.
        if (callback != null) {
            yes.setVisibility(View.VISIBLE);
            if (yes_c != null && !yes_c.isEmpty())
                yes.setText(Html.fromHtml(yes_c));
        } else
            yes.setVisibility(View.GONE);
        // Actions
        close.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Both buttons call the callback before dismissing, so the caller's code runs
                // while the sheet is still up.
                if (callback != null)
                    callback.accept(false);
                actionsheet.dismiss();
            }
        });
        yes.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (callback != null)
                    callback.accept(true);
                actionsheet.dismiss();
            }
        });
        // show it
        actionsheet.setHeight(height == 0 ? (int) (UiHelper.screenHeight(context) / 1.5f) : height); //Bottom Sheet Yükseklik Max Height in Pixels
        // A sheet that expects an answer cannot be dismissed by back or outside taps; only one
        // without a callback can.
        actionsheet.setCancelable(callback == null);
        actionsheet.show(view);
    }

    /**
     * Asks for an e-mail address and reports through callback: the entered address when it passes
     * validation, "" on close and "-" on clear. The sheet is never cancelable, and the context
     * must be an Activity because of the keyboard calls.
     */
    public static void showInputSheet(Context context, String message_title, int drawableId, String message, String yes_c, int height, final StringCallback callback) {
        ActionSheetFragment.Builder actionsheet = new ActionSheetFragment().newBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_question_options, null);
        NestedScrollView messageLayout = view.findViewById(R.id.layout_message_content);
        TextView title = view.findViewById(R.id.textview_header);
        TextView msg_content = view.findViewById(R.id.textview_message_content);
        ImageView close = view.findViewById(R.id.button_close);
        Button yes = view.findViewById(R.id.button_success);
        EditText inputText = view.findViewById(R.id.edittext_input);
        ImageView buttonClear = view.findViewById(R.id.button_clear_input);

        messageLayout.setVisibility(View.VISIBLE);
        inputText.setVisibility(View.VISIBLE);
        yes.setVisibility(View.VISIBLE);
        // Set Sheet Title
        if (message_title != null && !message_title.isEmpty()) {
            title.setText(Html.fromHtml(message_title));
            title.setTextColor(context.getResources().getColor(drawableId));
        }
        //Message Content
        if (message != null && !message.isEmpty()) {
            msg_content.setText(Html.fromHtml(message));
            // Tapping the message text hides the keyboard; this listener is attached only when a
            // message is shown.
            msg_content.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    UiHelper.hideKeyboard((Activity) context);
                }
            });
        }
        if (yes_c != null && !yes_c.isEmpty()) {
            yes.setText(Html.fromHtml(yes_c));
        }
        // The input's background is tinted with a color chosen by dark mode, and only when the
        // field has a background.
        if (inputText.getBackground() != null) {
            inputText.getBackground().setColorFilter(ContextCompat.getColor(context, AppHelper.isDarkMode(context) ? R.color.color_button_disable : R.color.dialog_border), PorterDuff.Mode.SRC_ATOP);
        }
        // Fill Data From Values
        String email = new GamePrefs(context).getEmail();
        // "-" is the stored value for no e-mail, so it is neither prefilled nor given a clear
        // button.
        if (email != null && !email.isEmpty() && !email.equals("-")) {
            // Insert Values
            inputText.setText(email);
            buttonClear.setVisibility(View.VISIBLE);
            buttonClear.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    UiHelper.hideKeyboard((Activity) context);
                    // Clearing reports "-", the same value treated above as no e-mail, rather than
                    // an empty string, so the caller can tell clearing apart from closing.
                    if (callback != null)
                        callback.accept("-");
                    actionsheet.dismiss();
                }
            });
        }
        // Theme Color && Search Listener
        inputText.setTextColor(ContextCompat.getColor(context, AppHelper.isDarkMode(context) ? R.color.search_text : R.color.text));
        inputText.setHintTextColor(ContextCompat.getColor(context, AppHelper.isDarkMode(context) ? R.color.search_hint_text : R.color.search_hint_text_light));
        // Keyboard actions only hide the keyboard; they do not submit, so the address is sent only
        // by the confirm button.
        inputText.setOnEditorActionListener((v, actionId, event) -> {
            return onSearchEditorAction(context, v, actionId, event);
        });
        // Actions
        close.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                UiHelper.hideKeyboard((Activity) context);
                // Closing reports an empty string, which the caller can tell apart from "-" and
                // from a real address.
                if (callback != null)
                    callback.accept("");
                actionsheet.dismiss();
            }
        });
        yes.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                UiHelper.hideKeyboard((Activity) context);
                String emailText = inputText.getText().toString();
                // An empty field shows the enter_email message and keeps the sheet open without
                // calling back.
                if (emailText == null || emailText.isEmpty()) {
                    AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.enter_email));
                    return;
                }
                // Text that GameHelper.isValidEmail rejects shows the enter_valid_email message
                // and also keeps the sheet open.
                if (!GameHelper.isValidEmail(emailText)) {
                    AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.enter_valid_email));
                    return;
                }
                if (callback != null)
                    callback.accept(emailText);
                actionsheet.dismiss();
            }
        });

        // A height of 0 means two thirds of the screen, for example 1280 px on 1920 px; any other
        // value is used as pixels.
        actionsheet.setHeight(height == 0 ? (int) (UiHelper.screenHeight(context) / 1.5f) : height); //Bottom Sheet Yükseklik Max Height in Pixels
        actionsheet.setCancelable(false);
        actionsheet.show(view);
    }

    /**
     * Called by Volley when the likes request fails at the network level: shows the request_error
     * text, hides the loader, reports (0, null) and closes the sheet.
     */
    private static void onLikeRequestError(Context context, ProgressBar progress, CodeCallback codeCallback, ActionSheetFragment.Builder actionsheet, VolleyError jsonError) {
        AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.request_error));
        progress.setVisibility(View.GONE);
        if (codeCallback != null) {
            // Same (0, null) as an unreadable reply, so callers cannot tell a network error from
            // bad JSON by this code alone.
            codeCallback.onCode(0, null);
        }
        actionsheet.dismiss();
    }
}
