/*
 * Turns a list of vendor names into one tab each and one page each, building a new FragmentVendor
 * whenever a page is requested. Selecting a tab passes its uppercase text to
 * ConsoleActivity.addFragment and stores the tab index in FragmentVendor.position. The list and
 * the TabLayout sit in static fields, so every instance uses the values from the latest
 * constructor.
 */
package com.veltetix.telnetapp;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class ListVendorAdapter extends FragmentPagerAdapter {

    private static final String TAG = "ListVendorAdapter";
    private final ConsoleActivity consoleActivity;
    private static List<String> ListVendor;
    private static TabLayout tabLayout;

    public ListVendorAdapter(FragmentManager fragmentManager, List<String> listVendor, TabLayout tabLayout, final ConsoleActivity consoleActivity) {
        super(fragmentManager);
        this.consoleActivity = consoleActivity;
        ListVendor = listVendor;
        ListVendorAdapter.tabLayout = tabLayout;
        // The static fields must be assigned before this call, because PreecheTabs reads them.
        PreecheTabs();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d(TAG, "addOnTabSelectedListener: " + tab.getText().toString() + "Pos: " + tab.getPosition());
                // The tab text is the uppercased name, while getItem and getPageTitle use the name
                // as given.
                consoleActivity.addFragment(tab.getText().toString());
                FragmentVendor.position = tab.getPosition();
                getItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d(TAG, "onTabUnselected: ");
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d(TAG, "onTabReselected: ");
            }
        });
    }

    private static void PreecheTabs() {

        for (String content : ListVendor) {
            tabLayout.addTab(tabLayout.newTab().setText(content.toUpperCase()));
        }
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "Fragment getItem: " + position);
        // Every call builds a fresh fragment for the name at position; nothing is cached here.
        return new FragmentVendor(ListVendor.get(position), consoleActivity, this);
    }

    @Override
    public int getCount() {
        return ListVendor.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ListVendor.get(position);
    }

}
