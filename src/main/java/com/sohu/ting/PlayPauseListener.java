/*
 * Play/pause button. A STARTED player is paused and the button shows the play icon. A PAUSE player
 * resumes and shows the pause icon. In any other state a tap does nothing.
 */
package com.sohu.ting;

import android.view.View;

import com.sohu.ting.service.PlayerState;

final class PlayPauseListener implements View.OnClickListener {
  
  final PlayActivity activity;

  PlayPauseListener(PlayActivity playactivity) {
    this.activity = playactivity;
  }

  public final void onClick(View view) {
    if(activity.musicService.getState() == PlayerState.STARTED)
    {
      // paused marks this pause as chosen by the user, and resume clears it again.
      activity.musicService.paused = true;
      activity.musicService.pause();
      activity.playbackToggle.setImageResource(R.drawable.play_button);
    } else
    if(activity.musicService.getState() == PlayerState.PAUSE)
    {
      activity.musicService.paused = false;
      activity.musicService.resume();
      activity.playbackToggle.setImageResource(R.drawable.pause_button);
    }
  }
}
