/*
 * Sets or cancels the sleep timer from the menu; any running display timer is cleared first so two
 * never run together.
 */
package com.lanmetia.pinaspinesfm;

import android.view.View;

import menu.popup.widget.PopupActionMenu;

/**
 * Item 0 cancels the sleep timer; items 1 to 6 start it for that many hours.
 */
class SleepTimerMenuListener implements PopupActionMenu.OnItemClickListener {
	final PlayerActivity activity;

	SleepTimerMenuListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int id) {
		activity.clearSleepTimer();
		if (id == 0) {
			activity.playerService.cancelCountdown();
			activity.settings.putString("timer", "off");
		} else {
			// Item 2 gives 7200 seconds and the label "2 HOURS".
			activity.playerService.setCountdown(id * 3600);
			activity.startSleepTimer(id + " HOURS");
			activity.timerHolder.setVisibility(View.VISIBLE);
		}
	}
}
