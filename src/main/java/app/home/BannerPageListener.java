/*
 * Loads the matching banner's image into HomeFragment's separate banner image view whenever the
 * vertical pager selects a new page. It indexes the banner list given at construction and ignores
 * scroll and state events.
 */
package app.home;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

class BannerPageListener implements ViewPager.OnPageChangeListener {
    final HomeFragment homeFragment;
    final List banners;

    BannerPageListener(HomeFragment fragment, List banners) {
        this.homeFragment = fragment;
        this.banners = banners;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        HomeFragment.showBannerImage(homeFragment, banners, position);
    }
}
