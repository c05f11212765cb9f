/*
 * Keeps the action bar's tabs and the ViewPager's pages in step. addTab puts a new container into
 * the pager and a fragment of the given class into that container, then registers the tab, so tab
 * positions match pager children while tabs are added only through addTab.
 */
package com.lanmetia.pinaspinesfm;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Joins the action bar's tabs to the pager's pages: selecting a tab shows its page and swiping
 * the pager selects the tab.
 */
public class SwipeAdapter implements android.app.ActionBar.TabListener, ViewPager.OnPageChangeListener {
	private final PlayerActivity activity;
	private final ViewPager pager;
	private final ActionBar actionBar;

	public SwipeAdapter(PlayerActivity activity, ViewPager pager) {
		this.activity = activity;
		this.pager = pager;
		actionBar = activity.createActionBarHelper();
		pager.setOnPageChangeListener(this);
	}

	public void addTab(ActionBar.Tab tab, Class<?> page, Bundle args) {
		FrameLayout container = new FrameLayout(activity);
		// A generated id gives each container its own target for the fragment transaction.
		container.setId(View.generateViewId());
		pager.addView(container);
		activity.getFragmentManager().beginTransaction()
				.add(container.getId(), Fragment.instantiate(activity, page.getName(), args)).commit();
		tab.setTabListener(this);
		actionBar.addTab(tab);
	}

	@Override
	public void onTabSelected(android.app.ActionBar.Tab tab, FragmentTransaction ft) {
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(android.app.ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(android.app.ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting the tab that is already selected only reaches onTabReselected, which does
		// nothing, so the two callbacks stop there.
		actionBar.setSelectedNavigationItem(position);
	}
}
