/*
 * Drives a real game through GameActivityTest's helpers to get the Intent that GameActivity starts
 * when a game ends. Each test then builds FinishActivity from that Intent and checks its title,
 * its new and best score texts, its two buttons, the back key and its interstitial ad. endOfGame
 * has to run before finish, because the screen reads only what GameActivity put in the Intent.
 * Delays run on Robolectric's simulated main looper, so idle moves the clock forward instead of
 * waiting.
 */
package net.belmeren.guessworldcupfootballplayer;

import static net.belmeren.guessworldcupfootballplayer.GameActivityTest.answerRightAndGoOn;
import static net.belmeren.guessworldcupfootballplayer.GameActivityTest.idle;
import static net.belmeren.guessworldcupfootballplayer.GameActivityTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {

    /** Plays a game of that many right answers, then one wrong unless all were right. */
    private static Intent endOfGame(int rightAnswers) {
        GameActivity game = startGame();
        for (int i = 0; i < rightAnswers; i++) {
            answerRightAndGoOn(game);
        }
        // Eight right answers win a game, as eightRightAnswersWinTheGame checks. Only a shorter
        // run needs a wrong tap to end it.
        if (rightAnswers < 8) {
            GameActivityTest.wrong(game).performClick();
            // 2000 ms lets the delayed reveal of the wrong answer run.
            idle(2000);
        }
        // The extra 1000 ms lets GameActivity's delayed launch of FinishActivity happen, as
        // wrongAnswerEndsTheGame also shows.
        idle(1000);
        // The Intent taken here is the one aimed at FinishActivity, with whatever result
        // GameActivity attached.
        return shadowOf(game).getNextStartedActivity();
    }

    private static FinishActivity finish(Intent intent) {
        // setup takes the activity through its lifecycle up to resumed and visible, so the texts
        // are filled in before the test reads them.
        return Robolectric.buildActivity(FinishActivity.class, intent).setup().get();
    }

    private static String opened(Activity activity) {
        // Each call takes the next launch that has not been read yet, so several launches from one
        // screen are checked in the order they happened.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void titleTellsAWonGameFromALostOne() {
        // A full run of eight is a win: green "congratulations". A run with no right answer gets
        // red "Game Over".
        FinishActivity won = finish(endOfGame(8));
        assertEquals("congratulations", won.textviewTitle.getText().toString());
        assertEquals(Color.GREEN, won.textviewTitle.getCurrentTextColor());
        FinishActivity lost = finish(endOfGame(0));
        assertEquals("Game Over", lost.textviewTitle.getText().toString());
        assertEquals(Color.RED, lost.textviewTitle.getCurrentTextColor());
    }

    @Test
    public void onlyAHigherScoreBecomesTheBest() {
        // One right answer scores 100, which becomes the best. The later score of 0 is shown as
        // the new score but leaves the shown best and the stored leaderboard value at 100.
        FinishActivity first = finish(endOfGame(1));
        assertEquals("100", first.textviewNew.getText().toString());
        assertEquals("100", first.textviewBest.getText().toString());
        FinishActivity second = finish(endOfGame(0));
        assertEquals("0", second.textviewNew.getText().toString());
        assertEquals("100", second.textviewBest.getText().toString());
        assertEquals(100, Utility.getInstance().getLeaderboard(second));
    }

    @Test
    public void buttonsAndBackLeaveTheScreen() {
        // One Intent serves three fresh screens, one for each way out, because each screen can
        // only be left once.
        Intent end = endOfGame(0);
        FinishActivity screen = finish(end);
        screen.buttonMainMenu.performClick();
        assertEquals(MainActivity.class.getName(), opened(screen));

        screen = finish(end);
        // Non-default values are set first so that the reset checked below can only come from the
        // Play again tap.
        Utility.gameFinished = true;
        Utility.gameScore = 300;
        screen.buttonPlayAgain.performClick();
        assertEquals(GameActivity.class.getName(), opened(screen));
        assertFalse(Utility.gameFinished);
        assertEquals(0, Utility.gameScore);

        screen = finish(end);
        // Back leads to the main menu, the same place as the Main menu button.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), opened(screen));
    }

    @Test
    public void interstitialLoadsAndShowsWhenAllowed() {
        Intent end = endOfGame(0);
        FinishActivity screen = finish(end);
        // showAds(50) allows it about half the time: 40 refusals in a row come less than once in 10^11.
        for (int i = 0; i < 40 && screen.mInterstitialAd == null; i++) {
            // Rebuild the screen until one build gets an ad object.
            screen = finish(end);
        }
        assertNotNull(screen.mInterstitialAd);
        // InterstitialAd.loadAd sets the loaded flag and show() clears it. A screen that loads and
        // then shows its ad therefore ends with isLoaded false, which is what this checks.
        assertFalse(screen.mInterstitialAd.isLoaded());
    }
}
