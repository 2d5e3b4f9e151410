/*
 * Robolectric tests that drive the Main activity on a landscape 800x480dp screen through its home
 * photo pager, puzzle grid, help message and result screen. Each test calls start() for a fresh
 * activity, then clicks views by id, drags tiles with synthetic touch events and moves the main
 * looper's clock with idle() so that timers, snaps and delayed screens run. The assertions read
 * Main's package-visible fields and helpers, such as tiles, slots, elapsedSeconds, prefs,
 * formatTime and scaleSize.
 */
package puzzles.legogames9.legomarvelsuperheroes9;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainTest {

	/**
	 * Kept so tests can pause and resume the activity's lifecycle; each start() replaces it and
	 * main.
	 */
	ActivityController<Main> controller;
	Main main;

	void start() {
		// setup() takes the new activity through create, start, resume and visible.
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		// A zero-length idle runs only the main-looper tasks already due, without moving the
		// clock.
		idle(0);
	}

	/**
	 * Moves the main looper's fake clock forward by millis and runs every task that falls due on
	 * the way.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	View view(int id) {
		return main.findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	ImageView tile(int i) {
		return main.tiles.get(i);
	}

	View slot(int i) {
		return main.slots.get(i);
	}

	/** Touches the tile at its corner, moves it to (x, y) and lets go. */
	static void drag(View tile, float x, float y) {
		// All three events share times 0, so Main sees one gesture whose move and release both
		// carry the target point (x, y).
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tile.getX(), tile.getY(), 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	void solve() {
		for (int i = 0; i < 9; i++) {
			// Drops each tile on its own slot, then gives it 110 ms of looper time before the next
			// drag.
			drag(tile(i), slot(i).getX(), slot(i).getY());
			idle(110);
		}
	}

	/** Taps the help message and solves the puzzle in the given number of seconds. */
	void play(int seconds) {
		view(R.id.mess).performClick();
		// Solving takes about one more second of the clock.
		idle(seconds * 1000 - 500);
		// With play(2), the idle is 1500 ms and solving adds 9 × 110 = 990 ms, 2490 ms in all,
		// which the timer counts as 2 seconds.
		solve();
	}

	@Test
	public void startsOnMainScreenWithPhotoPager() {
		start();
		assertEquals(View.VISIBLE, view(R.id.main).getVisibility());
		assertEquals(View.GONE, view(R.id.game).getVisibility());
		assertEquals(View.GONE, view(R.id.result).getVisibility());
		assertEquals(View.GONE, view(R.id.mess).getVisibility());
		// The pager is the first child of the photos container, and the test expects it to be the
		// same object Main keeps.
		ViewPager pager = (ViewPager) ((ViewGroup) view(R.id.photos)).getChildAt(0);
		assertSame(main.photoPager, pager);
		assertEquals(12, pager.getAdapter().getCount());
	}

	@Test
	public void chosenPhotoGivesTilesAndBestTimeKey() throws Exception {
		start();
		main.photoPager.setCurrentItem(4);
		view(R.id.btn_start).performClick();
		// Page 4 should use image4.jpg, and matching pixel (10, 10) means tile 0 starts at the
		// photo's top-left corner at the same scale.
		Bitmap photo = BitmapFactory.decodeStream(main.getAssets().open("image4.jpg"));
		Bitmap piece = ((BitmapDrawable) tile(0).getDrawable()).getBitmap();
		assertEquals(photo.getPixel(10, 10), piece.getPixel(10, 10));
		solve();
		// The best time is stored under "time" plus the photo index, so only page 4's key is
		// written.
		assertTrue(main.prefs.contains("time4"));
		assertFalse(main.prefs.contains("time0"));
	}

	@Test
	public void startShowsEmptyGridTilesAndHelpWithTimerStopped() {
		start();
		view(R.id.btn_start).performClick();
		assertEquals(View.VISIBLE, view(R.id.game).getVisibility());
		assertEquals(View.GONE, view(R.id.main).getVisibility());
		// Eighteen children fit nine empty slots plus nine tiles.
		assertEquals(18, ((ViewGroup) view(R.id.game)).getChildCount());
		for (int i = 0; i < 9; i++) {
			assertNull(((ImageView) slot(i)).getDrawable());
			// The grid fits in the left half of the 800-wide screen, and the tiles start in the
			// right half.
			assertTrue(slot(i).getX() + main.tileSize <= 400);
			assertTrue(tile(i).getX() >= 400);
		}
		assertEquals(View.VISIBLE, view(R.id.mess).getVisibility());
		assertEquals(main.getString(R.string.faq), text(R.id.mess));
		// The timer counts nothing while help is showing.
		idle(3000);
		assertEquals(0, main.elapsedSeconds);
	}

	@Test
	public void tappingHelpStartsTimerThatPauseStopsAndResumeRestarts() {
		start();
		view(R.id.btn_start).performClick();
		view(R.id.mess).performClick();
		assertEquals(View.GONE, view(R.id.mess).getVisibility());
		idle(3000);
		assertEquals(3, main.elapsedSeconds);
		// Pausing freezes the count at 3, and resuming adds the next 2 seconds to reach 5.
		controller.pause();
		idle(2000);
		assertEquals(3, main.elapsedSeconds);
		controller.resume();
		idle(2000);
		assertEquals(5, main.elapsedSeconds);
	}

	@Test
	public void resumeBeforeHelpIsTappedLeavesTimerStopped() {
		start();
		view(R.id.btn_start).performClick();
		// Resuming while help is still up must not start the timer.
		controller.pause().resume();
		idle(2000);
		assertEquals(0, main.elapsedSeconds);
		view(R.id.mess).performClick();
		idle(2000);
		assertEquals(2, main.elapsedSeconds);
	}

	@Test
	public void tileDroppedNearItsSlotSnapsAndLocks() {
		start();
		view(R.id.btn_start).performClick();
		// A drop one pixel inside the snap distance on both axes snaps, although its diagonal
		// distance is about 1.4 times that.
		float near = main.scaleSize(main.snapDistance) - 1;
		drag(tile(3), slot(3).getX() + near, slot(3).getY() - near);
		idle(200);
		assertEquals(slot(3).getX(), tile(3).getX(), 0.01);
		assertEquals(slot(3).getY(), tile(3).getY(), 0.01);
		assertFalse(tile(3).isEnabled());
		// A locked tile ignores later drags.
		drag(tile(3), 600, 300);
		assertEquals(slot(3).getX(), tile(3).getX(), 0.01);
	}

	@Test
	public void tileDroppedElsewhereReturnsAndStaysMovable() {
		start();
		view(R.id.btn_start).performClick();
		float x = tile(3).getX(), y = tile(3).getY(), far = main.scaleSize(main.snapDistance) + 1;
		// A tile dropped on another tile's slot goes back to where it started.
		drag(tile(3), slot(4).getX(), slot(4).getY());
		idle(200);
		assertEquals(x, tile(3).getX(), 0.01);
		assertEquals(y, tile(3).getY(), 0.01);
		assertTrue(tile(3).isEnabled());
		drag(tile(3), slot(3).getX() + far, slot(3).getY());
		idle(200);
		assertEquals(x, tile(3).getX(), 0.01);
		drag(tile(3), slot(3).getX(), slot(3).getY());
		idle(200);
		assertFalse(tile(3).isEnabled());
	}

	@Test
	public void completedPuzzleShowsResultAndKeepsBestTime() {
		start();
		view(R.id.btn_start).performClick();
		play(2);
		assertEquals(main.getString(R.string.completed), text(R.id.mess));
		view(R.id.mess).performClick();
		// The result screen comes between 2900 and 3000 ms after the tap, and the message stays up
		// until then.
		idle(2900);
		assertEquals(View.VISIBLE, view(R.id.mess).getVisibility());
		idle(100);
		assertEquals(View.VISIBLE, view(R.id.result).getVisibility());
		assertEquals(2, main.elapsedSeconds);
		assertEquals("Time: 2", text(R.id.txt_result));
		assertEquals("Best time: 2", text(R.id.txt_high_result));

		view(R.id.btn_start2).performClick();
		// 64500 + 990 ms gives 65 seconds, shown as "1:05", and the best time stays at the lower
		// 2.
		play(65);
		idle(3000);
		assertEquals("Time: 1:05", text(R.id.txt_result));
		assertEquals("Best time: 2", text(R.id.txt_high_result));
	}

	@Test
	public void resultButtonsGoHomeOrStartAgain() {
		start();
		view(R.id.btn_start).performClick();
		solve();
		idle(3000);
		view(R.id.btn_home).performClick();
		assertEquals(View.VISIBLE, view(R.id.main).getVisibility());
		assertEquals(View.GONE, view(R.id.result).getVisibility());

		view(R.id.btn_start).performClick();
		solve();
		idle(3000);
		view(R.id.btn_start2).performClick();
		assertEquals(View.VISIBLE, view(R.id.game).getVisibility());
		assertEquals(View.GONE, view(R.id.result).getVisibility());
		assertTrue(tile(0).isEnabled());
		assertEquals(main.getString(R.string.faq), text(R.id.mess));
	}

	@Test
	public void soundButtonTogglesAndIsRemembered() {
		start();
		assertEquals(main.getString(R.string.btn_mute), text(R.id.btn_sound));
		view(R.id.btn_sound).performClick();
		assertEquals(main.getString(R.string.btn_sound), text(R.id.btn_sound));
		assertTrue(main.prefs.getBoolean("mute", false));
		// A second start() builds a new activity, which must read the mute choice back from prefs.
		start();
		assertEquals(main.getString(R.string.btn_sound), text(R.id.btn_sound));
		view(R.id.btn_sound).performClick();
		assertEquals(main.getString(R.string.btn_mute), text(R.id.btn_sound));
		assertFalse(main.prefs.getBoolean("mute", true));
	}

	@Test
	public void backLeavesGameAndCancelsTimerResultAndSnap() {
		start();
		view(R.id.btn_start).performClick();
		view(R.id.mess).performClick();
		idle(1000);
		drag(tile(0), slot(0).getX(), slot(0).getY());
		// Going back stops the timer at 1 second and cancels the snap started by the drag, so
		// tiles are no longer movable.
		main.onBackPressed();
		idle(5000);
		assertEquals(View.VISIBLE, view(R.id.main).getVisibility());
		assertEquals(View.GONE, view(R.id.game).getVisibility());
		assertEquals(1, main.elapsedSeconds);
		assertFalse(main.tilesMovable);

		view(R.id.btn_start).performClick();
		solve();
		// Going back before the result screen's delay ends cancels that screen and does not finish
		// the activity.
		main.onBackPressed();
		idle(5000);
		assertEquals(View.VISIBLE, view(R.id.main).getVisibility());
		assertEquals(View.GONE, view(R.id.result).getVisibility());
		assertFalse(main.isFinishing());
	}

	@Test
	public void backFromResultGoesHomeThenFinishes() {
		start();
		view(R.id.btn_start).performClick();
		solve();
		idle(3000);
		// The first back goes from the result screen to home, and only a second back finishes the
		// activity.
		main.onBackPressed();
		assertEquals(View.VISIBLE, view(R.id.main).getVisibility());
		assertEquals(View.GONE, view(R.id.result).getVisibility());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitFinishes() {
		start();
		view(R.id.btn_exit).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void formatTimeDropsLeadingZeroUnitsAndPadsTheRest() {
		start();
		assertEquals("5", main.formatTime(5));
		assertEquals("1:05", main.formatTime(65));
		// 3725 = 1 h 2 min 5 s; the lower units are padded to two digits and the hours are not.
		assertEquals("1:02:05", main.formatTime(3725));
		assertEquals("1:00:05", main.formatTime(3605));
		// 86405 = 1 day + 5 s, so a fourth, unpadded day field appears.
		assertEquals("1:00:00:05", main.formatTime(86405));
	}
}
