/*
 * Home screen: on creation it loads a banner ad, grants a starting coin balance on first launch,
 * and shows four drawables through a Kuwahara blur filter. The start button resets the game state
 * held in Utility, then opens GameActivity. Coins and the first-run flag persist in the default
 * shared preferences, and this activity reads and writes them only through the Utility singleton.
 */
package net.belmeren.guessworldcupfootballplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.gpu.KuwaharaFilterTransformation;

public class MainActivity extends AppCompatActivity {
    private static GoogleApiClient mGoogleApiClient;
    private static boolean isReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adRequest();
        // The flag is cleared before the 300 coins are added, so later launches skip this block
        // and the bonus is granted only once.
        if(Utility.getInstance().getFirstTime(MainActivity.this)) {
            Utility.getInstance().setFirstTime(MainActivity.this, false);
            Utility.getInstance().addCoins(MainActivity.this,300);
        }

        Button buttonStart = findViewById(R.id.buttonStart);
        buttonStart.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // gameFinished and gameScore are static fields shared with the game screen;
                // resetting them here makes each new game start unfinished with a score of 0.
                Utility.getInstance().gameFinished = false;
                Utility.getInstance().gameScore = 0;
                Intent intent = new Intent(MainActivity.this, GameActivity.class);
                startActivity(intent);
            }
        });

        Button leaderboard = findViewById(R.id.buttonLeaderboard);
        leaderboard.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            }
        });

        setImage(findViewById(R.id.imageView_0),5);
        setImage(findViewById(R.id.imageView_1),68);
        setImage(findViewById(R.id.imageView_2),28);
        setImage(findViewById(R.id.imageView_3),136);

    }

    private void setImage(ImageView image,int id)
    {
        // Builds a drawable name such as p_5 from the number; getIdentifier returns 0 when no
        // drawable has that name.
        String myUri = "p_"+id;
        int resID = getResources().getIdentifier(myUri , "drawable", getPackageName());
        Picasso.with(getApplicationContext()).load(resID).transform(new KuwaharaFilterTransformation(getApplicationContext(),10)).into(image);
    }

    private void adRequest()
    {
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }
}
