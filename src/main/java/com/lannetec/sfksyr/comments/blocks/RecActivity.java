/*
 * Shows a user's block list in a paged RecyclerView and lets single entries be deleted after
 * confirmation. A full load, from onCreate or a swipe refresh, resets the paging state and sends
 * the first page through BlockListRequest. parseBlockList then builds a new BlockAdapter wired to
 * the delete and load-more callbacks. Later pages go through loadMoreBlocks with blockCount as the
 * offset, and a null placeholder row marks a page in flight until parseMoreBlocks removes it. A
 * confirmed delete calls deleteBlock, whose server verdict reaches removeBlock through a
 * BlockResult callback.
 */
package com.lannetec.sfksyr.comments.blocks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.lannetec.sfksyr.NetworkManager;
import com.lannetec.sfksyr.R;
import com.lannetec.sfksyr.back.SozItem;
import com.lannetec.sfksyr.kutup.AdRequestFactory;
import com.lannetec.sfksyr.kutup.AppConfig;
import com.lannetec.sfksyr.kutup.BlockResult;
import com.lannetec.sfksyr.kutup.ClickHandler;
import com.lannetec.sfksyr.kutup.Logger;
import com.lannetec.sfksyr.kutup.ToastUtils;
import com.lannetec.sfksyr.note.ConfigStore;

import d.a.a.d_2;
import d.a.a.k;
import d.a.a.m;
import d.a.a.r;
import d.a.a.t.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecActivity extends AppCompatActivity {

    /**
     * Replaced by a new BlockAdapter after each successful first page and null until then.
     */
    BlockAdapter adapter;
    Context context;
    /**
     * Null until the first full load. Each full load swaps in a new list object, and while a page
     * is loading the last element is a null placeholder.
     */
    List<SozItem> blocks = null;

    int blockCount = 0;

    LinearLayoutManager layoutManager;

    RecyclerView recyclerView;


    Toolbar toolbar;
    TextView texttool;
    ImageView imagetool;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * hasMore mirrors the server's next flag. isLoading is set when a page request starts and
     * cleared by a full load or by parseMoreBlocks once it removes the placeholder. A failed page
     * leaves it set, so onLoadMore stays idle until a retry gets a parseable response.
     */
    boolean isLoading, hasMore;

    /**
     * url is read once in onCreate, and every request in this class goes to it; userid comes from
     * the launching intent's extras.
     */
    String userid, url;

    AdView madView;

    TextView textView1;

    /**
     * Initialised in onCreate before its admin key is read, and released in onDestroy.
     */
    ConfigStore pref;


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * deleted is the server's verdict, and false changes nothing. position is the index the delete
     * dialog was opened for, so it must still point at the same row. The empty label appears once
     * the list holds nothing, e.g. after deleting the only row.
     */
    private void removeBlock(int position, boolean deleted) {
        if (deleted) {
            blocks.remove(position);
            blockCount--;
            adapter.setItems(blocks);
            textView1.setVisibility(blocks.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The block id is read at position when the positive button is pressed, and the list only
     * shrinks after the server answers, through the callback.
     */
    private void onDeleteConfirmed(String userid, int position, DialogInterface dialog, int which) {
        BlockResult result = new BlockResult() {
            @Override
            public void onResult(boolean ok) {
                removeBlock(position, ok);
            }
        };
        RecActivity recActivityBlock = RecActivity.this;
        recActivityBlock.deleteBlock(recActivityBlock.context, userid, this.blocks.get(position).getBlockId(), result);
    }

    /**
     * Does nothing offline. The dialog is not cancelable, so it closes only through its two
     * buttons; the negative one just dismisses it.
     */
    private void showDeleteDialog(String userid, String title, String message, final int position) {
        if (ToastUtils.isNetworkAvailable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setTitle(title);
            builder.setMessage(getResources().getString(R.string.engellikalist));
            builder.setCancelable(false).setNegativeButton(getResources().getString(R.string.hayir), (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(getResources().getString(R.string.evet), (dialog, which) -> RecActivity.this.onDeleteConfirmed(userid, position, dialog, which));
            builder.create().show();
        }
    }

    /**
     * Triggered by the adapter's load-more listener. The guards stop a second request while
     * isLoading is set or after the server reported no further pages. A null row is appended as a
     * loading placeholder before the request goes out.
     */
    private void onLoadMore(String userid) {
        Logger.log("devtag", "Load More");
        if (this.hasMore && !this.isLoading && this.layoutManager.a2() != this.adapter.d() - 1 && ToastUtils.isNetworkAvailable(this)) {
            this.isLoading = true;
            this.blocks.add(null);
            this.adapter.setItems(this.blocks);
            if (ToastUtils.isNetworkAvailable(this)) {
                // blockCount is the number of rows received so far, less confirmed deletes, and is
                // sent as the offset, e.g. after 20 rows the request carries next=20.
                loadMoreBlocks(userid, this.blockCount);
            }
        }
    }

    /**
     * Handles the first-page response. Any nonzero status counts as success here, whereas
     * parseMoreBlocks accepts only 1; a zero status shows content and empties the list. On a
     * JSONException, rows added before the failure are kept and handed to an existing adapter, and
     * an error toast is shown.
     */
    private void parseBlockList(String userid, String response) {
        this.swipeRefreshLayout.setRefreshing(false);
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") != 0) {
                this.hasMore = json.getBoolean("next");
                JSONArray soz = json.getJSONArray("data");
                for (int i = 0; i < soz.length(); i++) {
                    JSONObject e = soz.getJSONObject(i);
                    // Every row needs uid, name, userid, username, status and createdAt; if one is
                    // missing, getString or getInt throws and the remaining rows are skipped.
                    String uid = e.getString("uid"), name = e.getString("name"), reason = e.getString("userid"), text = e.getString("username");
                    int stern = e.getInt("status");
                    String date = e.getString("createdAt");
                    SozItem block = new SozItem();
                    block.setUid(uid);
                    block.setUserId(reason);
                    block.setName(name);
                    block.setUsername(text);
                    block.setStatus(stern);
                    block.setCreatedAt(date);
                    this.blocks.add(block);
                    // blockCount grows only with rows from the server; removeBlock lowers it after
                    // a confirmed delete.
                    this.blockCount++;
                }
                // A fresh adapter is built on each full load, so its listeners capture the userid
                // of this load.
                BlockAdapter blockAdapter2 = new BlockAdapter(this.context, this.blocks, this.recyclerView, userid);
                this.adapter = blockAdapter2;
                blockAdapter2.setDeleteListener((title, message, position) -> RecActivity.this.showDeleteDialog(userid, title, message, position));
                this.adapter.setLoadMoreListener(() -> RecActivity.this.onLoadMore(userid));
                this.recyclerView.setAdapter(this.adapter);
                if (this.blockCount == 0) {
                    this.textView1.setVisibility(View.VISIBLE);
                } else {
                    this.textView1.setVisibility(View.GONE);
                }
                // getString throws when content is absent, which sends a fully parsed page into
                // the catch block after the list is already set.
                String content = json.getString("content");
                if (content != null && !content.isEmpty()) {
                    ToastUtils.showMessage(this.context, content);
                    return;
                }
                return;
            }
            String content2 = json.getString("content");
            if (content2 != null && !content2.isEmpty()) {
                ToastUtils.showMessage(this.context, content2);
            }
            this.blocks.clear();
            BlockAdapter blockAdapter = this.adapter;
            if (blockAdapter != null) {
                blockAdapter.setItems(this.blocks);
            }
            if (this.blockCount == 0) {
                this.textView1.setVisibility(View.VISIBLE);
            } else {
                this.textView1.setVisibility(View.GONE);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            if (this.adapter != null) {
                this.adapter.setItems(this.blocks);
            }
            ToastUtils.showError(this.context, getResources().getString(R.string.hataolustu) + e2.getMessage());
        }
    }

    /**
     * Stops the spinner and shows a toast. blocks remains the empty list fetchBlockList created,
     * and the adapter is not updated.
     */
    private void onBlockListError(r error) {
        ToastUtils.showError(this.context, getResources().getString(R.string.intrnetbagyok));
        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Runs on each full load. The reset happens before the request, so blockCount restarts at 0
     * and a new list object replaces the old one, which the identity check in loadMoreBlocks
     * relies on to drop stale pages.
     */
    private void fetchBlockList(String userid) {
        this.swipeRefreshLayout.setRefreshing(true);
        this.blocks = new ArrayList<>();
        this.blockCount = 0;
        this.isLoading = false;
        BlockListRequest stringRequest = new BlockListRequest(this, 1, this.url, (m.b_2<String>) response -> RecActivity.this.parseBlockList(userid, response),
                error -> RecActivity.this.onBlockListError(error),
                userid);
        stringRequest.I(new d_2(50000, 1, 1.0f));
        NetworkManager.getInstance().addToRequestQueue(stringRequest, "req_load");
    }

    /**
     * The public entry for a full load. The fetch is posted to swipeRefreshLayout rather than run
     * inline, so that field must already be assigned.
     */
    public void loadBlocks(String userid) {
        this.swipeRefreshLayout.post(() -> RecActivity.this.fetchBlockList(userid));
    }

    /**
     * The retry path for a failed page. Offline, it leaves the retry button visible; otherwise it
     * swaps the button for the progress bar and resends the same offset.
     */
    private void showLoadingAndLoadMore(String userid, int next, ImageView retry, ProgressBar progressBar) {
        if (ToastUtils.isNetworkAvailable(this)) {
            retry.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadMoreBlocks(userid, next);
        }
    }

    /**
     * next is the offset of the failed request, so a retry repeats it; blocks keeps its
     * placeholder and isLoading stays set.
     */
    private void onLoadMoreError(String userid, int next, r error) {
        this.adapter.hideProgress();
        this.adapter.setRetryListener((retry, progressBar) -> RecActivity.this.showLoadingAndLoadMore(userid, next, retry, progressBar));
    }

    /**
     * Handles a page response. The placeholder is removed before the status is checked, so it goes
     * even for a failed status. Only status 1 appends rows and raises blockCount by their number,
     * e.g. 20 plus a 15-row page gives 35.
     */
    private void parseMoreBlocks(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            int success = jObj.getInt("status");
            // remove(null) drops the first null, which is the placeholder added by onLoadMore;
            // isLoading is cleared only when one was found.
            if (this.blocks.remove(null)) {
                this.adapter.setItems(this.blocks);
                this.isLoading = false;
            }
            if (success == 1) {
                this.hasMore = jObj.getBoolean("next");
                JSONArray soz = jObj.getJSONArray("data");
                for (int i = 0; i < soz.length(); i++) {
                    JSONObject e = soz.getJSONObject(i);
                    String uid = e.getString("uid"), reason = e.getString("userid"), text = e.getString("username"), name = e.getString("name");
                    int stern = e.getInt("status");
                    String date = e.getString("createdAt");
                    SozItem block = new SozItem();
                    block.setUid(uid);
                    block.setUserId(reason);
                    block.setName(name);
                    block.setUsername(text);
                    block.setStatus(stern);
                    block.setCreatedAt(date);
                    this.blocks.add(block);
                    this.blockCount++;
                }
                this.adapter.setItems(this.blocks);
                this.adapter.notifyDataChanged();
                return;
            }
            // Any status other than 1 is shown as an error using content, which must be present or
            // the catch block runs.
            ToastUtils.showError(this.context, jObj.getString("content"));
        } catch (JSONException e2) {
            e2.printStackTrace();
            ToastUtils.showError(this.context, getResources().getString(R.string.hataolustu) + e2.getMessage());
        }
    }

    /**
     * deincode is the row offset sent as next; the error handler keeps it so the retry button
     * requests the same page.
     */
    public void loadMoreBlocks(String userid, int deincode) {
        // A page for a list that a full reload has since replaced is dropped.
        final List<SozItem> pageList = this.blocks;
        k<String> stringRequest = new i_2(1, this.url, response -> { if (pageList == RecActivity.this.blocks) RecActivity.this.parseMoreBlocks(response); },
                error -> RecActivity.this.onLoadMoreError(userid, deincode, error)) {
            @Override
            protected Map<String, String> q() {
                Map<String, String> params = new HashMap<>();
                params.put("islem", "arrayblocks");
                params.put("userid", userid);
                params.put("next", String.valueOf(deincode));
                params.putAll(NetworkManager.getInstance().getCommonParams());
                return params;
            }
        };
        stringRequest.I(new d_2(50000, 1, 1.0f));
        NetworkManager.getInstance().addToRequestQueue(stringRequest, "req_loadmore");
    }

    private void onDeleteError(ProgressDialog prog, r error) {
        ToastUtils.showError(this.context, getResources().getString(R.string.intrnetbagyok));
        prog.dismiss();
    }

    /**
     * Shows a modal progress dialog until an answer or error arrives. A nonzero status reports
     * true to blockResult and zero reports false. A response that fails to parse reports nothing,
     * so the row stays listed.
     */
    public void deleteBlock(Context context, String userid, final String blockid, final BlockResult blockResult) {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        progress.setMessage(context.getResources().getString(R.string.yukleniyor));
        progress.show();
        k<String> stringRequest = new i_2(1, this.url, response -> {
            progress.dismiss();
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.getInt("status") != 0) {
                    if (blockResult != null) {
                        blockResult.onResult(true);
                    }
                    String content = jObj.getString("content");
                    // content is read after onResult, so a missing content key still lets the row
                    // be removed but then shows the error toast.
                    if (content == null || content.isEmpty()) {
                        return;
                    }
                    ToastUtils.showMessage(context, content);
                    return;
                }
                if (blockResult != null) {
                    blockResult.onResult(false);
                }
                String content2 = jObj.getString("content");
                if (content2 != null && !content2.isEmpty()) {
                    ToastUtils.showMessage(context, content2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showError(context, context.getResources().getString(R.string.hataolustu) + " Message : " + e.getMessage());
            }
        },
                error -> RecActivity.this.onDeleteError(progress, error)) {
            @Override
            protected Map<String, String> q() {
                Map<String, String> params = new HashMap<>();
                params.put("islem", "block_delete");
                params.put("userid", userid);
                params.put("blockid", blockid);
                params.putAll(NetworkManager.getInstance().getCommonParams());
                return params;
            }
        };
        stringRequest.I(new d_2(50000, 1, 1.0f));
        NetworkManager.getInstance().addToRequestQueue(stringRequest, "req_block_delete");
    }



    /**
     * Order matters here: pref is initialised before its admin key is read, and swipeRefreshLayout
     * is assigned before loadBlocks posts to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.block_frag);
        this.context = this;
        final Bundle data = getIntent().getExtras();
        this.url = AppConfig.getBaseUrl();
        ConfigStore configStore = new ConfigStore(this.context);
        this.pref = configStore;
        configStore.init();
        Toolbar toolbar2 = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar = toolbar2;
        this.imagetool = (ImageView) toolbar2.findViewById(R.id.imagetool);
        TextView textView = (TextView) this.toolbar.findViewById(R.id.texttool);
        this.texttool = textView;
        textView.setText(getResources().getString(R.string.engelliler));
        this.imagetool.setOnClickListener(new ClickHandler() {
            @Override
            public void onClick(View v) {
                RecActivity.this.finish();
            }
        });
        // setStatusBarColor and setNavigationBarColor exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.endcolor_light));
            getWindow().setStatusBarColor(getResources().getColor(R.color.endcolor_light));
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        this.swipeRefreshLayout = swipeRefreshLayout2;
        swipeRefreshLayout2.setColorSchemeResources(R.color.yumusaksiyah);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.layoutManager = linearLayoutManager;
        this.recyclerView.setLayoutManager(linearLayoutManager);
        TextView textView2 = (TextView) findViewById(R.id.textView1);
        this.textView1 = textView2;
        textView2.setText(getResources().getString(R.string.hickimseyok));
        // Offline, a pull only stops the spinner. Online, it reloads for the userid stored below,
        // which is null if no extras were passed.
        this.swipeRefreshLayout.setOnRefreshListener(() -> {
            if (ToastUtils.isNetworkAvailable(RecActivity.this)) {
                RecActivity recActivityBlock = RecActivity.this;
                recActivityBlock.loadBlocks(recActivityBlock.userid);
                return;
            }
            RecActivity.this.swipeRefreshLayout.setRefreshing(false);
        });
        // userid is assigned whenever extras were passed; the first load needs a connection, and
        // the refresh listener reads this field later.
        this.userid = data != null ? data.getString("userid") : null;
        // Without a connection or extras nothing loads at start, though a later pull to refresh
        // can still load.
        if (ToastUtils.isNetworkAvailable(this) && data != null) {
            loadBlocks(this.userid);
        }
        AdView adView = (AdView) findViewById(R.id.adView);
        this.madView = adView;
        // The ad is loaded unless the stored admin value is exactly "true".
        if (!this.pref.getString("admin").equals("true")) {
            this.madView.setVisibility(View.VISIBLE);
            this.madView.b(AdRequestFactory.create());
            return;
        }
        this.madView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        ConfigStore configStore = this.pref;
        if (configStore != null) {
            configStore.release();
        }
        super.onDestroy();
    }
}
