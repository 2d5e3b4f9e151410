/*
 * Runs a tile puzzle built from a photo the player picks in a rotated pager. startGame cuts that
 * photo into gridSize by gridSize tiles, each tagged with an empty slot view of the same index. It
 * then places the tiles at shuffled cells offset by half the longer side. Releasing a tile near
 * its own slot disables it there, and after every drop animation checkWin either re-allows
 * dragging or, once all tiles are disabled, stops the timer, stores a per-photo best time and
 * posts resultTask. One Handler carries both the one-second timer and the result post, and back,
 * pause and destroy remove them.
 */
package puzzles.legogames9.legomarvelsuperheroes9;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Main extends Activity {

	/**
	 * Main-thread handler shared by timerTask and resultTask, so removeCallbacks on it cancels
	 * either pending step.
	 */
	final Handler handler = new Handler();
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * False between onPause and onResume; sound effects play only while it is true.
	 */
	boolean isActive = true;
	/**
	 * currentScreen holds the id of the visible container and starts at the menu; tileGap is set
	 * once in onCreate, before any game starts.
	 */
	int gridSize, margin, snapDistance, tileSize, currentScreen = R.id.main, elapsedSeconds, maxSide, minSide, tileGap;
	String tileColor;
	/**
	 * Shared by every tile: the touch-to-corner offset and the start position captured on
	 * ACTION_DOWN, valid because only one drag runs at a time.
	 */
	float touchOffsetX, touchOffsetY, originalX, originalY;
	/**
	 * tilesMovable is false from a tile's release until checkWin, and stays false once the puzzle
	 * is complete.
	 */
	boolean bannerEnabled, interstitialEnabled, tilesMovable;
	int photoCount;
	/**
	 * The latest drop animation, kept so back and destroy can cancel it.
	 */
	AnimatorSet animator;
	ViewPager photoPager;
	InterstitialAd interstitialAd;
	AdView adView;
	/**
	 * tiles and slots are index-aligned: tile i belongs in slot i, and tile i's tag is slot i.
	 */
	List<ImageView> tiles;
	List<View> slots;
	/**
	 * Cell positions of the right-hand grid, shuffled to scramble the tiles.
	 */
	List<PointF> slotPositions;
	MediaPlayer music;
	int resultSoundId, infoSoundId;
	SoundPool soundPool;

	{
		// margin and snapDistance are in 520-unit design sizes, converted through scaleSize when
		// used.
		gridSize = 3;
		photoCount = 12;
		tileColor = "#EEEEEE";
		margin = 5;
		snapDistance = 15;
		bannerEnabled = true;
		interstitialEnabled = true;
	}

	/**
	 * Scale size for current screen
	 *
	 * @param size source size
	 * @return float scaled size
	 */
	float scaleSize(float size) {
		// Scales against a 520-pixel longer side; e.g. on a 1920-pixel longer side, scaleSize(26)
		// = 1920 * 26 / 520 = 96.
		return Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * size / 520;
	}

	/**
	 * Scaling texts to current screen
	 */
	void scaleTexts() {
		((TextView) findViewById(R.id.mess)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(26));
		((TextView) findViewById(R.id.txt_description)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(16));
		((TextView) findViewById(R.id.btn_sound)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(40));
		((TextView) findViewById(R.id.btn_start)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(40));
		((TextView) findViewById(R.id.btn_exit)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(40));
		((TextView) findViewById(R.id.btn_home)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
		((TextView) findViewById(R.id.btn_start2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
		((TextView) findViewById(R.id.txt_result)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(50));
		((TextView) findViewById(R.id.txt_high_result)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(24));
	}

	/**
	 * Change displayed screen
	 *
	 * @param screenId screen id
	 */
	void showScreen(int screenId) {
		// Hides all three screens and then shows the requested one; entering the game shows the
		// help text, which must be tapped to start the timer.
		currentScreen = screenId;
		findViewById(R.id.main).setVisibility(View.GONE);
		findViewById(R.id.game).setVisibility(View.GONE);
		findViewById(R.id.result).setVisibility(View.GONE);
		findViewById(currentScreen).setVisibility(View.VISIBLE);

		if (currentScreen == R.id.game) {
			((TextView) findViewById(R.id.mess)).setText(R.string.faq);
			findViewById(R.id.mess).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.mess).setVisibility(View.GONE);
		}
	}

	/**
	 * Format seconds in human readable time
	 *
	 * @param seconds number of seconds
	 * @return string formatted time
	 */
	String formatTime(int seconds) {
		// The leading field is unpadded and every later field is zero-padded to two digits; e.g.
		// 3725 gives "1:02:05", 59 gives "59" and 90061 gives "1:01:01:01".
		String result = "";
		int days, hours, minutes;
		if (seconds / (24 * 3600) >= 1) {
			days = seconds / (24 * 3600);
			result += days + ":";
		} else days = 0;

		// Once days are shown, the hour field is written even when it is zero.
		if (days > 0 || (seconds - days * 24 * 3600) / 3600 >= 1) {
			hours = (seconds - days * 24 * 3600) / 3600;
			if (hours < 10 && days > 0) {
				result += "0";
			}
			result += hours + ":";
		} else hours = 0;

		if (days + hours > 0 || (seconds - days * 24 * 3600 - hours * 3600) / 60 >= 1) {
			minutes = (seconds - days * 24 * 3600 - hours * 3600) / 60;
			seconds -= days * 24 * 3600 + hours * 3600 + minutes * 60;
			if (minutes < 10 && days + hours > 0) {
				result += "0";
			}
			result += minutes + ":";
		} else {
			minutes = 0;
			// Minutes were not taken out in this branch, so only days and hours are subtracted.
			seconds -= days * 24 * 3600 + hours * 3600;
		}

		if (seconds < 10 && days + hours + minutes > 0) {
			result += "0";
		}
		result += seconds;
		return result;
	}

	/**
	 * Initial game procedure
	 */
	void startGame() {
		// The game container is cleared right after being shown, so views from a previous round
		// are dropped before new ones are added.
		showScreen(R.id.game);
		tilesMovable = true;
		elapsedSeconds = 0;
		tiles = new ArrayList<>();
		slots = new ArrayList<>();
		((ViewGroup) findViewById(R.id.game)).removeAllViews();
		// Reads the laid-out size of R.id.all, so this needs a completed layout, as it has when a
		// button is clicked.
		maxSide = Math.max(findViewById(R.id.all).getWidth(), findViewById(R.id.all).getHeight());
		minSide = Math.min(findViewById(R.id.all).getWidth(), findViewById(R.id.all).getHeight());
		// The grid must fit in half the longer side and the full shorter side, minus two margins
		// and two gaps. E.g. 1920x1080 with tileGap 3: (960 - 36.9 - 6) / 3 = 305.7 and (1080 -
		// 36.9 - 6) / 3 = 345.7, so tileSize is 305.
		tileSize = (int) Math.floor(Math.min((maxSide / 2f - scaleSize(margin) * 2 - tileGap * 2) / gridSize,
				(minSide - scaleSize(margin) * 2 - tileGap * 2) / gridSize));

		Bitmap source = null;
		try {
			// Picks the asset by the pager's current page, the same name the pager adapter
			// displays.
			InputStream stream = getAssets().open("image" + photoPager.getCurrentItem() + ".jpg");
			source = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (IOException e) {
		}

		// Centers the grid in the first half of the long axis and along the short axis; column and
		// row are floats so they multiply straight into positions.
		float startX = scaleSize(margin) + (maxSide / 2f - scaleSize(margin) * 2 - tileSize * gridSize - tileGap * 2) / 2,
				startY = scaleSize(margin) + (minSide - scaleSize(margin) * 2 - tileSize * gridSize - tileGap * 2) / 2,
				column = 0, row = 0;

		// Plain colored placeholders in row-major order, forming the target grid.
		for (int i = 0; i < gridSize * gridSize; i++) {
			ImageView tile = new ImageView(this);
			tile.setLayoutParams(new ViewGroup.LayoutParams(tileSize, tileSize));
			tile.setBackgroundColor(Color.parseColor(tileColor));
			tile.setX(startX + tileSize * column + tileGap * column);
			tile.setY(startY + tileSize * row + tileGap * row);
			((ViewGroup) findViewById(R.id.game)).addView(tile);
			slots.add(tile);

			column++;
			if (column == gridSize) {
				row++;
				column = 0;
			}
		}

		slotPositions = new ArrayList<>();
		// Shifts the grid by half the longer side; startY is reused so both grids line up.
		startX = maxSide / 2f + scaleSize(margin) + (maxSide / 2f - scaleSize(margin) * 2 - tileSize * gridSize - tileGap * 2) / 2;
		column = 0;
		row = 0;

		for (int i = 0; i < gridSize * gridSize; i++) {
			ImageView tile = new ImageView(this);
			tile.setLayoutParams(new ViewGroup.LayoutParams(tileSize, tileSize));
			// The tag links each tile to its own slot, which the drop test below reads.
			tile.setTag(slots.get(i));
			tile.setClickable(true);
			// Tile i takes the cell at this column and row of the source image, in the same order as
			// the slots.
			tile.setImageBitmap(Bitmap.createBitmap(source, (int) column * source.getWidth() / gridSize, (int) row * source.getHeight() / gridSize,
					source.getWidth() / gridSize, source.getHeight() / gridSize));
			// Unshuffled position of this tile's cell in the right-hand grid; the list is shuffled
			// after the loop.
			slotPositions.add(new PointF(startX + tileSize * column + tileGap * column, startY + tileSize * row + tileGap * row));
			((ViewGroup) findViewById(R.id.game)).addView(tile);
			tiles.add(tile);

			column++;
			if (column == gridSize) {
				row++;
				column = 0;
			}

			tile.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// While tilesMovable is false, during a drop animation or after completion,
					// all touch events are ignored.
					if (tilesMovable)
						switch (event.getAction()) {
							case (MotionEvent.ACTION_DOWN):
								if (v.isEnabled()) {
									touchOffsetX = event.getRawX() - v.getX();
									touchOffsetY = event.getRawY() - v.getY();
									originalX = v.getX();
									originalY = v.getY();
									// Draws the dragged tile above the other tiles.
									v.bringToFront();
								}
								break;
							case (MotionEvent.ACTION_MOVE):
								v.setX(event.getRawX() - touchOffsetX);
								v.setY(event.getRawY() - touchOffsetY);
								break;
							case (MotionEvent.ACTION_UP):
							case (MotionEvent.ACTION_CANCEL):
								// Blocks new drags until checkWin runs at the end of this
								// animation.
								tilesMovable = false;
								// A square of half-side scaleSize(snapDistance) around the slot's
								// top-left corner, about 55 pixels on a 1920-pixel screen. It is
								// tested against the tile's top-left point, which must lie
								// strictly inside it.
								RectF snapArea = new RectF(((View) v.getTag()).getX() - scaleSize(snapDistance),
										((View) v.getTag()).getY() - scaleSize(snapDistance),
										((View) v.getTag()).getX() + scaleSize(snapDistance),
										((View) v.getTag()).getY() + scaleSize(snapDistance));
								animator = new AnimatorSet();
								animator.setDuration(100);
								if (snapArea.intersect(new RectF(v.getX(), v.getY(), v.getX(), v.getY()))) {
									// A disabled tile counts as placed in checkWin and receives no
									// more touch events.
									v.setEnabled(false);
									animator.playTogether(ObjectAnimator.ofFloat(v, "x", ((View) v.getTag()).getX()),
											ObjectAnimator.ofFloat(v, "y", ((View) v.getTag()).getY()));
								} else
									animator.playTogether(ObjectAnimator.ofFloat(v, "x", originalX),
											ObjectAnimator.ofFloat(v, "y", originalY));
								animator.addListener(new Animator.AnimatorListener() {
									@Override
									public void onAnimationStart(Animator animation) {

									}

									@Override
									public void onAnimationEnd(Animator animation) {
										// Runs after every drop, snapped or returned, which is
										// what re-enables dragging.
										checkWin();
									}

									@Override
									public void onAnimationCancel(Animator animation) {

									}

									@Override
									public void onAnimationRepeat(Animator animation) {

									}
								});
								animator.start();

								break;
							default:
								break;
						}
					return false;
				}
			});
		}

		// The shuffled cells are a permutation of the right grid, so each tile gets a distinct
		// cell, though a tile can land in its own cell by chance.
		Collections.shuffle(slotPositions);
		for (int i = 0; i < gridSize * gridSize; i++) {
			tiles.get(i).setX(slotPositions.get(i).x);
			tiles.get(i).setY(slotPositions.get(i).y);
		}
	}

	/**
	 * Checking if all tiles fit into place
	 */
	void checkWin() {
		// Any enabled tile means the puzzle is unfinished, so dragging is allowed again.
		for (int i = 0; i < tiles.size(); i++) {
			if (tiles.get(i).isEnabled()) {
				tilesMovable = true;
				return;
			}
		}
		handler.removeCallbacks(timerTask);
		// Best time is stored per photo index; the first completion is always saved and later ones
		// only if faster.
		if (!prefs.contains("time" + photoPager.getCurrentItem()) ||
				elapsedSeconds < prefs.getInt("time" + photoPager.getCurrentItem(), 0)) {
			prefsEditor.putInt("time" + photoPager.getCurrentItem(), elapsedSeconds);
			prefsEditor.commit();
		}

		((TextView) findViewById(R.id.mess)).setText(R.string.completed);
		findViewById(R.id.mess).setVisibility(View.VISIBLE);
		if (!prefs.getBoolean("mute", false) && isActive)
			soundPool.play(infoSoundId, 1, 1, 0, 0, 1);

		// Waits three seconds so the completion message stays visible before the result screen.
		handler.postDelayed(resultTask, 3000);
	}

	/**
	 * Counts one second and reposts itself, so a second concurrent post would double the count;
	 * callers remove pending posts to keep a single chain.
	 */
	final Runnable timerTask = new Runnable() {
		@Override
		public void run() {
			elapsedSeconds++;
			handler.postDelayed(timerTask, 1000);
		}
	};

	/**
	 * Shows this run's time and the stored best time for the current photo, then requests an
	 * interstitial.
	 */
	final Runnable resultTask = new Runnable() {
		@Override
		public void run() {
			showScreen(R.id.result);
			((TextView) findViewById(R.id.txt_result)).setText(getString(R.string.time) + " " + formatTime(elapsedSeconds));
			((TextView) findViewById(R.id.txt_high_result)).setText(getString(R.string.best_time) + " " +
					formatTime(prefs.getInt("time" + photoPager.getCurrentItem(), 0)));
			if (!prefs.getBoolean("mute", false) && isActive)
				soundPool.play(resultSoundId, 1, 1, 0, 0, 1);
			loadInterstitial();
		}
	};

	/**
	 * Always keep system UI hidden
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	void hideSystemUi() {
		// Applied only on KitKat and newer, and re-applied on focus gain and on every system UI
		// change so the bars stay hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	/**
	 * Loading and showing banner
	 */
	void loadBanner() {
		// Treated as online whenever any active network exists.
		boolean isOnline = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
		if (isOnline && bannerEnabled) {
			adView = new AdView(this);
			adView.setAdUnitId(getString(R.string.adMob_smart));
			adView.setAdSize(AdSize.SMART_BANNER);
			((ViewGroup) findViewById(R.id.admob)).addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Loading and showing interstitial ad
	 */
	void loadInterstitial() {
		boolean isOnline = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
		if (isOnline && interstitialEnabled) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.adMob_interstitial));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// If the player has returned to the game by the time the ad loads, it is not
					// shown.
					if (currentScreen != R.id.game)
						interstitialAd.show();
				}
			});
			interstitialAd.loadAd(adRequest);
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving a game stops the timer and any pending result. Listeners are removed before
		// cancel because cancelling ends the animation and would otherwise fire checkWin.
		switch (currentScreen) {
			case R.id.game:
				showScreen(R.id.main);
				handler.removeCallbacks(timerTask);
				handler.removeCallbacks(resultTask);
				if (animator != null) {
					animator.removeAllListeners();
					animator.cancel();
				}
				break;
			case R.id.result:
				showScreen(R.id.main);
				break;
			case R.id.main:
				super.onBackPressed();
				break;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_start:
			case R.id.btn_start2:
				startGame();
				break;
			case R.id.btn_home:
				showScreen(R.id.main);
				break;
			case R.id.btn_exit:
				finish();
				break;
			case R.id.mess:
				// After completion tilesMovable stays false, so tapping the completion message
				// does nothing; the help text hides itself once tapped, so the timer is posted
				// only once.
				if (tilesMovable) {
					handler.postDelayed(timerTask, 1000);
					findViewById(R.id.mess).setVisibility(View.GONE);
				}
				break;
			case R.id.btn_sound:
				// Toggles the stored mute flag; unmuted music plays at half volume.
				if (prefs.getBoolean("mute", false)) {
					prefsEditor.putBoolean("mute", false);
					music.setVolume(0.5f, 0.5f);
					((Button) findViewById(R.id.btn_sound)).setText(getString(R.string.btn_mute));
				} else {
					prefsEditor.putBoolean("mute", true);
					music.setVolume(0f, 0f);
					((Button) findViewById(R.id.btn_sound)).setText(getString(R.string.btn_sound));
				}
				prefsEditor.commit();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		loadBanner();

		// Music starts silent and is raised below only if not muted; any failure here is ignored.
		music = new MediaPlayer();
		try {
			AssetFileDescriptor descriptor = getAssets().openFd("snd_bg.mp3");
			music.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			music.setAudioStreamType(AudioManager.STREAM_MUSIC);
			music.setLooping(true);
			music.setVolume(0f, 0f);
			music.prepare();
			music.start();
		} catch (Exception e) {
		}

		if (prefs.getBoolean("mute", false)) {
			((Button) findViewById(R.id.btn_sound)).setText(getString(R.string.btn_sound));
		} else
			music.setVolume(0.5f, 0.5f);

		tileGap = (int) scaleSize(1);
		// Up to three effects can play at once.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		try {
			AssetFileDescriptor sound = getAssets().openFd("snd_result.mp3");
			resultSoundId = soundPool.load(sound, 1);
			sound.close();
			sound = getAssets().openFd("snd_info.mp3");
			infoSoundId = soundPool.load(sound, 1);
			sound.close();
		} catch (IOException e) {
		}

		findViewById(R.id.all).setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				hideSystemUi();
			}
		});

		Typeface tf = Typeface.createFromAsset(getAssets(), "CooperBlack.otf");
		((TextView) findViewById(R.id.txt_result)).setTypeface(tf);
		((TextView) findViewById(R.id.txt_high_result)).setTypeface(tf);
		((TextView) findViewById(R.id.mess)).setTypeface(tf);
		tf = Typeface.createFromAsset(getAssets(), "BankGothic.ttf");
		((TextView) findViewById(R.id.txt_description)).setTypeface(tf);

		// The pager is rotated 90 degrees and each page is rotated back, so pages stay upright
		// while paging runs along the other axis. The current page chooses the puzzle image and
		// the best-time key.
		photoPager = new ViewPager(this);
		photoPager.setRotation(90);
		photoPager.setOffscreenPageLimit(1);
		photoPager.setAdapter(new PhotoPagerAdapter(this));
		((ViewGroup) findViewById(R.id.photos)).addView(photoPager);
		scaleTexts();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timerTask);
		handler.removeCallbacks(resultTask);
		music.release();
		soundPool.release();
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
		}
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The timer stops while paused; onResume restarts it only in the middle of a game.
		isActive = false;
		music.setVolume(0f, 0f);
		handler.removeCallbacks(timerTask);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		if (!prefs.getBoolean("mute", false) && isActive)
			music.setVolume(0.5f, 0.5f);
		// Resumes the timer only in the middle of a game, once the help message is tapped away. It
		// removes any pending post first so only one chain of timer posts runs.
		if (currentScreen == R.id.game && tilesMovable && findViewById(R.id.mess).getVisibility() == View.GONE) {
			handler.removeCallbacks(timerTask);
			handler.postDelayed(timerTask, 1000);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) hideSystemUi();
	}
}
