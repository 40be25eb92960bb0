/*
 * Shows the activity_detail_ti layout and sets up nothing else.
 */
package com.rennetix.bapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DetailTipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_ti);
    }
}
