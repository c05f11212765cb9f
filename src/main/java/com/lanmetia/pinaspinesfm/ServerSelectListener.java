/*
 * Switches playback to the chosen server. The item id indexes streamUrls, so ids must start at 0
 * and follow the array's order; an id past its end throws.
 */
package com.lanmetia.pinaspinesfm;

import menu.popup.widget.PopupActionMenu;

/**
 * Plays the chosen server; the item id is its index in streamUrls.
 */
class ServerSelectListener implements PopupActionMenu.OnItemClickListener {
	final PlayerActivity activity;

	ServerSelectListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int id) {
		activity.playerService.initializePlayer(activity.config.streamUrls[id]);
		activity.playerService.play();
	}
}
