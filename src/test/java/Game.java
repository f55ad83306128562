import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs the real MIDlet headless in this JVM (one per test class: surefire forks each class) and
 * drives its canvas with taps and drags, as the emulator does.
 */
public class Game {

    static Midlet midlet;
    static MIDPCanvas canvas;

    /** Starts the MIDlet once and returns when its canvas is the current screen. */
    static void start() {
        if (canvas != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "400", "Midlet"}));
        host.setDaemon(true);
        host.start();
        attach(null);
    }

    /** Starts the MIDlet again, as the emulator's launcher does: a new instance from the same class. */
    static void restart() {
        Midlet old = midlet;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        attach(old);
    }

    private static void attach(Midlet old) {
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Midlet && MIDletBridge.getCurrentMIDlet() != old
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof MIDPCanvas);
        midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        canvas = (MIDPCanvas) Display.getDisplay(midlet).getCurrent();
    }

    /** Starts the MIDlet and takes it past the settings screen (vibrate off) to the main menu. */
    static void toMainMenu() {
        start();
        waitFor(() -> state() == 2 || state() == 4);
        if (state() == 2) {
            tap("vibrateOffButton", () -> state() == 4);
        }
    }

    /** From the main menu, the game-over menu or the end of a round, starts a new round. */
    static void newRound() {
        waitFor(() -> state() != 5);
        if (state() == 7) {
            tap("backButton", () -> state() == 8);
        }
        if (state() == 8) {
            tap("backButton", () -> state() != 8);
        }
        tap(state() == 4 ? "startButton" : "titleStartButton", () -> state() == 5);
    }

    /** Drags up from the lower screen until the puppy takes off. */
    static void jump() {
        Puppy puppy = (Puppy) get(canvas, "puppy");
        for (int i = 0; i < 5 && !(Boolean) get(canvas, "flying"); i++) {
            canvas.pointerPressed(puppy.getX(), 300);
            sleep(40);
            canvas.pointerDragged(puppy.getX(), 250);
            sleep(80);
        }
        canvas.pointerReleased(puppy.getX(), 250);
        waitFor(() -> (Boolean) get(canvas, "flying"));
    }

    /**
     * While the puppy climbs, puts the lowest bone in its path and every other bone out of its
     * reach, then waits for the catch to score.
     */
    static void catchBone() {
        Puppy puppy = (Puppy) get(canvas, "puppy");
        Vector<?> bones = (Vector<?>) get(canvas, "bones");
        int score = (Integer) get(canvas, "score");
        int away = puppy.getX() < 120 ? 200 : 10;
        for (int i = 1; i < bones.size(); i++) {
            ((Bone) bones.elementAt(i)).setX(away);
        }
        Bone bone = (Bone) bones.elementAt(0);
        bone.setX(puppy.getX() - bone.getWidth() / 2);
        bone.setY(puppy.getY() - 60);
        waitFor(() -> (Integer) get(canvas, "score") > score);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the game, in state " + (canvas == null ? -1 : state()));
            }
            sleep(10);
        }
    }

    /** Taps the middle of one of the canvas's buttons, by its field name. */
    static void tap(String button, BooleanSupplier done) {
        BBImageButton target = (BBImageButton) get(canvas, button);
        // Some screens place a shared button as they draw, so its place is read at each try.
        touch(() -> new int[] {target.getX() + target.getWidth() / 2, target.getY() + target.getHeight() / 2}, true, done);
    }

    static void press(int x, int y, BooleanSupplier done) {
        touch(() -> new int[] {x, y}, false, done);
    }

    /**
     * Touches one point until the condition holds: the loop clears its touch flags at the end of
     * each frame, so a touch landing at that moment is lost and made again.
     */
    private static void touch(Supplier<int[]> point, boolean release, BooleanSupplier done) {
        for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
            int[] xy = point.get();
            canvas.pointerPressed(xy[0], xy[1]);
            sleep(80);
            if (release) {
                canvas.pointerReleased(xy[0], xy[1]);
            }
            long end = System.currentTimeMillis() + 500;
            while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
                sleep(10);
            }
        }
        waitFor(done);
    }

    static int state() {
        return (Integer) get(canvas, "state");
    }

    /** The colour of one pixel of the frame the game last drew, as 0xRRGGBB. */
    static int pixel(int x, int y) {
        return rgb((Image) get(canvas, "offscreenBuffer"), x, y);
    }

    /** The colour of the top-left pixel of one of the game's images. */
    static int colour(String image) {
        try {
            return rgb(Image.createImage(image), 0, 0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int rgb(Image image, int x, int y) {
        int[] argb = new int[1];
        image.getRGB(argb, 0, 1, x, y, 1, 1);
        return argb[0] & 0xFFFFFF;
    }

    /** Whether any pixel of a band of rows, between the scores panel's margins, is pure red. */
    static boolean hasRed(int top, int height) {
        for (int y = top; y < top + height; y++) {
            for (int x = 14; x < 226; x++) {
                if (pixel(x, y) == 0xFF0000) {
                    return true;
                }
            }
        }
        return false;
    }

    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object call(Object target, String name) {
        try {
            Method method = target.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // looked for in the superclass next
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * A score server on this machine that answers every request with reply[0] and keeps the last
     * query in reply[1]; the JVM's HTTP proxy setting sends the game's requests to it.
     */
    static HttpServer scoreServer(String[] reply) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            reply[1] = exchange.getRequestURI().getQuery();
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return server;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
