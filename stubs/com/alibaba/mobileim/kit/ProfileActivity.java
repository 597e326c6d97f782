// Stand-in for the IM SDK: its profile screen, plain: the user's name and IM id.
package com.alibaba.mobileim.kit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProfileActivity extends Activity {
    public static final String EXTRA_ID = "yw_profile_id", EXTRA_NICK = "yw_profile_nick", EXTRA_AVATAR = "yw_profile_avatar";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView nick = new TextView(this);
        nick.setText(getIntent().getStringExtra(EXTRA_NICK));
        root.addView(nick);
        TextView id = new TextView(this);
        id.setText(getIntent().getStringExtra(EXTRA_ID));
        root.addView(id);
        setContentView(root);
    }
}
