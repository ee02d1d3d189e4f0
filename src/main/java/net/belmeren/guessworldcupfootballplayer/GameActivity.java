/*
 * Runs one quiz round. Every player is loaded once, in random order, from the bundled SQLite
 * database, and each is shown as a filtered image with four name buttons: the right one and three
 * random others. A tap makes the chosen button blink and is judged two seconds later. A right
 * answer adds 100 points and shows Next, a wrong one ends the round, and running out of players
 * ends it as a win. Clues bought with coins reveal the answer or hide wrong buttons, and closing a
 * video ad gives a free clue. The score and win flag reach FinishActivity through the shared
 * Utility instance.
 */
package net.belmeren.guessworldcupfootballplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import jp.wasabeef.picasso.transformations.gpu.KuwaharaFilterTransformation;

@SuppressWarnings("ALL")
public class GameActivity extends AppCompatActivity {

    /**
     * Every player, in the random order that loadQuestion returned; the round walks through this
     * list once.
     */
    List<ModelPlayer> modelPlayers;
    ModelPlayer currentPlayer;
    /**
     * Index of the next player to ask. getQuestion increments it after each use.
     */
    int currentIndex = 0;

    Button buttonAnswer_0, buttonAnswer_1, buttonAnswer_2, buttonAnswer_3, buttonNext, buttonCup, buttonClue, buttonCoins;

    /**
     * The 2-second wait after a tap happens while this is still 0, so answerChosen is what blocks
     * a second tap.
     */
    int gameState = 0;   //0=default, 1=correct answer, 2=wrong answer
    /**
     * Points scored in this round, 100 per correct answer, shown on the cup button and handed to
     * FinishActivity.
     */
    int gameLeaderboard = 0;

    int used100 = 0;
    int maxUsed100 = 4;
    /**
     * Counts interstitials shown in this activity; correctAnswer allows at most one.
     */
    int interstitialCount = 0;

    /**
     * Set once any clue is used on the current question, and reset by getQuestion, so each
     * question gets at most one clue.
     */
    private boolean clueUsed = false;
    /**
     * Guards the free clue that follows a video ad. It is cleared when that clue is given and set
     * again by Next.
     */
    boolean canClue = true;
    /**
     * Set on the first tap of a question, so later taps on any answer button are ignored until the
     * next question.
     */
    private boolean answerChosen = false;


    DataBaseHelper myDbHelper;

    InterstitialAd mInterstitialAd;
    /**
     * A separate ad unit whose closing grants the free clue.
     */
    private InterstitialAd videoInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        //load
        setupVideoInterstitial();
        // Both ads start loading before the views exist, so they may be ready by the time they are
        // needed.
        setupInterstitial();

        //game elements
        buttonAnswer_0 = findViewById(R.id.buttonAnswer_0);
        buttonAnswer_1 = findViewById(R.id.buttonAnswer_1);
        buttonAnswer_2 = findViewById(R.id.buttonAnswer_2);
        buttonAnswer_3 = findViewById(R.id.buttonAnswer_3);
        buttonNext = findViewById(R.id.buttonNext);
        buttonCup = findViewById(R.id.buttonCup);
        buttonCoins = findViewById(R.id.buttonCoins);


        //load user data
        updateHeader();


        //helper
        createDbConection();

        //get question
        getQuestion();


        // Only built here. onStart connects it, and onStart runs after onCreate.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();


    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("SERCAN", "onWindowFocusChanged");

        // The width is compared in dp. For example, a 360 dp screen with 200 dp buttons gives 400
        // > 360, so the width becomes (360 - 40) / 2 = 160 dp per button.
        int screenWidth = Utility.getScreenWidthInDPs(this);

        if (Utility.getInDPs(this, buttonAnswer_0.getWidth()) * 2 > screenWidth) {
            screenWidth = screenWidth - 40;
            int _newWidth = screenWidth / 2;
            Utility.getInDPs(this, _newWidth);

            Log.d("SERCAN", "_newWidth=> " + _newWidth);

            //buttons
            buttonReSizeHelper(buttonAnswer_0, _newWidth);
            buttonReSizeHelper(buttonAnswer_1, _newWidth);
            buttonReSizeHelper(buttonAnswer_2, _newWidth);
            buttonReSizeHelper(buttonAnswer_3, _newWidth);
        }

    }

    /**
     * LayoutParams.width is in pixels, so the dp width passes through Utility.setInDPs before it
     * is assigned.
     */
    private void buttonReSizeHelper(Button _button, int _newWidth) {
        ViewGroup.LayoutParams params = _button.getLayoutParams();

        params.width = Utility.setInDPs(this, _newWidth);

        _button.setLayoutParams(params);
    }


    /**
     * HELPER
     */
    private void createDbConection() {
        // The order matters. createDataBase copies the bundled database if the file is missing,
        // openDataBase opens it read-only, and only then can the players be queried.
        myDbHelper = new DataBaseHelper(this);
        // Create a database
        try {

            // An IOException here becomes an Error, so the activity cannot continue without the
            // database.
            myDbHelper.createDataBase();

        } catch (IOException ioe) {

            throw new Error("Unable to create database");

        }

        // Open the database
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        getAllQuestion();

    }

    private void getAllQuestion() {
        // Loads every player once, in random order, so no player repeats within a round.
        modelPlayers = myDbHelper.loadQuestion();

        gameLeaderboard = 0;
    }

    private void getQuestion() {

        //am I finished
        if (currentIndex < modelPlayers.size()) {
            // Runs while players remain; currentIndex now points at the player shown, and it is
            // incremented after the buttons are set.
            currentPlayer = modelPlayers.get(currentIndex);

            //set image
            setCurrentPlayerImage();

            //set buttons
            getAnswers();

            //++
            currentIndex++;

            //clue
            clueUsed = false;

            //hide next button
            buttonNext.setVisibility(View.INVISIBLE);
            // Both flags must be reset here, or buttonAnswerAnimation would ignore every tap on
            // the new question.
            gameState = 0;//pre-answer
            answerChosen = false;

        } else {
            // Every player was answered correctly, so the round ends as a win.
            finishGame(true);
        }
    }

    private void getAnswers() {

        // loadAnswer returns up to three players other than the current one. With the current
        // player added, the list must hold four entries for get(0) to get(3) below, so the player
        // table needs at least four rows.
        List<ModelPlayer> modelAnswers = myDbHelper.loadAnswer(currentPlayer.getPlayerId());

        //add correct answer
        modelAnswers.add(currentPlayer);

        //shuffle
        Collections.shuffle(modelAnswers);
        // The list is shuffled so that the correct name lands on a random button.
        Collections.shuffle(modelAnswers);
        Collections.shuffle(modelAnswers);

        //set buttons, and save player_id to tag property
        buttonAnswer_0.setVisibility(View.VISIBLE);
        // Each button is shown again and its background reset, because clues hide buttons and
        // decideAnswer recolours the chosen one. The tag holds the player id, which decideAnswer,
        // getCorrectButton and hideButtonForClue later read back with parseInt.
        buttonAnswer_0.setText(modelAnswers.get(0).getPlayerName());
        buttonAnswer_0.setTag(modelAnswers.get(0).getPlayerId());
        buttonAnswer_0.setBackgroundResource(R.drawable.btn_0);//default color

        buttonAnswer_1.setVisibility(View.VISIBLE);
        buttonAnswer_1.setText(modelAnswers.get(1).getPlayerName());
        buttonAnswer_1.setTag(modelAnswers.get(1).getPlayerId());
        buttonAnswer_1.setBackgroundResource(R.drawable.btn_0);//default color

        buttonAnswer_2.setVisibility(View.VISIBLE);
        buttonAnswer_2.setText(modelAnswers.get(2).getPlayerName());
        buttonAnswer_2.setTag(modelAnswers.get(2).getPlayerId());
        buttonAnswer_2.setBackgroundResource(R.drawable.btn_0);//default color

        buttonAnswer_3.setVisibility(View.VISIBLE);
        buttonAnswer_3.setText(modelAnswers.get(3).getPlayerName());
        buttonAnswer_3.setTag(modelAnswers.get(3).getPlayerId());
        buttonAnswer_3.setBackgroundResource(R.drawable.btn_0);//default color
    }

    private void setCurrentPlayerImage() {
        ImageView iV = findViewById(R.id.imageViewPlayer);

        //look up the drawable resource by name
        String playerName = "p_" + currentPlayer.getPlayerId();
        // The drawable is found by name from the player id: id 17 gives "p_17". getIdentifier
        // returns 0 when no such drawable exists.
        int imageResource = getResources().getIdentifier(playerName, "drawable", getPackageName());

        // The image is passed through a Kuwahara filter of radius 10 before it is shown.
        Picasso.with(getApplicationContext())
                .load(imageResource)
                .transform(new KuwaharaFilterTransformation(getApplicationContext(), 10))
                .into(iV);
    }

    /**
     * CLUE
     */
    public void buttonClue_Clicked(View v) {

        // Only one clue per question, and only before the answer has been judged.
        if (!clueUsed && gameState == 0) {
            // The clue type comes from the tag on the tapped clue view. 0 reveals the answer, and
            // 1 or 2 is the number of wrong buttons to hide.
            int tagValue = Integer.parseInt(v.getTag().toString());

            //hide wrong answers

            if (checkCoins(tagValue)) {
                //this is 100% true clue
                if (tagValue == 0) {
                    // Tag 0 makes the correct button blink and get judged as if tapped. The hide
                    // loop below then runs zero times.
                    used100++;
                    //try to mak animation and solve the q
                    Button b = getCorrectButton();
                    buttonAnswerAnimation(b);
                }

                int currentHide = 0;
                // Random indexes are drawn until tagValue wrong, visible buttons are hidden.
                // Because hideButtonForClue refuses the correct button and ones already hidden,
                // the loop keeps drawing until it finds a valid button, for example to hide two of
                // the three wrong buttons.
                while (currentHide < tagValue) {

                    //choose randomly
                    Random rand = new Random();
                    int index = rand.nextInt(4) + 0;//[0,3]

                    //get real object from index
                    Button b = getButton(index);

                    //make b inVisible
                    if (hideButtonForClue(b)) {
                        currentHide++;
                    }
                }

                // Set only after a paid clue succeeds. When coins are short, the alert is shown
                // and the clue stays available.
                clueUsed = true;

            } else {

                //tell user can watch video for get some coin
                showAlertVideo();
            }

        }

    }

    /**
     * Both buttons only close the dialog.
     */
    private void showAlertVideo() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You don't have enough coins,Do you wanna watch video to earn coins?");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Action for 'Yes' Button
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Action for 'NO' Button
                        dialog.cancel();
                    }
                });


        //creating alert dialog
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Turns the clue type into a price and takes that price from the user's coins: 0 costs 50, 2
     * costs 20, 1 costs 10, and anything else is free.
     */
    private boolean checkCoins(int _coinPrice) {

        if (_coinPrice == 0) {
            _coinPrice = 50;
        } else if (_coinPrice == 2) {
            _coinPrice = 20;
        } else if (_coinPrice == 1) {
            _coinPrice = 10;
        } else {
            _coinPrice = 0;
        }

        boolean state = true;

        //current coin
        int userCoin = Utility.getInstance().getCoins(this);


        // For example, tag 2 with 35 coins takes 20 and refreshes the header to 15. With 15 coins
        // nothing is taken and false is returned.
        if (userCoin >= _coinPrice) {
            Utility.getInstance().removeCoins(this, _coinPrice);
            updateHeader();

        } else {
            state = false;
        }

        return state;
    }

    /**
     * Maps 0 to 3 to the four answer buttons; callers only pass values in that range.
     */
    private Button getButton(int _index) {

        if (_index == 0) {
            return buttonAnswer_0;
        }
        if (_index == 1) {
            return buttonAnswer_1;
        }
        if (_index == 2) {
            return buttonAnswer_2;
        }
        if (_index == 3) {
            return buttonAnswer_3;
        }

        return null;
    }

    /**
     * Finds the button whose tag holds the current player's id. getAnswers always places the
     * current player on one button, so a match is expected.
     */
    private Button getCorrectButton() {
        if (Integer.parseInt(buttonAnswer_0.getTag().toString()) == currentPlayer.getPlayerId()) {
            return buttonAnswer_0;
        }
        if (Integer.parseInt(buttonAnswer_1.getTag().toString()) == currentPlayer.getPlayerId()) {
            return buttonAnswer_1;
        }
        if (Integer.parseInt(buttonAnswer_2.getTag().toString()) == currentPlayer.getPlayerId()) {
            return buttonAnswer_2;
        }
        if (Integer.parseInt(buttonAnswer_3.getTag().toString()) == currentPlayer.getPlayerId()) {
            return buttonAnswer_3;
        }

        return null;
    }


    /**
     * Hides b only if it is a wrong answer that is still visible, and reports whether it did. The
     * clue loops count only successful hides.
     */
    private boolean hideButtonForClue(Button b) {
        Boolean changedState = false;
        //fake answer
        int _fakePlayerId = Integer.parseInt(b.getTag().toString());
        //current player
        int _currentPlayerId = currentPlayer.getPlayerId();

        //check not correct answer
        if (_currentPlayerId != _fakePlayerId && b.getVisibility() == View.VISIBLE) {

            //hide this button
            b.setVisibility(View.INVISIBLE);

            changedState = true;

        }

        return changedState;
    }


    /**
     * NEXT
     */


    public void buttonNext_Clicked(View v) {


        // Next works only after a correct answer. It also re-enables the video clue for the next
        // question.
        if (gameState == 1) {
            canClue = true;
            getQuestion();
        }

    }


    /**
     * ANSWERS
     */

    public void buttonAnswer0_Clicked(final View v) {
        buttonAnswerAnimation(buttonAnswer_0);
    }

    public void buttonAnswer1_Clicked(View v) {
        buttonAnswerAnimation(buttonAnswer_1);

    }

    public void buttonAnswer2_Clicked(View v) {
        buttonAnswerAnimation(buttonAnswer_2);

    }


    public void buttonAnswer3_Clicked(View v) {
        buttonAnswerAnimation(buttonAnswer_3);

    }


    /**
     * Shared by all four answer buttons and by the reveal clue, so the first call for a question
     * wins.
     */
    private void buttonAnswerAnimation(final Button b) {

        //show correct answer
        if (gameState == 0 && !answerChosen) {
            answerChosen = true;

            // Blinks the button by fading alpha from 0 to 1 in 50 ms, reversing, and repeating
            // until decideAnswer clears the animation.
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(50); //You can manage the time of the blink with this parameter
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            b.startAnimation(anim);

            // The answer is judged after 2 s; gameState stays 0 until then, and later taps on this
            // question are ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    decideAnswer(b);
                }
            }, 2000);

        }
    }

    /**
     * Judges the blinking button by comparing its tag with the current player's id.
     */
    private void decideAnswer(Button _b) {
        //check answer
        int selectedPlayerId = Integer.parseInt(_b.getTag().toString());

        // A correct answer sets state 1 so Next works; a wrong answer sets state 2 and ends the
        // round as a loss.
        if (currentPlayer.getPlayerId() == selectedPlayerId) {
            //correct
            //set gameState
            gameState = 1;

            //change button color
            _b.setBackgroundResource(R.drawable.btn_1);

            //call correctAnswer
            correctAnswer();
        } else {
            //not correct
            //set gameState
            gameState = 2;

            //change button color
            _b.setBackgroundResource(R.drawable.btn_2);

            //finish the game
            finishGame(false);
        }

        //destroy animation
        _b.clearAnimation();
    }

    private void correctAnswer() {
        buttonNext.setVisibility(View.VISIBLE);
        // Each correct answer is worth 100 points. After three correct answers the cup shows 300.
        gameLeaderboard = gameLeaderboard + 100;

        // Utility.randomCoins adds coins for this context before the header is refreshed to show
        // them.
        Utility.getInstance().randomCoins(this);

        updateHeader();

        Boolean isInterstitialEnabled = Utility.getInstance().showAds(91);

        // At most one interstitial per activity, shown only when Utility.showAds agrees and the ad
        // has loaded.
        if (isInterstitialEnabled && interstitialCount < 1) {
            showInterstitial();
            interstitialCount++;
        }
    }

    /**
     * Shows the round score on the cup button and the stored coin balance on the coin button.
     */
    private void updateHeader() {
        buttonCup.setText(Integer.toString(gameLeaderboard));
        buttonCoins.setText(Integer.toString(Utility.getInstance().getCoins(this)));
    }

    private void finishGame(boolean _isWon) {
        goToFinish(_isWon);
    }


    /**
     * OVERRIDE
     */

    private GoogleApiClient client;

    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Game Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Connects the indexing client and records a completed view of the game page; onStop ends that
     * view and disconnects.
     */
    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Goes to the main menu and drops the round without writing any result to the Utility
     * instance.
     */
    @Override
    public void onBackPressed() {
        //if user press the back button send them back to the main menu
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Stores the score and win flag in the shared Utility instance that FinishActivity reads on
     * creation.
     */
    public void goToFinish(boolean _isWon) {

        //data
        Utility.getInstance().gameScore = gameLeaderboard;
        Utility.getInstance().gameFinished = _isWon;

        //delay
        new Handler().postDelayed(new Runnable() {
            // Runs 1 second later, so the coloured answer button stays visible before the finish
            // screen replaces this activity.
            @Override
            public void run() {

                Intent intent = new Intent(GameActivity.this, FinishActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    public void buttonVideo_Clicked(View v) {

        Log.d("[AD]", "show");

        // Shows the ad only if it has loaded; otherwise the tap just logs.
        if (videoInterstitialAd.isLoaded()) {
            videoInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

    }

    public void setupVideoInterstitial() {
        videoInterstitialAd = new InterstitialAd(this);
        videoInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_video_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts before the listener is attached. The listener is still attached before
        // any ad can be shown and closed.
        videoInterstitialAd.loadAd(adRequest);

        //after the video is closed, give the clue and load the next video ad
        videoInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }


            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.

                //do clue
                if (canClue && !clueUsed) {
                    // clue() hides two wrong buttons as the reward for watching the video. It is
                    // this question's one clue, so no later clue finds too few wrong buttons.
                    canClue = false;
                    clueUsed = true;
                    clue();
                }

                // An interstitial shows once per load, so another one is requested after each
                // close.
                videoInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when when the user has left the app.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
        });

    }

    /**
     * Hides two wrong buttons chosen at random. The loop ends because three wrong buttons exist
     * and the clueUsed guard keeps earlier clues from having hidden any.
     */
    private void clue() {

        int currentHide = 0;
        while (currentHide < 2) {

            //choose randomly
            Random rand = new Random();
            int index = rand.nextInt(4) + 0;//[0,3]

            //get real object from index
            Button b = getButton(index);

            //make b inVisible
            if (hideButtonForClue(b)) {
                currentHide++;
            }
        }

    }

    public void setupInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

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

}
