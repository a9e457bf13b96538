/*
 * Base for the app's screens. onCreate registers each activity with TingApplication, and finish
 * removes it again, so the back key (routed through onBackPressed) keeps that registry current. It
 * also creates a SideMenu and a VolumePopup per activity, and opening the options menu toggles the
 * side menu.
 */
package com.sohu.ting;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import com.sohu.ting.widget.SideMenu;
import com.sohu.ting.widget.VolumePopup;

public class BaseActivity extends Activity
{
	VolumePopup volumePopup;
    SideMenu menuPanel;
	/**
	 * Calls Activity.finish directly, skipping the override below, so the activity is not removed
	 * from TingApplication's registry.
	 */
	public final void finishActivity()
	{
		super.finish();
	}
    public void onBackPressed()
    {
        finish();
    }
    public void finish()
    {
        TingApplication.getInstance().removeActivity(this);
        super.finish();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        TingApplication.getInstance().addActivity(this);

        this.menuPanel = new SideMenu(this);
        this.menuPanel.init();

        volumePopup = new VolumePopup();
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

    protected void onDestroy()
    {
        super.onDestroy();
        // Clearing the panel makes onMenuOpened skip the side menu after destruction.
        this.menuPanel = null;
    }
    //拦截返回键
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// The back key is consumed here and sent through onBackPressed, and from there to finish,
		// so deregistration happens.
		if (keyCode == KeyEvent.KEYCODE_BACK)
        {
			onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

    /**
     * Hides the side menu if it is showing. Otherwise it refreshes the login buttons and shows the
     * menu anchored on the view with id Player. Returning false keeps the standard options menu
     * from being shown.
     */
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        if (this.menuPanel != null)
        {
            if (this.menuPanel.isShowing())
            {
                this.menuPanel.hide();
            }
            else
            {
                this.menuPanel.updateLoginButtons();
                this.menuPanel.show(findViewById(R.id.Player));
            }
        }

        return false;
    }

}
