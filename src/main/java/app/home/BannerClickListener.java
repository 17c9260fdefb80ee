/*
 * Advances HomeFragment's banner slideshow by one step when the dot indicator is clicked. It does
 * nothing while there is no banner adapter or it holds no banners, and any exception is printed
 * and swallowed.
 */
package app.home;

import android.view.View;

import app.ui.DebouncedClickListener;

class BannerClickListener extends DebouncedClickListener {
    final HomeFragment homeFragment;

    BannerClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        try {
            if (homeFragment.bannerAdapter != null && homeFragment.bannerAdapter.getCount() > 0) {
                HomeFragment.advanceBanner(homeFragment, homeFragment.bannerAdapter.getCount());
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
