package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the onboarding pager, in the order they were added. getItem hands out the added
 * instance itself, so the host can reach the page it configured.
 */
public class OnboardingPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> pages = new ArrayList<>();

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void add(Fragment page) {
        pages.add(page);
    }

    public void clear() {
        pages.clear();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
