package puzzles.legogames9.legomarvelsuperheroes9;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainTest {

	ActivityController<Main> controller;
	Main main;

	Main start() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	View view(int id) {
		return main.findViewById(id);
	}

	@Test
	public void startsOnMainScreenWithPhotoPager() {
		start();
		assertEquals(View.VISIBLE, view(R.id.main).getVisibility());
		assertEquals(View.GONE, view(R.id.game).getVisibility());
		assertEquals(View.GONE, view(R.id.result).getVisibility());
		assertEquals(View.GONE, view(R.id.mess).getVisibility());
		ViewPager pager = (ViewPager) ((ViewGroup) view(R.id.photos)).getChildAt(0);
		assertSame(main.photoPager, pager);
		assertEquals(12, pager.getAdapter().getCount());
	}
}
