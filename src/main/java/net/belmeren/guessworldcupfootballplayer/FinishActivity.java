/*
 * Shows the result of the round that GameActivity just ended, reading the score and win flag that
 * it left in the shared Utility instance. The title shows whether the round was won or lost, and
 * the screen shows this round's score next to the stored best. A higher score replaces the stored
 * best and is offered to the Play Games leaderboard. An interstitial ad may be set up, and it is
 * shown as soon as it loads. The two buttons lead back to the main menu or start a fresh round.
 */
package net.belmeren.guessworldcupfootballplayer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

public class FinishActivity extends AppCompatActivity {

    Button buttonMainMenu, buttonPlayAgain;

    TextView textviewBest, textviewNew, textviewTitle;

    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        Log.d("SERCAN", "activity_finish()");

        //game elements
        buttonMainMenu = findViewById(R.id.buttonMainMenu);
        buttonPlayAgain = findViewById(R.id.buttonPlayAgain);

        textviewNew = findViewById(R.id.textViewNew);
        textviewBest = findViewById(R.id.textViewBest);
        textviewTitle = findViewById(R.id.textViewTitle);


        //game status
        if (Utility.getInstance().gameFinished) {
            // gameFinished is true only when GameActivity ran out of players to ask, so every
            // question was answered correctly.
            textviewTitle.setText("congratulations");
            textviewTitle.setTextColor(Color.GREEN);


        } else {
            // Any other way of reaching this screen, such as a wrong answer, counts as a loss.
            textviewTitle.setText("Game Over");

            textviewTitle.setTextColor(Color.RED);
        }


        //hi-score
        int newUserScore = Utility.getInstance().gameScore;
        // The stored best comes from Utility.getLeaderboard for this context, and it is compared
        // with the round's score just below.
        int userLeaderboard = Utility.getInstance().getLeaderboard(this);

        Log.d("SERCAN", "scores()");

        // Only a strictly higher score counts, so equalling the best neither rewrites it nor
        // submits it.
        if (newUserScore > userLeaderboard) {

            //store new record
            Utility.getInstance().setLeaderboard(this, newUserScore);
            // The local copy is updated as well, so the "best" text below shows the new record.
            // For example, a best of 300 and a score of 500 show 500 in both fields.
            userLeaderboard = newUserScore;

            //Submit your new score to the leaderboard.
            submitScoreLeaderboard(newUserScore);
        }

        textviewBest.setText(Integer.toString(userLeaderboard));
        textviewNew.setText(Integer.toString(newUserScore));

        // Utility.showAds decides from the value passed in whether this visit sets up an
        // interstitial at all.
        Boolean isInterstitialEnabled = Utility.getInstance().showAds(50);
        if (isInterstitialEnabled) {
            setupInterstitial();
        }
    }

    public void buttonMenu_Clicked(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Clears the previous round's score and win flag in the shared Utility instance before a new
     * GameActivity starts.
     */
    public void buttonPlay_Clicked(View v) {

        Utility.getInstance().gameFinished = false;
        Utility.getInstance().gameScore = 0;

        Intent intent = new Intent(this, GameActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Goes to the main menu and finishes this screen, so Back never returns to the finished round.
     */
    @Override
    public void onBackPressed() {
        //if user press the back button send them back to the main menu
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    public void setupInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        // The listener shows the ad as soon as loading completes, so nothing else needs to trigger
        // it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing if the ad has not finished loading.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Builds a Play Games client and submits the score only when that client reports being
     * connected. Otherwise it logs "no submit()". Any exception from building the client or
     * submitting is logged and swallowed, so the finish screen still shows.
     */
    private void submitScoreLeaderboard(int _newScore) {
        try {
            GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .build();

            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                Log.d("SERCAN", "yes submit() ");
                Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard), _newScore);
            } else {
                Log.d("SERCAN", "no submit()");
            }
        } catch (Exception ex) {
            Log.d("SERCAN", "ex=> " + ex);
        }

    }

}
