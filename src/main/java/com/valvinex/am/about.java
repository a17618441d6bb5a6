/*
 * Static page that sets a toolbar titled "About Page" as the action bar and loads a banner ad; it
 * keeps no state beyond the banner view.
 */
package com.valvinex.am;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class about extends AppCompatActivity {
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //nav bar
        Toolbar myTool=findViewById(R.id.tool);
        myTool.setTitle("About Page");
        setSupportActionBar(myTool);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
