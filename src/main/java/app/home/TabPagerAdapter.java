/*
 * Supplies ViewPager2 with three fixed pages (a profile page, a home page and a question page) and
 * remembers each page it creates, so callers can reach a page by its position.
 */
package app.home;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.question.QuestionFragment;

public class TabPagerAdapter extends FragmentStateAdapter {


    /**
     * Keeps every fragment created so far, by position. getFragmentAt reads from it.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();
    final FragmentManager fragmentManager;


    public TabPagerAdapter(FragmentActivity fa) {
        super(fa);
        fragmentManager = fa.getSupportFragmentManager();
    }

    @Override
    public Fragment createFragment(int position) {
        Bundle bundle;
        Fragment f = null;
        switch (position) {
            case 0: // PROFILE
                f = new ProfileFragment();
                bundle = new Bundle();
                bundle.putString("dep","myuser");
                bundle.putLong("id",0);
                bundle.putString("ispost","post");
                bundle.putString("userid","");
                f.setArguments(bundle);
                break;
            case 1:
                f = new HomeFragment();
                break;
            case 2:
                f = new QuestionFragment();
                break;
        }
        fragments.put(position, f);
        return f;
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    public Fragment getFragmentAt(int position) {
        // Pages restored after a recreate are not built by createFragment; ViewPager2 tags each
        // "f" + id.
        Fragment f = fragments.get(position);
        return f != null ? f : fragmentManager.findFragmentByTag("f" + position);
    }

    @Override
    public boolean containsItem(long itemId) {
        // Matches the default item ids, which equal positions 0 to 2; any other id is treated as
        // no longer present.
        return (itemId >= 0 && itemId < getItemCount());
    }
}
