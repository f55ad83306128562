/*
 * Checks the MIDlet's lifecycle inside the emulator: the splash-to-menu sequence, pause and resume
 * by the host, quit, and what RecordManager writes and reads back. All tests in this class share
 * one running MIDlet through Game. Each test starts it with Game.start, which does nothing if it
 * is already running, or uses Game.restart when it needs a new instance. The pause and quit tests
 * read the store named "pup" straight after the host call, which shows the game saves there at
 * that moment.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start, pause and resume by the host, quit, and the data kept in the record store between starts. */
public class LifecycleTest {

    @Test
    public void theSplashShowsForTwoSecondsThenSettingsThenTheMainMenu() {
        // Game.start launches only once, so restart is what gives a new instance whose splash
        // begins now; a MIDlet shared with earlier tests may already be past the splash.
        Game.start();
        Game.restart();
        // The clock starts when restart returns, not at the splash's first frame, so the later
        // check allows 1800 ms rather than the full two seconds.
        long shown = System.currentTimeMillis();
        Game.waitFor(() -> Game.state() == 1);
        // Frame pixel (120, 60) must match the title image's top-left colour, which shows the
        // splash has drawn it.
        assertEquals(Game.colour("/images/navigation/title.png"), Game.pixel(120, 60));
        // A tap during the splash, before the puppy exists, is let go.
        Game.canvas.pointerReleased(120, 200);
        Game.waitFor(() -> Game.state() == 2);
        assertTrue(System.currentTimeMillis() - shown >= 1800);
        // The duck is the last thing built from the images.
        assertNotNull(Game.get(Game.canvas, "duck"));
        Game.tap("vibrateOffButton", () -> Game.state() == 4);
    }

    @Test
    public void pauseStopsTheLoopAndStartResumesItOnANewThread() throws Exception {
        Game.toMainMenu();
        // The loop thread is read before pausing so the test can join it; if it is still alive
        // after a one-second join, pauseApp did not end the loop.
        Thread before = (Thread) Game.get(Game.canvas, "thread");
        MIDletBridge.getMIDletAccess(Game.midlet).pauseApp();
        before.join(1000);
        assertFalse(before.isAlive());
        // startApp must put a new Thread in the field, and the help and back taps then show that
        // new loop handles input.
        MIDletBridge.getMIDletAccess(Game.midlet).startApp();
        Thread after = (Thread) Game.get(Game.canvas, "thread");
        assertNotSame(before, after);
        Game.tap("helpButton", () -> Game.state() == 3);
        Game.tap("backButton", () -> Game.state() == 4);
    }

    @Test
    public void pauseSavesTheDataAndTheNextStartReadsItBack() {
        Game.toMainMenu();
        // Each saved value is set by reflection to something a fresh start would not hold, so
        // reading it back proves the save; letters count from a as 0, so initials 1, 2, 25 come
        // back as "bcz" on the spinner.
        int[] initials = (int[]) Game.get(Game.canvas, "initials");
        initials[0] = 1;
        initials[1] = 2;
        initials[2] = 25;
        Score best = (Score) Game.get(Game.canvas, "bestScore");
        best.setInitials("bcz");
        best.setScore(40);
        best.setFeet(7);
        ((boolean[]) Game.get(Game.canvas, "saveFlags"))[0] = true;
        Vector<Score> table = (Vector<Score>) Game.get(Game.canvas, "highScores");
        table.removeAllElements();
        table.addElement(new Score("bcz", 40, 7));
        table.addElement(new Score("xyz", 10, 2));
        // Only this call can have written the record, so the store holds these values as soon as
        // it returns.
        MIDletBridge.getMIDletAccess(Game.midlet).pauseApp();

        int[] readInitials = new int[3];
        boolean[] readFlags = new boolean[1];
        Score readBest = new Score("", 0, 0);
        Vector<Score> readTable = new Vector<>();
        // open fills the arrays, score and vector passed in, and returns whether a record was
        // read.
        assertTrue(RecordManager.open("pup", readInitials, readFlags, readBest, readTable));
        assertArrayEquals(new int[] {1, 2, 25}, readInitials);
        assertTrue(readFlags[0]);
        assertTrue(readBest.equal(best));
        assertEquals(2, readTable.size());
        assertTrue(readTable.elementAt(1).equal(new Score("xyz", 10, 2)));

        // The new instance must load the same record when it starts; state 2 is awaited because
        // the splash passes first.
        Game.restart();
        Game.waitFor(() -> Game.state() == 2);
        assertEquals("bcz", ((InitialsSpinner) Game.get(Game.canvas, "initialsSpinner")).getInitials());
        assertTrue(((Score) Game.get(Game.canvas, "bestScore")).equal(best));
        assertTrue(((boolean[]) Game.get(Game.canvas, "saveFlags"))[0]);
        assertEquals(2, ((Vector<?>) Game.get(Game.canvas, "highScores")).size());
    }

    @Test
    public void quitSavesAndTellsTheHostTheMidletIsDestroyed() {
        Game.toMainMenu();
        ((Score) Game.get(Game.canvas, "bestScore")).setScore(77);
        // Quit counts as done once the current MIDlet is no longer a Midlet; the store is read
        // straight after, so the save must come before that.
        Game.tap("quitButton", () -> !(MIDletBridge.getCurrentMIDlet() instanceof Midlet));
        Score saved = new Score("", 0, 0);
        assertTrue(RecordManager.open("pup", new int[3], new boolean[1], saved, new Vector<Score>()));
        assertEquals(77, saved.getScore());
        // Leaves a running MIDlet for the tests that follow in this class.
        Game.restart();
    }

    @Test
    public void theRecordLayoutReadsBackAfterSaveAndOverwrite() {
        Game.start();
        int[] initials = new int[3];
        boolean[] flags = new boolean[1];
        Score score = new Score("", 0, 0);
        Vector<Score> table = new Vector<>();
        // A new, empty store has no record to read, nor one to overwrite.
        assertFalse(RecordManager.open("layout", initials, flags, score, table));
        // The failed read leaves the store closed, so it can be deleted.
        assertTrue(RecordManager.deleteRecordStore("layout"));
        // overwrite also reports false when there is no record to replace.
        assertFalse(RecordManager.overwrite("layout", new int[3], new boolean[1], score, table));

        Vector<Score> written = new Vector<>();
        written.addElement(new Score("abc", 30, 4));
        written.addElement(new Score("def", 20, 3));
        assertTrue(RecordManager.save("layout", new int[] {1, 2, 3}, new boolean[] {true}, new Score("abc", 30, 4), written));
        assertTrue(RecordManager.open("layout", initials, flags, score, table));
        assertArrayEquals(new int[] {1, 2, 3}, initials);
        assertTrue(flags[0]);
        assertTrue(score.equal(new Score("abc", 30, 4)));
        assertEquals(2, table.size());
        assertTrue(table.elementAt(1).equal(new Score("def", 20, 3)));

        // The overwrite with an empty table must replace the whole record: every field and the
        // table size come back as this call wrote them.
        assertTrue(RecordManager.overwrite("layout", new int[] {4, 5, 6}, new boolean[] {false}, new Score("ghi", 50, 6), new Vector<Score>()));
        // Emptied first so the size checked counts only what this read adds.
        table.removeAllElements();
        assertTrue(RecordManager.open("layout", initials, flags, score, table));
        assertArrayEquals(new int[] {4, 5, 6}, initials);
        assertFalse(flags[0]);
        assertTrue(score.equal(new Score("ghi", 50, 6)));
        assertEquals(0, table.size());
    }

    @Test
    public void aStoreThatExistsCanBeDeleted() {
        Game.start();
        RecordManager.save("gone", new int[3], new boolean[1], new Score("", 0, 0), new Vector<Score>());
        assertTrue(RecordManager.recordStoreExists("gone"));
        assertTrue(RecordManager.deleteRecordStore("gone"));
        assertFalse(RecordManager.recordStoreExists("gone"));
        // Deleting a store that is already gone reports false rather than throwing.
        assertFalse(RecordManager.deleteRecordStore("gone"));
    }
}
