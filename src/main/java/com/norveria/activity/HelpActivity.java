/*
 * Shows the help screen from its layout and closes it when the exit button is pressed.
 */
package com.norveria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norveria.R;
import com.runtop.ui.RtBaseActivity;

//帮助文档页面
public class HelpActivity extends RtBaseActivity {
    ImageView iv_imageview;

    @Override
    public void OnServiceConnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, which search the view tree
        // this call builds.
        setContentView(R.layout.activity_help);
        fullscreen(true);

        findViewById(R.id.farui_btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing removes this screen from the back stack, so the user returns to the
                // screen that opened help.
                finish();
            }
        });
        iv_imageview = findViewById(R.id.iv_imageview);
    }
}
