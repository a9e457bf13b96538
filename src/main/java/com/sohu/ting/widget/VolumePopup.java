/*
 * Shows a popup with a seek bar that sets the music stream volume. show() inflates the layout,
 * sizes the bar from the AudioManager's maximum and current music volume, and attaches the two
 * image listeners. It then posts message 1 to a VolumeHandler and anchors the popup below the
 * given view. Moving the bar writes the stream volume and reposts message 1, while dismiss() drops
 * messages 1 and 2 and the window.
 */
package com.sohu.ting.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.sohu.ting.R;
import com.sohu.ting.TingApplication;

public final class VolumePopup implements SeekBar.OnSeekBarChangeListener {
	
	private PopupWindow popupWindow; 
    private ImageView rightImage, leftImage;
    SeekBar seekBar;
    private int currentVolume;
    int maxVolume;
    private Handler handler = new VolumeHandler(this); 
	
	public final void dismiss() {

		// Pending messages 1 and 2 are dropped first so neither reaches VolumeHandler after the
		// popup has closed.
		handler.removeMessages(1);
		handler.removeMessages(2);
		
		if ((popupWindow != null) && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// With the field cleared, the next show() builds a new window around its freshly
			// inflated layout, while a window that is still set is reused.
			popupWindow = null;
		}

	}
	
	public final void setVolumeProgress(int progress) {
		seekBar.setProgress(progress);
	}
	
	public final void show(Context context, View parent) {
		AudioManager audioManager = TingApplication.getInstance().getAudioManager();
		 
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View layout = layoutInflater.inflate(R.layout.volumn_progress_bar, null);
		seekBar = (SeekBar) layout.findViewById(R.id.vol_seekbar);    
        seekBar.setOnSeekBarChangeListener(this);
         
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBar.setMax(maxVolume);
        seekBar.setProgress(currentVolume);
         
        rightImage = (ImageView) layout.findViewById(R.id.vol_image_right);
        rightImage.setOnClickListener(new RightImageClickListener(this));
         
        leftImage = (ImageView) layout.findViewById(R.id.vol_image_left);
        leftImage.setOnClickListener(new LeftImageClickListener(this));
		
		if (popupWindow == null) {
			popupWindow = new PopupWindow(layout,
                     LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
                                 
        handler.removeMessages(1);
    	handler.sendEmptyMessage(1);        
                             
        popupWindow.showAsDropDown(parent);
     
	}

	public final boolean isShowing() {
		return ((popupWindow != null) && popupWindow.isShowing());
	}	
	
	 public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromuser) {
		   // fromuser is not checked, so setProgress calls such as setVolumeProgress also write
		   // the stream volume.
		   TingApplication.getInstance().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		   // Removing before resending keeps one message 1 queued however fast the bar moves.
		   handler.removeMessages(1);
	       handler.sendEmptyMessage(1);
	}

	public final void onStartTrackingTouch(SeekBar seekbar) {		
	}

	public final void onStopTrackingTouch(SeekBar seekbar) {		
	}

}
