/*
 * Dispatches the player screen's message codes to PlayActivity methods on the handler's thread:
 * playback and list events, UI updates, network dialogs and toasts. Codes 9 and 11 work as a pair.
 * Code 9 shows or re-shows the no-network dialog and marks auto-play as pending; code 11 recovers
 * playback and dismisses that dialog. Codes outside 1 to 12 are ignored.
 */
package com.sohu.ting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sohu.ting.http.AppUtils;
import com.sohu.ting.http.DialogUtils;

import java.util.List;

final class PlayMessageHandler extends Handler {
	final PlayActivity activity;

	PlayMessageHandler(PlayActivity playActivity) {
		activity = playActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.onPlayStarted();
			break;
		case 2:
			activity.onListInited();
			break;

		case 3:
			activity.onChannelChanged();
			break;

		case 4:
			// Code 4 carries the personal list in obj.
			List list = (List) message.obj;
			activity.showBookList(list);
			break;

		case 5:
		case 6:
			activity.handleUiMessage(message);
			break;

		case 7:
			activity.onPlayNext();
			break;

		case 8:
			activity.updatePlayButton();
			break;

		case 9:
			// The dialog is built once and kept, so later code 9 messages only show it again if it
			// is hidden.
			if (activity.noNetworkDialog == null) {
				activity.noNetworkDialog = DialogUtils
						.showNoNetworkDialog(activity);
			} else if (!activity.noNetworkDialog.isShowing()) {
				activity.noNetworkDialog.show();
			}
			activity.markAutoPlayPending();
			break;

		case 10:
			DialogUtils.showWifiDialog(activity);
			break;

		case 11:
			// Error code 2 (the channel list failed to load) starts the player over and resets the
			// code; otherwise paused auto-play resumes.
			if (activity.networkErrorCode == 2) {
				activity.networkErrorCode = 0;
				activity.playOnLaunch();
				Log.e("PlayActivity", "netErrorcode:initPlay");
			} else if (activity.autoPlayPending
					&& !activity.musicService.pendingRetry) {
				activity.musicService
						.play(activity.playMode);
				Log.e("PlayActivity", "ACTION_NETWORK_OK:mMusicService.play");
			}
			if (activity.noNetworkDialog != null
					&& activity.noNetworkDialog.isShowing()) {
				activity.noNetworkDialog.dismiss();
			}
			break;

		case 12:
			// Code 12 expects a String in obj.
			AppUtils.showToastText((String) message.obj);
			break;
		}
	}
}
