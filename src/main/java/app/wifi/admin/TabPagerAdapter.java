/*
 * Maps pager positions to page fragments and takes the page count and titles from the titles list.
 * The caller must fill that list before the pager first asks, and with it empty the pager shows no
 * pages. getItem builds a new fragment on each call, and the pager calls it only for positions
 * whose fragment the FragmentManager does not hold yet.
 */
package app.wifi.admin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.wifi.AboutFragment;
import app.wifi.DefaultLoginsFragment;
import app.wifi.NetworkFragment;
import app.wifi.RouterAdminFragment;
import app.wifi.RouterSettingsFragment;
import app.wifi.ScanFragment;
import app.wifi.WifiFragment;

import java.util.ArrayList;

/**
 * The seven pages of the main pager. Built so that setUserVisibleHint is still called on the
 * pages, which RouterAdminFragment reacts to.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<String> titles = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public TabPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new RouterAdminFragment();
            case 1:
                return new WifiFragment();
            case 2:
                return new ScanFragment();
            case 3:
                return new NetworkFragment();
            case 4:
                return new RouterSettingsFragment();
            case 5:
                return new DefaultLoginsFragment();
            // Position 6 and any larger index get the About page.
            default:
                return new AboutFragment();
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
