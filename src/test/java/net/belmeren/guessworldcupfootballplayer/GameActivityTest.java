/*
 * Tests GameActivity through its real widgets. startGame reaches it the way a player does, through
 * MainActivity's Start button. The helpers find the right answer, or a visible wrong one, by
 * comparing each button's Integer tag with the asked player's id. Tests tap answers, the clue
 * buttons (found by the tags "0", "1", "2") and the video button, then read back score, coins,
 * hidden buttons, backgrounds and the next screen. Delayed work is moved forward with idle on the
 * main looper. Several helpers are package-visible so that FinishActivityTest can play whole
 * games.
 */
package net.belmeren.guessworldcupfootballplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /** Opens the main menu, as the launcher does, and taps Start. */
    static GameActivity startGame() {
        // Going through the menu matters: its Start tap resets Utility's static game state, and
        // the first launch grants the 300 starting coins.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.buttonStart).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    static void idle(long millis) {
        // idleFor moves the simulated clock forward and runs every posted task that falls due in
        // that span, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Button[] answers(GameActivity game) {
        return new Button[]{game.buttonAnswer_0, game.buttonAnswer_1, game.buttonAnswer_2, game.buttonAnswer_3};
    }

    private static Button correct(GameActivity game) {
        for (Button b : answers(game)) {
            // The tag holds a player id as an Integer, and unboxing compares it by value. If no
            // button matches, the AssertionError below fails the test.
            if ((Integer) b.getTag() == game.currentPlayer.getPlayerId()) {
                return b;
            }
        }
        throw new AssertionError("no button holds the asked player");
    }

    static void answerRightAndGoOn(GameActivity game) {
        correct(game).performClick();
        // 2000 ms lets the reveal finish and shows the Next button, which must be visible before
        // the tap counts.
        idle(2000);
        game.buttonNext.performClick();
    }

    static Button wrong(GameActivity game) {
        for (Button b : answers(game)) {
            // Buttons hidden by a clue or the video are skipped, so a tap always lands on a button
            // the player could see.
            if (b != correct(game) && b.getVisibility() == View.VISIBLE) {
                return b;
            }
        }
        throw new AssertionError("no wrong answer left");
    }

    private static int hidden(GameActivity game) {
        int count = 0;
        for (Button b : answers(game)) {
            if (b.getVisibility() != View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    private static void assertBackground(int drawable, Button b) {
        // Drawables loaded from the same resource share a ConstantState. A newly loaded drawable
        // is never the same object as the background, so the states are compared instead.
        assertSame(b.getResources().getDrawable(drawable, null).getConstantState(), b.getBackground().getConstantState());
    }

    private static int coins(GameActivity game) {
        return Utility.getInstance().getCoins(game);
    }

    private static void clue(GameActivity game, String tag) {
        game.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    @Test
    public void opensWithThePlayerAndFourNames() throws Exception {
        GameActivity game = startGame();
        // The player image comes from a background loader. Real sleeps give it time, and idle lets
        // the main thread deliver it. The loop stops after 20 rounds or once the image is set.
        for (int i = 0; i < 20 && ((ImageView) game.findViewById(R.id.imageViewPlayer)).getDrawable() == null; i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertNotNull(((ImageView) game.findViewById(R.id.imageViewPlayer)).getDrawable());
        boolean named = false;
        for (Button b : answers(game)) {
            // |= keeps the flag true once any of the four buttons shows the asked name.
            named |= b.getText().toString().equals(game.currentPlayer.getPlayerName());
        }
        assertTrue(named);
        // A new game starts with a score of 0 and the 300 coins from the first launch.
        assertEquals("0", game.buttonCup.getText().toString());
        assertEquals("300", game.buttonCoins.getText().toString());
    }

    @Test
    public void rightAnswerScoresAndNextAsksAnother() {
        GameActivity game = startGame();
        ModelPlayer first = game.currentPlayer;
        Button b = correct(game);
        b.performClick();
        // A second tap on the answer and a tap on a wrong answer after answering must change
        // nothing: the score stays 100, not 200, and the background stays btn_1.
        b.performClick();
        wrong(game).performClick();
        // Next stays hidden until the 2000 ms reveal is over.
        assertEquals(View.INVISIBLE, game.buttonNext.getVisibility());
        idle(2000);
        assertBackground(R.drawable.btn_1, b);
        assertEquals("100", game.buttonCup.getText().toString());
        assertEquals(View.VISIBLE, game.buttonNext.getVisibility());
        game.buttonNext.performClick();
        // Next asks a different player.
        assertTrue(game.currentPlayer.getPlayerId() != first.getPlayerId());
        assertEquals(View.INVISIBLE, game.buttonNext.getVisibility());
    }

    @Test
    public void wrongAnswerEndsTheGame() {
        GameActivity game = startGame();
        answerRightAndGoOn(game);
        // After one right answer, a wrong one on the second question ends the game.
        Button b = wrong(game);
        b.performClick();
        idle(2000);
        assertBackground(R.drawable.btn_2, b);
        idle(1000);
        assertEquals(FinishActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Utility.gameFinished);
        // gameFinished false marks a loss, and the score keeps the 100 from the first question.
        assertEquals(100, Utility.gameScore);
    }

    @Test
    public void eightRightAnswersWinTheGame() {
        GameActivity game = startGame();
        for (int i = 0; i < 8; i++) {
            answerRightAndGoOn(game);
        }
        idle(1000);
        assertEquals(FinishActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // gameFinished true marks a win, and 8 answers × 100 gives 800.
        assertTrue(Utility.gameFinished);
        assertEquals(800, Utility.gameScore);
    }

    @Test
    public void cluesTakeTheirPriceOncePerQuestion() {
        GameActivity game = startGame();
        // Clue "1" costs 10 coins (300 → 290) and hides one wrong answer.
        clue(game, "1");
        assertEquals(290, coins(game));
        assertEquals("290", game.buttonCoins.getText().toString());
        assertEquals(1, hidden(game));
        // A second clue on the same question is refused: no charge, and still only one button is
        // hidden.
        clue(game, "2");
        assertEquals(290, coins(game));
        assertEquals(1, hidden(game));
        correct(game).performClick();
        idle(2000);
        Utility.getInstance().setCoins(game, 100);
        // Once the question is answered, a clue is free and does nothing: the coins stay at 100.
        clue(game, "1");
        assertEquals(100, coins(game));
        game.buttonNext.performClick();

        // On a new question clue "2" costs 20 (100 → 80) and hides two wrong answers.
        clue(game, "2");
        assertEquals(80, coins(game));
        assertEquals(2, hidden(game));
        answerRightAndGoOn(game);

        Utility.getInstance().setCoins(game, 80);
        // Clue "0" costs 50 (80 → 30) and answers for the player: after 2000 ms the right button
        // turns btn_1 and Next appears with no tap.
        clue(game, "0");
        assertEquals(30, coins(game));
        Button b = correct(game);
        idle(2000);
        assertBackground(R.drawable.btn_1, b);
        assertEquals(View.VISIBLE, game.buttonNext.getVisibility());
        game.buttonNext.performClick();

        Utility.getInstance().setCoins(game, 40);
        // With 40 coins, less than the 50 that clue "0" costs, nothing is charged or hidden. An
        // alert dialog is shown instead, and Next stays hidden.
        clue(game, "0");
        assertEquals(40, coins(game));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, hidden(game));
        assertEquals(View.INVISIBLE, game.buttonNext.getVisibility());
    }

    @Test
    public void videoHidesTwoWrongAnswersOncePerQuestion() {
        GameActivity game = startGame();
        // The video is free and hides two wrong answers, leaving the right one visible.
        game.findViewById(R.id.buttonVideo).performClick();
        assertEquals(2, hidden(game));
        assertEquals(View.VISIBLE, correct(game).getVisibility());
        // A second video tap on the same question hides nothing more. It also counts as the
        // question's clue, so clue "1" afterwards charges nothing and coins stay at 300.
        game.findViewById(R.id.buttonVideo).performClick();
        assertEquals(2, hidden(game));
        clue(game, "1");
        assertEquals(300, coins(game));
        answerRightAndGoOn(game);

        clue(game, "2");
        // After clue "2" hid two buttons, the video leaves the count at two.
        game.findViewById(R.id.buttonVideo).performClick();
        assertEquals(2, hidden(game));
    }

    @Test
    public void backOpensTheMainMenu() {
        GameActivity game = startGame();
        // Back from a game opens the main menu.
        game.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answersLeaveOutTheAskedPlayerAndCoinsStopAtZero() throws Exception {
        GameActivity game = startGame();
        // A game has 8 questions, and each question gets 3 wrong answers drawn from other players.
        List<ModelPlayer> players = game.myDbHelper.loadQuestion();
        assertEquals(8, players.size());
        for (ModelPlayer asked : players) {
            List<ModelPlayer> answers = game.myDbHelper.loadAnswer(asked.getPlayerId());
            assertEquals(3, answers.size());
            for (ModelPlayer answer : answers) {
                assertTrue(answer.getPlayerId() != asked.getPlayerId());
            }
        }
        Utility.getInstance().setCoins(game, 30);
        // Removing 50 from 30 coins stops at 0 instead of going negative.
        Utility.getInstance().removeCoins(game, 50);
        assertEquals(0, coins(game));
    }
}
