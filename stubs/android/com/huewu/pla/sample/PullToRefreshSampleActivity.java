// Stand-in for the huewu PLA photo sample (not served): shows the photo set id it was handed.
package com.huewu.pla.sample;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PullToRefreshSampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("图集 " + getIntent().getStringExtra("photo_tag"));
        setContentView(text);
    }
}
