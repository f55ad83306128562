/*
 * Checks the sprites' frame cycles and hit boxes and how scores compare, without playing a round.
 * The sprites are built from blank images of chosen sizes, and their private frameIndex is read by
 * reflection after each animation step. The emulator must be started first, because images need
 * its device.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules play rests on: the sprites' frame cycles and hit boxes, and how scores compare. */
public class SpriteRulesTest {

    @BeforeClass
    public static void emulator() {
        // Images need the emulator's device.
        Game.start();
    }

    private static Image[] frames(int count, int width, int height) {
        Image[] frames = new Image[count];
        for (int i = 0; i < count; i++) {
            frames[i] = Image.createImage(width, height);
        }
        return frames;
    }

    private static int frame(Object sprite) {
        return (Integer) Game.get(sprite, "frameIndex");
    }

    @Test
    public void thePuppyRunsAndFliesThroughItsOwnFramesForEachDirection() {
        Puppy puppy = new Puppy(50, 390, frames(14, 30, 30), 0);
        // The puppy starts on frame 0 facing right, so running cycles 1 to 4 and back to 0.
        int[] right = {1, 2, 3, 4, 0};
        for (int expected : right) {
            puppy.run();
            assertEquals(expected, frame(puppy));
        }
        puppy.fly();
        // Flying to the right alternates frames 5 and 12.
        assertEquals(5, frame(puppy));
        puppy.fly();
        assertEquals(12, frame(puppy));
        puppy.fly();
        assertEquals(5, frame(puppy));

        puppy.setDirection(puppy.LEFT_DIRECTION);
        puppy.fly();
        // Facing left, flying alternates 11 and 13, and running cycles 6 to 10.
        assertEquals(11, frame(puppy));
        puppy.fly();
        assertEquals(13, frame(puppy));
        int[] left = {6, 7, 8, 9, 10, 6};
        for (int expected : left) {
            puppy.run();
            assertEquals(expected, frame(puppy));
        }

        // After setDelay each frame is held for delay + 1 calls.
        puppy.setDelay(1);
        puppy.run();
        // With a delay of 1, the first run keeps frame 6 and the second moves on to 7.
        assertEquals(6, frame(puppy));
        puppy.run();
        assertEquals(7, frame(puppy));
    }

    @Test
    public void theDuckFlapsBetweenTheTwoFramesOfItsDirection() {
        Duck duck = new Duck(-23, 150, frames(4, 23, 20), 1);
        duck.fly();
        // Each duck frame holds for two calls: 1, 1, then 0.
        assertEquals(1, frame(duck));
        duck.fly();
        assertEquals(1, frame(duck));
        duck.fly();
        assertEquals(0, frame(duck));
        duck.setDirection(duck.LEFT_DIRECTION);
        duck.fly();
        duck.fly();
        // Facing left, the duck flaps between frames 2 and 3 at the same pace.
        assertEquals(2, frame(duck));
        duck.fly();
        duck.fly();
        assertEquals(3, frame(duck));
    }

    @Test
    public void aBoneIsHitStrictlyInsideItsBoxAboveItsBottomLeftCorner() {
        // The 30 by 12 bone is anchored by its bottom-left corner at (10, 50), so a hit needs 10 <
        // x < 40 and 38 < y < 50, with all four edges outside.
        Bone bone = new Bone(10, 50, Image.createImage(30, 12));
        assertTrue(bone.isHit(11, 49));
        assertTrue(bone.isHit(39, 39));
        assertFalse(bone.isHit(10, 49));
        assertFalse(bone.isHit(40, 49));
        assertFalse(bone.isHit(11, 50));
        assertFalse(bone.isHit(11, 38));
    }

    @Test
    public void aDuckIsHitOnlyInTheLowerHalfOfItsFrame() {
        // The 23 by 20 duck at (10, 50) is hit only where 10 < x < 33 and 40 < y < 50, which is
        // the lower half of its 20-pixel height.
        Duck duck = new Duck(10, 50, frames(4, 23, 20), 3);
        assertTrue(duck.isHit(11, 49));
        assertTrue(duck.isHit(32, 41));
        assertFalse(duck.isHit(11, 40));
        assertFalse(duck.isHit(33, 45));
        assertFalse(duck.isHit(10, 45));
        assertFalse(duck.isHit(11, 50));
    }

    @Test
    public void scoresOrderByPointsAloneAndAreEqualOnlyInAllThreeFields() {
        Score score = new Score("abc", 30, 4);
        // compareScore looks only at points: it returns 0 for equal points whatever the initials
        // and feet, 1 when this score is higher and -1 when it is lower.
        assertEquals(0, score.compareScore(new Score("xyz", 30, 9)));
        assertEquals(1, score.compareScore(new Score("abc", 25, 4)));
        assertEquals(-1, score.compareScore(new Score("abc", 35, 4)));
        assertTrue(score.equal(new Score("abc", 30, 4)));
        assertFalse(score.equal(new Score("abd", 30, 4)));
        assertFalse(score.equal(new Score("abc", 31, 4)));
        assertFalse(score.equal(new Score("abc", 30, 5)));
    }
}
