/*
 * Shows banner rows with optional HTML title and body text in a RecyclerView, sized from the
 * screen width. The constructor derives imageHeight and a 10 dp margin once; bind then applies
 * them as fixed heights to both the inner container and the row itself, and hides whichever text
 * is null or empty. Click handling is wired once per holder in BannerHolder, which reports the
 * holder's position at click time to the listener given to the constructor.
 */
package app.feed;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.app.R;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter {
    List items;
    Context context;
    OnBannerClickListener listener;
    boolean darkMode;
    int imageHeight;
    int margin;

    public BannerAdapter(Context ctx, List my_data, OnBannerClickListener listener) {
        this.context = ctx;
        this.items = my_data;
        this.listener = listener;
        this.darkMode = AppHelper.isDarkMode(this.context);
        // Example: a screen 1080 pixels wide gives 1080 / 2.5 = 432, cast to int.
        this.imageHeight = (int) (UiHelper.screenWidth(context) / 2.5);
        this.margin = UiHelper.dpToPx(this.context, 10);
    }

    /**
     * Not static, so the click handler can reach the adapter's listener field.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView titleView;
        TextView textView;

        private BannerHolder(View v) {
            super(v);
            container = v.findViewById(R.id.myContainer);



            titleView = v.findViewById(R.id.titleTextView);
            textView = v.findViewById(R.id.explaineTextView);
            // Set once at holder creation rather than in bind, so getAdapterPosition is read at
            // click time and follows moves since binding; it returns NO_POSITION (-1) when the
            // holder has no current position.
            container.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if(listener != null)
                        listener.onItemClick(view, BannerHolder.this.getAdapterPosition());
                }
            });
        }
    }

    public interface OnBannerClickListener{
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bind((BannerHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);
        return new BannerHolder(v);
    }

    public void bind(final BannerHolder h, final int position){
        // Elements must be BannerItem; a null element leaves the holder's views and sizes as they
        // were.
        final BannerItem bannerItem = (BannerItem)items.get(position);
        if (bannerItem != null) {
            String title = bannerItem.getTitle();
            String text = bannerItem.getText();
            if (title!=null && !title.isEmpty()) {
                h.titleView.setVisibility(View.VISIBLE);
                h.titleView.setText(Html.fromHtml(title));
            } else {
                h.titleView.setVisibility(View.GONE);
            }

            if(text!=null && !text.isEmpty()) {
                h.textView.setVisibility(View.VISIBLE);
                h.textView.setText(Html.fromHtml(text));
            } else
                h.textView.setVisibility(View.GONE);

            // With imageHeight 432 the container is 9 * 432 / 13 = 299 px after integer division,
            // centered with the margin on both sides; multiplying first keeps precision.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    9 * imageHeight / 13);
            params.gravity = Gravity.CENTER;
            params.leftMargin = margin;
            params.rightMargin = margin;
            h.container.setLayoutParams(params);

            // With imageHeight 432 the row is 9 * 432 / 12 = 324 px, taller than its container,
            // and these params replace the ones the inflater set.
            RecyclerView.LayoutParams imageParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    9 * imageHeight / 12);
            h.itemView.setLayoutParams(imageParams);
        }
    }


}
