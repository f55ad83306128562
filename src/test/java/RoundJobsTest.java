/*
 * Plays scripted rounds and checks what follows them: scoring, the duck, the pause menu, the
 * initials screen, submitting scores and the local table. The MIDlet starts once for the class,
 * and each test begins with Game.newRound, which works from the main menu, the game-over menu or
 * the screens after a round. A round ends in the same way each time: jump, then catchBone moves
 * bones into the puppy's path, then the test waits for state 7, the initials screen. Tests that
 * submit point the JVM's HTTP proxy at a local server through Game.scoreServer. Some tests call
 * the canvas's private insertHighScore or HighScores.submit directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** A round of play and what follows it: pause, initials, submitting or keeping the score. */
public class RoundJobsTest {

    @BeforeClass
    public static void mainMenu() {
        Game.toMainMenu();
    }

    @Test
    public void eachCatchScoresMoreAndTheLandingOpensTheInitialsScreen() {
        Game.newRound();
        int best = ((Score) Game.get(Game.canvas, "bestScore")).getScore();
        Game.jump();
        Game.catchBone();
        // The first catch pays 5 and the second 10, so the total goes from 5 to 15.
        assertEquals(5, Game.get(Game.canvas, "score"));
        Game.catchBone();
        assertEquals(15, Game.get(Game.canvas, "score"));
        Game.waitFor(() -> Game.state() == 7);

        Score current = (Score) Game.get(Game.canvas, "currentScore");
        assertEquals(15, current.getScore());
        // Feet is the round's highest altitude divided by ten with the remainder dropped; for
        // example an altitude of 67 gives 6.
        assertTrue(current.getFeet() >= 6);
        assertEquals((Integer) Game.get(Game.canvas, "maxAltitude") / 10, current.getFeet());
        // The flag must be set exactly when 15 beats the best score held before the round.
        assertEquals(15 > best, Game.get(Game.canvas, "newHighScore"));
    }

    @Test
    public void theDuckComesOnlyAfterACatchAndPaysTwiceTheStep() {
        Game.newRound();
        // Setting the countdown to 1 before any catch must not bring the duck: after 200 ms it is
        // still inactive, and it appears only after a bone is caught.
        Game.set(Game.canvas, "duckCountdown", 1);
        Game.sleep(200);
        assertFalse((Boolean) Game.get(Game.canvas, "duckActive"));
        Game.jump();
        Game.catchBone();
        Game.waitFor(() -> (Boolean) Game.get(Game.canvas, "duckActive"));
        Puppy puppy = (Puppy) Game.get(Game.canvas, "puppy");
        Duck duck = (Duck) Game.get(Game.canvas, "duck");
        // The duck is placed centred over the puppy, 30 pixels above it, so the climbing puppy
        // reaches it.
        duck.setX(puppy.getX() - duck.getWidth() / 2);
        duck.setY(puppy.getY() - 30);
        Game.waitFor(() -> !(Boolean) Game.get(Game.canvas, "duckActive"));
        // The first bone pays 5 and the duck pays twice the current step of 10, giving 25; the
        // step itself stays at 10.
        assertEquals(5 + 2 * 10, Game.get(Game.canvas, "score"));
        assertEquals(10, Game.get(Game.canvas, "scoreStep"));
        Game.waitFor(() -> Game.state() == 7);
    }

    @Test
    public void theMenuButtonPausesAndEachPauseButtonWorks() {
        Game.newRound();
        Game.jump();
        Game.catchBone();
        // The menu button opens the pause menu, state 9, and each screen reached from it must
        // return there on its back or off button.
        Game.tap("menuButton", () -> Game.state() == 9);
        Game.tap("pauseSettingsButton", () -> Game.state() == 2);
        Game.tap("vibrateOffButton", () -> Game.state() == 9);
        Game.tap("pauseHelpButton", () -> Game.state() == 3);
        Game.tap("backButton", () -> Game.state() == 9);
        Game.tap("pauseAboutButton", () -> Game.state() == 10);
        Game.tap("backButton", () -> Game.state() == 9);
        Game.tap("resumeButton", () -> Game.state() == 5);
        Game.tap("menuButton", () -> Game.state() == 9);
        // Start over must begin a fresh round at once, with no score and the puppy on the ground.
        Game.tap("startOverButton", () -> Game.state() == 5);
        assertEquals(0, Game.get(Game.canvas, "score"));
        assertFalse((Boolean) Game.get(Game.canvas, "flying"));
        Game.jump();
        Game.catchBone();
        Game.waitFor(() -> Game.state() == 7);
    }

    @Test
    public void submitSendsTheInitialsAndShowsTheServersList() throws Exception {
        playToInitials();
        InitialsSpinner spinner = (InitialsSpinner) Game.get(Game.canvas, "initialsSpinner");
        // The spinner is set to "zaa", so each press below changes exactly one letter from a known
        // value.
        spinner.setInitials(new int[] {25, 0, 0});
        // Up on the first letter wraps z to a, down on the second wraps a to z, and the third
        // letter's up arrow, even at its left edge, steps that letter alone.
        Game.press(83, 100, () -> spinner.getInitials().equals("aaa"));
        Game.press(103, 150, () -> spinner.getInitials().equals("aza"));
        int third = (Integer) Game.get(Game.get(spinner, "thirdSpinner"), "x");
        Game.press(third, 100, () -> spinner.getInitials().equals("azb"));
        Score current = (Score) Game.get(Game.canvas, "currentScore");
        String initials = spinner.getInitials();
        // The server's reply is a comma-separated list of "initials score feet" rows, with the
        // player's row second.
        String[] reply = {"zzz 900 90," + initials + " " + current.getScore() + " " + current.getFeet(), null};
        HttpServer server = Game.scoreServer(reply);
        try {
            Game.tap("submitScoreButton", () -> Game.state() == 8);
        } finally {
            server.stop(0);
        }
        // The request's query must carry the game id and the player's initials, score and feet, in
        // this order.
        assertEquals("type=submit&id=pupup&initials=" + initials + "&score=" + current.getScore() + "&feet=" + current.getFeet(), reply[1]);
        Vector<?> list = (Vector<?>) Game.get(Game.canvas, "highScores");
        // The table now holds exactly the server's two rows, with the player's score second.
        assertEquals(2, list.size());
        assertTrue(((Score) list.elementAt(1)).equal(current));
        // The player's row, the second under the title, is drawn in red, and the first is not.
        int row = Font.getFont(0, 1, Font.SIZE_SMALL).getHeight();
        // The red band sits two rows below y 49, on the player's row.
        Game.waitFor(() -> Game.hasRed(49 + 2 * row, row));
        assertFalse(Game.hasRed(49 + row, row));
    }

    @Test
    public void submitWithTheServerDownKeepsTheScoreInTheLocalTable() throws Exception {
        playToInitials();
        // The server is started and stopped at once, so the proxy setting points at a closed port
        // and the submission fails.
        Game.scoreServer(new String[2]).stop(0);
        Game.tap("submitScoreButton", () -> Game.state() == 8);
        assertTrue(((Vector<?>) Game.get(Game.canvas, "highScores")).contains(Game.get(Game.canvas, "currentScore")));
    }

    @Test
    public void backOnTheInitialsScreenKeepsTheScoreLocally() {
        playToInitials();
        // Back from the initials screen adds the score to the local table and shows the scores
        // screen, state 8.
        Game.tap("backButton", () -> Game.state() == 8);
        Vector<?> list = (Vector<?>) Game.get(Game.canvas, "highScores");
        assertTrue(list.contains(Game.get(Game.canvas, "currentScore")));
        // Every pair of neighbouring rows must be in order from highest score to lowest.
        for (int i = 1; i < list.size(); i++) {
            assertTrue(((Score) list.elementAt(i - 1)).getScore() >= ((Score) list.elementAt(i)).getScore());
        }
        // Found in the table, the score gets no "???" row.
        Game.waitFor(() -> (Boolean) Game.get(Game.canvas, "scoreSubmitted"));
    }

    @Test
    public void theLocalTableKeepsTheTenHighestHighestFirst() {
        Vector<Score> table = new Vector<>();
        // The table holds 100, 90 and so on down to 10: ten rows, already full.
        for (int i = 10; i >= 1; i--) {
            table.addElement(new Score("abc", i * 10, i));
        }
        Object saved = Game.get(Game.canvas, "highScores");
        Object savedScore = Game.get(Game.canvas, "currentScore");
        Game.set(Game.canvas, "highScores", table);
        try {
            Score tie = new Score("tie", 50, 1);
            Game.set(Game.canvas, "currentScore", tie);
            Game.call(Game.canvas, "insertHighScore");
            assertEquals(10, table.size());
            // A tie goes ahead of the equal score already in the table: 50 lands at index 5, where
            // the old 50 stood, and the old last row of 10 drops off.
            assertSame(tie, table.elementAt(5));
            assertEquals(20, table.lastElement().getScore());

            Game.set(Game.canvas, "currentScore", new Score("low", 5, 1));
            Game.call(Game.canvas, "insertHighScore");
            assertEquals(10, table.size());
            // A score below the lowest row leaves the full table unchanged.
            assertEquals(20, table.lastElement().getScore());

            table.removeAllElements();
            Game.call(Game.canvas, "insertHighScore");
            // An empty table takes any score as its only row.
            assertEquals(1, table.size());
        } finally {
            // The canvas's own table and score are put back even on failure, since later tests in
            // this class use them.
            Game.set(Game.canvas, "highScores", saved);
            Game.set(Game.canvas, "currentScore", savedScore);
        }
    }

    @Test
    public void submitReadsTheServersListAndTellsWhetherTheScoreMadeIt() throws Exception {
        Score mine = new Score("abc", 30, 4);
        StringBuilder others = new StringBuilder("zzz 99 9");
        for (int i = 0; i < 8; i++) {
            others.append(",yyy 90 9");
        }
        Vector<Score> list = new Vector<>();
        // Nine other rows plus the player's own row make ten, the most the list keeps.
        String[] reply = {others + ",abc 30 4", null};
        HttpServer server = Game.scoreServer(reply);
        try {
            assertTrue(HighScores.submit(mine, list));
            // The list holds ten rows after each successful call, so a call replaces the list
            // rather than adding to it.
            assertEquals(10, list.size());
            assertEquals("zzz", list.firstElement().getInitials());
            assertEquals(99, list.firstElement().getScore());
            assertEquals(9, list.firstElement().getFeet());

            reply[0] = others + ",xxx 80 9";
            // A reply that lacks the player's row makes submit return false.
            assertFalse(HighScores.submit(mine, list));

            // Here the reply has eleven rows with the player's last: the list keeps the first ten,
            // ending with xxx, and submit still returns true.
            reply[0] = others + ",xxx 80 9,abc 30 4";
            assertTrue(HighScores.submit(mine, list));
            assertEquals(10, list.size());
            assertEquals("xxx", list.lastElement().getInitials());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theGameOverMenuReachesEveryScreenAndSubmitsTheBestOnce() throws Exception {
        playToInitials();
        Game.tap("backButton", () -> Game.state() == 8);
        // Back from the scores screen leads to the game-over menu, state 6, and each of its
        // buttons must return there.
        Game.tap("backButton", () -> Game.state() == 6);
        Game.tap("titleViewButton", () -> Game.state() == 8);
        Game.tap("backButton", () -> Game.state() == 6);
        Game.tap("titleSettingsButton", () -> Game.state() == 2);
        Game.tap("vibrateOffButton", () -> Game.state() == 6);
        Game.tap("titleHelpButton", () -> Game.state() == 3);
        Game.tap("backButton", () -> Game.state() == 6);
        Game.tap("titleAboutButton", () -> Game.state() == 10);
        Game.tap("backButton", () -> Game.state() == 6);

        boolean[] flags = (boolean[]) Game.get(Game.canvas, "saveFlags");
        // Clearing the flag makes the best score count as unsent, so the submit button sends it.
        flags[0] = false;
        Score best = (Score) Game.get(Game.canvas, "bestScore");
        String[] reply = {"abc 1 1", null};
        HttpServer server = Game.scoreServer(reply);
        try {
            Game.tap("submitButton", () -> Game.state() == 7);
            Game.tap("submitScoreButton", () -> Game.state() == 8);
            // The game-over menu submits the best score and feet, and the flag is then set.
            assertTrue(reply[1].endsWith("&score=" + best.getScore() + "&feet=" + best.getFeet()));
            assertTrue(flags[0]);
            reply[1] = null;
            Game.tap("backButton", () -> Game.state() == 6);
            Game.tap("submitButton", () -> Game.state() == 7);
            Game.tap("submitScoreButton", () -> Game.state() == 8);
            // With the flag set, a second submission sends no request at all.
            assertNull(reply[1]);
        } finally {
            server.stop(0);
        }
        Game.tap("backButton", () -> Game.state() == 6);
        // The title start button on the game-over menu must begin a new round that plays through
        // to the initials screen.
        Game.tap("titleStartButton", () -> Game.state() == 5);
        Game.jump();
        Game.catchBone();
        Game.waitFor(() -> Game.state() == 7);
    }

    /**
     * Plays one round through a single catch and waits for the initials screen that follows the
     * landing.
     */
    private static void playToInitials() {
        Game.newRound();
        Game.jump();
        Game.catchBone();
        Game.waitFor(() -> Game.state() == 7);
    }
}
