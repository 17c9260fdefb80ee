/*
 * Shows AnswerItem entries as post cards in a RecyclerView, shows null entries as a loading row,
 * and asks for more data as the user nears the end. The constructor attaches a scroll listener
 * that calls the LoadMoreListener once and then sets the loading flag, which stays set until
 * resetLoading is called. onBindViewHolder fills each card from its item and hides the parts that
 * are empty. The holder forwards taps on its icons and text to the ItemClickListener, together
 * with the row's adapter position.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.ImageViewHolder;
import app.ui.RoundedCornerTransform;
import app.ui.UiHelper;

import com.lannetec.app.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import com.squareup.picasso.Callback;

public class PostAdapter extends RecyclerView.Adapter {

	private final Context context;
	/**
	 * View type returned for null entries; onCreateViewHolder and onBindViewHolder match it as
	 * case 1.
	 */
	private final int loadingType = 1;
	/**
	 * How many rows from the end the last visible row may be before more data is requested.
	 */
	int visibleThreshold = 1;
	/**
	 * View type for AnswerItem entries, matched as case 0 when holders are created and bound.
	 */
	private final int itemType = 0;
	/**
	 * Lines the summary shows when collapsed; the description collapses to this value plus 7, so a
	 * value of 3 gives 3 and 10 lines.
	 */
	int collapsedLines = 3;
	private List items;
	/**
	 * Written by the scroll listener: the first holds the total item count and the second the last
	 * visible position.
	 */
	int firstVisiblePosition, lastVisiblePosition;
	/**
	 * True from a load-more request until resetLoading is called; while it is set, scrolling sends
	 * no new request.
	 */
	boolean loading;
	private LoadMoreListener loadMoreListener;
	ItemClickListener clickListener;
	String userType;
	/**
	 * Status bar height in pixels, used as the unit for the extra bottom padding of the last row.
	 */
	int edgePadding;
	/**
	 * spacing is 5 dp converted to pixels; largeSpacing is five times that and is passed to
	 * RoundedCornerTransform for the banner.
	 */
	int spacing, largeSpacing;
	/**
	 * Read once in the constructor, so a theme change only recolours icons in a new adapter.
	 */
	boolean isDark;
	SimpleDateFormat dateFormatter;

	public interface ItemClickListener {

		void onReplyClick(View v, int position);
		void onMoreClick(View v, int position);
		void onShareClick(View v, int position);
		void onLikeClick(View v, int position);
		void onBodyClick(View v, int position);

	}

	public interface LoadMoreListener {

		void onLoadMore();
	}

	/**
	 * Only a LinearLayoutManager gets the load-more listener, and the layout manager must already
	 * be set on recyclerView; with any other layout manager, or none, onLoadMore is never called.
	 */
	public PostAdapter(Context context, List items, RecyclerView recyclerView, String dep , ItemClickListener clickListener) {
		this.context = context;
		this.items = items;
		this.userType = dep;
		this.clickListener = clickListener;
		edgePadding = UiHelper.statusBarHeight(context);
		spacing = UiHelper.dpToPx(context, 5);
		largeSpacing = spacing * 5;
		isDark = app.ui.AppHelper.isDarkMode(context);
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// Sayfalama için öğelere göz atın
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					firstVisiblePosition = linearLayoutManager.getItemCount();
					lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
					// With visibleThreshold 1 and 20 items, a last visible position of 19 gives 20
					// <= 20 and asks for more, while 18 gives 20 <= 19 and waits.
					if (!loading && firstVisiblePosition <= (lastVisiblePosition + visibleThreshold)) {
						if (loadMoreListener != null) {
							loadMoreListener.onLoadMore();
						}
						// The flag is set even when no listener is registered, so later scrolls
						// stay quiet until resetLoading is called.
						loading = true;
					}
				}
			});
		}
	}

	/**
	 * A description at exactly collapsedLines + 7 lines expands to unlimited lines with no
	 * ellipsis; a description at any other max line count collapses back to that height with an
	 * end ellipsis.
	 */
	private void toggleDescription(PostViewHolder holder, View v) {
		if (holder.descriptionView.getMaxLines() == collapsedLines + 7) {
			holder.descriptionView.setMaxLines(Integer.MAX_VALUE);
			holder.descriptionView.setEllipsize(null);
		} else {
			holder.descriptionView.setMaxLines(collapsedLines + 7);
			holder.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	/**
	 * Works the same way for the summary, but uses collapsedLines itself as the collapsed height.
	 */
	private void toggleSummary(PostViewHolder holder, View v) {
		if (holder.summaryView.getMaxLines() == collapsedLines) {
			holder.summaryView.setMaxLines(Integer.MAX_VALUE);
			holder.summaryView.setEllipsize(null);
		} else {
			holder.summaryView.setMaxLines(collapsedLines);
			holder.summaryView.setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	/**
	 * Keeps the given list reference without copying it and redraws every row; it does not clear
	 * the loading flag.
	 */
	public void updateItems(List newItems) {
		items = newItems;
		notifyDataSetChanged();
	}

	public void resetLoading() {
		loading = false;
	}

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// AnswerItem entries get view type 0 and null entries view type 1; an entry of any other
		// kind gets -1.
		if (items.get(position) instanceof AnswerItem) {
			return itemType;
		} else {
			if (items.get(position) == null) return loadingType;
			else return -1;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Switches on the holder's own view type, so case 0 can cast to PostViewHolder and case 1
		// to ImageViewHolder, matching what onCreateViewHolder built.
		switch (holder.getItemViewType()) {
			case 0:
				final PostViewHolder postViewHolder = (PostViewHolder) holder;
				final AnswerItem item = (AnswerItem) items.get(position);
				String title = item.getName();
				final String name = item.getIconName();
				String imageUrl = item.getProfileUrl();
				final String date = item.getCreatedAt();
				final String content = item.getQuote();
				final String description = item.getContent();
				String pulImageUrl = item.getImageUrl();
				int baseColor = item.getColor();
				boolean bookmarked = item.isLiked();
				int countReply = item.getLikeCount();

				// Renkleri güncelle
				Drawable colorDrawable = context.getResources().getDrawable(R.drawable.circle_background);
				// Tints the circle background with the item's colour and sets it behind the name
				// text.
				colorDrawable.setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP);
				postViewHolder.nameView.setBackgroundDrawable(colorDrawable);

				// Başlığı ayarla
				if (title != null && !title.isEmpty()) {
					// Title and name are parsed as HTML, so tags in them show as formatting; an
					// empty title shows blank text and an empty name shows a dash.
					postViewHolder.titleView.setText(Html.fromHtml(title));
				} else {
					postViewHolder.titleView.setText("");
				}
				// İsmi ayarla
				if (name != null && !name.isEmpty()) {
					postViewHolder.nameView.setText(Html.fromHtml(name));
				} else {
					postViewHolder.nameView.setText("-");
				}
				// AvatarImage
				if (imageUrl != null && !imageUrl.isEmpty()) {
					postViewHolder.avatarView.setVisibility(View.VISIBLE);
					// The avatar is loaded rounded, with spacing * 4 (20 dp in pixels) passed to
					// AppHelper.loadRoundedImage.
					AppHelper.loadRoundedImage(imageUrl, postViewHolder.avatarView, spacing * 4);
				} else {
					postViewHolder.avatarView.setVisibility(View.GONE);
				}

				// İçeriği ayarla
				if (description != null && !description.isEmpty()) {
					// The collapsed state is reset on every bind, because a recycled holder may
					// still be expanded from an earlier row.
					postViewHolder.descriptionView.setMaxLines(collapsedLines + 7);
					postViewHolder.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
					postViewHolder.descriptionView.setText(Html.fromHtml(description));
					postViewHolder.descriptionView.setOnClickListener(v -> toggleDescription(postViewHolder, v));
				} else {
					postViewHolder.descriptionView.setText("");
				}
				// Özet ayarla
				if (content != null && !content.isEmpty()) {
					// An empty summary is hidden, while an empty description stays visible with
					// blank text.
					postViewHolder.summaryView.setVisibility(View.VISIBLE);
					postViewHolder.summaryView.setMaxLines(collapsedLines);
					postViewHolder.summaryView.setEllipsize(TextUtils.TruncateAt.END);
					postViewHolder.summaryView.setText(Html.fromHtml(content));
					postViewHolder.summaryView.setOnClickListener(v -> toggleSummary(postViewHolder, v));
				} else {
					postViewHolder.summaryView.setVisibility(View.GONE);
					postViewHolder.summaryView.setText("");
				}
				// Tarih
				if (date != null && !date.isEmpty()) {
					postViewHolder.dateView.setText(date);
				} else {
					postViewHolder.dateView.setText("");
				}
				// Beğeni durumu
				ImageView shareButton = postViewHolder.shareButton;
				// The share button shows the like state: filled and accented when liked,
				// grey otherwise, with the matching label.
				if (bookmarked) {
					shareButton.setImageResource(R.drawable.ic_like_on);
					shareButton.getDrawable().setColorFilter(ContextCompat.getColor(context, isDark ? R.color.dark_primary : R.color.material_red), PorterDuff.Mode.SRC_ATOP);
					postViewHolder.followLabel.setText(context.getResources().getString(R.string.already_liked));
				} else {
					shareButton.setImageResource(R.drawable.ic_like_off);
					shareButton.getDrawable().setColorFilter(ContextCompat.getColor(context, isDark ? R.color.dark_secondary_text : R.color.secondary_text), PorterDuff.Mode.SRC_ATOP);
					postViewHolder.followLabel.setText(context.getResources().getString(R.string.future_like));
				}

				// Etkileşim padding
				if (position == 0) {
					userType.equals("user");
				}
				// All four sides are reset to spacing first, so a recycled holder loses any larger
				// bottom padding it got as an earlier last row.
				postViewHolder.itemView.setPadding(spacing, spacing, spacing, spacing);

				// Only the last row, and only for the user types user, quest_detail and follow,
				// gets a bottom padding of three status bar heights; userType must not be null
				// here.
				if (items != null && !items.isEmpty() && position == (items.size() - 1)) {
					postViewHolder.itemView.setPadding(spacing, postViewHolder.itemView.getPaddingTop(), spacing, (userType.equals("user") || userType.equals("quest_detail") || userType.equals("follow") ? 3 * edgePadding : spacing));
				} else {
					postViewHolder.itemView.setPadding(spacing, postViewHolder.itemView.getPaddingTop(), spacing, spacing);
				}

				// The bookmark and like icons are always tinted grey here, whatever the item's
				// state.
				int inactiveColor = ContextCompat.getColor(context, isDark ? R.color.dark_secondary_text : R.color.secondary_text);
				// Bookmark
				postViewHolder.bookmarkButton.getDrawable().setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP);
				// Beğen
				postViewHolder.likeButton.getDrawable().setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP);
				// Yorum Sayısı
				View view = postViewHolder.replyCountView;
				// A count of 4 shows as "  •  4 " followed by the comments string; a count of 0
				// hides the view.
				if (countReply != 0) {
					view.setVisibility(View.VISIBLE);
					postViewHolder.replyCountView.setText("  •  " + countReply + " " + context.getResources().getString(R.string.comments));
				} else {
					view.setVisibility(View.GONE);
				}
				// Arkaplan görseli
				if (pulImageUrl != null && !pulImageUrl.isEmpty()) {
					postViewHolder.imageView.setVisibility(View.VISIBLE);
					// Loads the banner as RGB_565, which takes half the memory per pixel of
					// ARGB_8888, fitted inside the view with rounded corners; if the load fails,
					// the view is hidden.
					Picasso.get()
							.load(pulImageUrl)
							.transform(new RoundedCornerTransform(largeSpacing, 0))
							.fit()
							.centerInside()
							.config(Bitmap.Config.RGB_565)
							.placeholder(R.drawable.holder_post)
							.into(postViewHolder.imageView, new Callback() {
								@Override
								public void onSuccess() {
								}
								@Override
								public void onError(Exception e) {
									postViewHolder.imageView.setVisibility(View.GONE);
								}
							});
				} else {
					postViewHolder.imageView.setVisibility(View.GONE);
				}
				break;
			case 1:
				final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
				// Son öge için ekstra alt dolgu kullan
				if (position == (items.size() - 1)) {
					imageViewHolder.container.setPadding(spacing, spacing, spacing, userType.equals("youuser") ? edgePadding : 3 * edgePadding);
				}
				imageViewHolder.progressBar.setIndeterminate(true);
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
			case 0:
				viewHolder = new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post2, parent, false));
				break;
			case 1:
				viewHolder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
				break;
		}
		return viewHolder;
	}

	/**
	 * Looks up every card view once and wires the tap handlers; each handler reads
	 * getAdapterPosition at tap time, so it reports the row's current position, which can be
	 * RecyclerView.NO_POSITION while the row is being removed.
	 */
	private class PostViewHolder extends RecyclerView.ViewHolder {

		TextView titleView, nameView, descriptionView, replyCountView, dateView, summaryView, followLabel;
		ImageView imageView, avatarView, shareButton, likeButton, bookmarkButton;

		private PostViewHolder(final View view) {
			super(view);
			nameView = view.findViewById(R.id.nameView);
			avatarView = view.findViewById(R.id.image_avatar);
			titleView = view.findViewById(R.id.titleView);
			dateView = view.findViewById(R.id.dateView);
			descriptionView = view.findViewById(R.id.descriptionView);
			summaryView = view.findViewById(R.id.summaryView);
			likeButton = view.findViewById(R.id.image_like);
			shareButton = view.findViewById(R.id.image_share);
			bookmarkButton = view.findViewById(R.id.image_bookmark);
			replyCountView = view.findViewById(R.id.replyCount);
			followLabel = view.findViewById(R.id.label_bookmark);
			imageView = view.findViewById(R.id.bannerView);


			// Taps go through DebouncedClickListener; the like icon reports as onMoreClick.
			likeButton.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View view) {
					if (clickListener != null) {
						clickListener.onMoreClick(view, getAdapterPosition());
					}
				}
			});

			// The share icon, which shows the like state, reports as onLikeClick.
			shareButton.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View view) {
					if (clickListener != null) {
						clickListener.onLikeClick(view, getAdapterPosition());
					}
				}
			});

			// The bookmark icon reports as onShareClick.
			bookmarkButton.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View view) {
					if (clickListener != null) {
						clickListener.onShareClick(view, getAdapterPosition());
					}
				}
			});

			// The title and the name both report onBodyClick.
			titleView.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View view) {
					if (clickListener != null) {
						clickListener.onBodyClick(view, getAdapterPosition());
					}
				}
			});

			nameView.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View view) {
					if (clickListener != null) {
						clickListener.onBodyClick(view, getAdapterPosition());
					}
				}
			});

			// The reply count label reports onReplyClick.
			replyCountView.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View view) {
					if (clickListener != null) {
						clickListener.onReplyClick(view, getAdapterPosition());
					}
				}
			});

		}
	}

}
