/*
 * Supplies the photo-picker pages: one ImageView for each index from 0 up to main.photoCount - 1,
 * decoded from asset "image" + index + ".jpg", the same name the game opens for the chosen page.
 * Each image is rotated -90 degrees to cancel the pager's own 90-degree rotation.
 */
package puzzles.legogames9.legomarvelsuperheroes9;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class PhotoPagerAdapter extends PagerAdapter {

	final Main main;

	public PhotoPagerAdapter(Main main) {
		this.main = main;
	}

	@Override
	public int getCount() {
		return main.photoCount;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		ImageView image = new ImageView(main.getApplicationContext());
		image.setRotation(-90);
		try {
			InputStream stream = main.getAssets().open("image" + position + ".jpg");
			image.setImageBitmap(BitmapFactory.decodeStream(stream));
			stream.close();
		} catch (IOException e) {
		}
		((ViewPager) collection).addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
}
