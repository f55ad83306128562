/*
 * Drives the main menu and each screen it opens, with every test starting from the main menu
 * (state 4) through Game.toMainMenu. Screens are reached by tapping named buttons until the state
 * changes. The vibrate test counts buzzes by wrapping the emulator's device in a proxy. Other
 * tests check drawn pixels against image colours or the puppy's position.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/** The main menu and the screens it opens: settings, help, about and the scores. */
public class MenuJobsTest {

    @Before
    public void mainMenu() {
        Game.toMainMenu();
    }

    @Test
    public void vibrateOnBuzzesEveryLaterTapAndOffStopsIt() {
        Device device = DeviceFactory.getDevice();
        AtomicInteger buzzes = new AtomicInteger();
        // A dynamic proxy stands in for the emulator's device: it counts calls named vibrate and
        // forwards every call, vibrate included, to the real device.
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] {Device.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("vibrate")) {
                        buzzes.incrementAndGet();
                    }
                    return method.invoke(device, args);
                }));
        try {
            Game.tap("settingsButton", () -> Game.state() == 2);
            Game.tap("vibrateOnButton", () -> Game.state() == 4);
            assertTrue((Boolean) Game.get(Game.canvas, "vibrateEnabled"));
            int afterOn = buzzes.get();
            // The count starts at zero when the proxy goes in, so any buzz after turning vibrate
            // on shows it took effect, and the help tap must add more.
            assertTrue(afterOn > 0);
            Game.tap("helpButton", () -> Game.state() == 3);
            assertTrue(buzzes.get() > afterOn);
            Game.tap("backButton", () -> Game.state() == 4);

            Game.tap("settingsButton", () -> Game.state() == 2);
            Game.tap("vibrateOffButton", () -> Game.state() == 4);
            int afterOff = buzzes.get();
            Game.tap("helpButton", () -> Game.state() == 3);
            Game.tap("backButton", () -> Game.state() == 4);
            // With vibrate off, the help and back taps must add no buzz.
            assertEquals(afterOff, buzzes.get());
        } finally {
            // The real device is put back even if an assertion fails, because later tests share
            // this emulator.
            DeviceFactory.setDevice(device);
        }
    }

    @Test
    public void helpOpensAndBackReturns() {
        Game.tap("helpButton", () -> Game.state() == 3);
        Game.tap("backButton", () -> Game.state() == 4);
    }

    @Test
    public void aboutOpensAndBackReturns() {
        Game.tap("aboutButton", () -> Game.state() == 10);
        Game.tap("backButton", () -> Game.state() == 4);
    }

    @Test
    public void pressedButtonShowsSelectedImageAndATapBesideTheMenuDoesNothing() {
        int startPlain = Game.colour("/images/navigation/start_button.png");
        int startSelected = Game.colour("/images/navigation/start_selected_button.png");
        int viewSelected = Game.colour("/images/navigation/view_selected_button.png");
        // Presses without releasing: the pixel under the finger turns to the selected image's
        // colour, the start button at y 140 and then the view button at y 160.
        Game.press(120, 140, () -> Game.pixel(120, 140) == startSelected);
        Game.press(120, 160, () -> Game.pixel(120, 160) == viewSelected);
        // After the view button is pressed, the start button must return to its plain image.
        Game.waitFor(() -> Game.pixel(120, 140) == startPlain);

        // x 20 lies left of the menu buttons, so this full tap must leave the game on the main
        // menu, state 4.
        Game.canvas.pointerPressed(20, 145);
        Game.sleep(80);
        Game.canvas.pointerReleased(20, 145);
        Game.sleep(200);
        assertEquals(4, Game.state());
    }

    @Test
    public void draggingWalksThePuppy() {
        Puppy puppy = (Puppy) Game.get(Game.canvas, "puppy");
        int x = puppy.getX();
        for (int i = 0; i < 10; i++) {
            // Each drag points 100 pixels right of the puppy's starting x, low on the screen at y
            // 380, and the puppy must move right of where it began.
            Game.canvas.pointerDragged(x + 100, 380);
            Game.sleep(30);
        }
        assertTrue(puppy.getX() > x);
    }

    @Test
    public void viewScoresShowsTheUnsubmittedScoreRowAndBackReturns() {
        Game.tap("viewButton", () -> Game.state() == 8);
        // No score is in the table yet, so the red "???" row is the first under the title.
        int row = Font.getFont(0, 1, Font.SIZE_SMALL).getHeight();
        Game.waitFor(() -> Game.hasRed(49 + row, row));
        Game.tap("backButton", () -> Game.state() == 4);
    }
}
