/*
 * Sets up the registration screen: an SMS message body, two SMS destination numbers and a web
 * address are read from string resources and handed to the click listeners of four images, and a
 * cancel button and the title text complete the layout. Each listener also receives this activity.
 */
package com.sohu.ting;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 注册。
 */
public class RegActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reg);
        Resources resources = this.getResources();
        String smsContent = resources.getString(R.string.sms_reg_content);
        String smsMobileNumber = resources
                .getString(R.string.sms_reg_mobile_number);
        String smsUnionNumber = resources
                .getString(R.string.sms_reg_union_number);
        String httpUrl = resources.getString(R.string.sms_reg_http);
        ImageView iv = (ImageView) findViewById(R.id.usesohupassport);

        iv.setOnClickListener(new RegBackClickListener(this));
        iv = (ImageView) findViewById(R.id.chinamobile);
        // Both SMS listeners share smsContent and differ only in the destination number; the last
        // image's listener gets the web address instead.
        iv.setOnClickListener(new RegMobileClickListener(this, smsMobileNumber,
                smsContent));
        iv = (ImageView) findViewById(R.id.chinaunion);
        iv.setOnClickListener(new RegUnionClickListener(this,
                smsUnionNumber, smsContent));
        iv = (ImageView) findViewById(R.id.regweb);
        iv.setOnClickListener(new RegWebClickListener(this, httpUrl));

        ImageButton cancelButton = (ImageButton) findViewById(R.id.login_back_btn);
        cancelButton.setOnClickListener(new RegCancelClickListener(this));

        TextView title = (TextView) findViewById(R.id.login_title_bar_text);
        title.setText(R.string.reg_text);
    }

}
