/*
 * Builds each pager page fresh from one BannerItem in instantiateItem and removes it in
 * destroyItem, so the pager reuses no page views. The inflated view doubles as the pager's key
 * object: instantiateItem returns it and isViewFromObject matches pages by identity. Title, text
 * and user names go through Html.fromHtml, so they may carry markup. A banner colour that fails to
 * parse is only logged.
 */
package app.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.lannetec.app.R;
import com.squareup.picasso.Picasso;

import app.ui.DebouncedClickListener;

import java.util.List;

/**
 * Pages of the home banner pager: title, text, picture, the banner's user names in their own
 * colours, on the banner colour. A tap passes the banner's id and page to the listener.
 */
public class BannerAdapter extends PagerAdapter {

    final Context context;
    /**
     * Raw List: each entry is cast to BannerItem in instantiateItem, so any other type fails there
     * with a ClassCastException. A null list gives zero pages.
     */
    final List banners;
    final OnBannerClickListener listener;

    public interface OnBannerClickListener {
        void onBannerClick(String id, String page);
    }

    public BannerAdapter(Context context, List banners, OnBannerClickListener listener) {
        this.context = context;
        this.banners = banners;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerItem banner = (BannerItem) banners.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.banner_page_item, container, false);
        TextView titleView = view.findViewById(R.id.banner_title);
        TextView descView = view.findViewById(R.id.banner_desc);
        TextView usersView = view.findViewById(R.id.banner_users);
        ImageView imageView = view.findViewById(R.id.banner_img);
        titleView.setText(banner.getTitle() != null ? Html.fromHtml(banner.getTitle()) : "");
        descView.setText(banner.getDesc() != null ? Html.fromHtml(banner.getDesc()) : "");
        // Each user name is drawn in its own colour, e.g. <font color='#E94655'>ali</font>.
        StringBuilder users = new StringBuilder();
        if (banner.getUserLists() != null) {
            for (BannerItem user : banner.getUserLists()) {
                // Two trailing spaces separate one coloured name from the next; the whole string
                // is parsed once after the loop.
                users.append("<font color='").append(user.getColor()).append("'>").append(user.getName()).append("</font>  ");
            }
        }
        usersView.setText(Html.fromHtml(users.toString()));
        // Any exception from Color.parseColor, such as for a null or malformed colour string, is
        // logged, and the page keeps its layout background.
        try {
            view.setBackgroundColor(Color.parseColor(banner.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no image URL the picture view is set to GONE rather than left empty, so it takes no
        // space.
        if (banner.getImg() != null && !banner.getImg().isEmpty()) {
            Picasso.get().load(banner.getImg()).fit().centerCrop().into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The handler captures this page's banner object, so a tap reports that banner's id and
        // page even if the list changes later.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) listener.onBannerClick(banner.getId(), banner.getPage());
            }
        });
        // The pager expects instantiateItem to add the page to the container itself; destroyItem
        // later removes this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
