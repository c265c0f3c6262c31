/*
 * Robolectric tests that drive the app screen by screen. pickPhoto fakes the image picker by
 * answering the picked Uri's query with a one-row cursor, then opens NextActivity on the intent
 * that follows. open taps a view, checks which screen the tap started and builds that screen with
 * the same intent. backKeepsThePicture and field check setter screens and filter values. Screens
 * hand pictures to each other through static fields such as NextActivity.photo, and the tests
 * write their files under Robolectric's external storage directory.
 */
package com.TalriNor.PlasticSurgery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * The phone's media provider of the app's day took the _data column. Robolectric's
	 * FakeMediaProvider refuses it, so the content resolver's own record stands for it.
	 */
	@Before
	public void legacyMediaStore() {
		// With no provider registered for the authority, the shadow resolver answers queries from
		// cursors given to setCursor and records inserts; pickPhoto and the save test rely on
		// both.
		ShadowContentResolver.registerProviderInternal("media", null);
	}

	/**
	 * Writes an all-red JPEG of width by height at quality 90, making the parent folders first,
	 * and returns the file so calls can chain getPath.
	 */
	private static File jpeg(final File file, final int width, final int height)
			throws Exception {
		file.getParentFile().mkdirs();
		final Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * Works only for drawables set from a bitmap, as setImageBitmap gives; any other drawable
	 * throws ClassCastException.
	 */
	private static Bitmap shown(final ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Starts the app, picks a 100x40 JPEG and opens NextActivity with it. */
	private static ActivityController<NextActivity> pickPhoto() throws Exception {
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		final ShadowActivity shadow = shadowOf(main);
		main.findViewById(R.id.pick).performClick();
		// Pops the pick intent recorded by startActivityForResult, so the next call returns the
		// intent started after the result.
		final Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		final String path = jpeg(new File(main.getCacheDir(), "photo.jpg"), 100, 40)
				.getPath();
		final Uri uri = Uri.parse("content://media/external/images/media/7");
		// One row with only the DATA column, so MainActivity's moveToFirst and getColumnIndex read
		// back exactly this path.
		final RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { path } });
		shadowOf(main.getContentResolver()).setCursor(uri, cursor);
		// Delivers RESULT_OK with the Uri to onActivityResult for the request that started the
		// pick intent.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		final Intent next = shadow.getNextStartedActivity();
		assertEquals(path, next.getStringExtra("path"));
		// setup runs create, start and resume, so NextActivity is already showing the picture when
		// the controller is returned.
		return Robolectric.buildActivity(NextActivity.class, next).setup();
	}

	/** Taps a view and opens the screen that the tap starts. */
	private static <T extends Activity> T open(final Activity from,
			final int viewId, final Class<T> screen) {
		from.findViewById(viewId).performClick();
		final Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails fast when the tap started a different screen; the same intent is reused so extras
		// such as "temp" reach the new screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens a setter again, moves its bar and taps back: the picture stays. */
	private static void backKeepsThePicture(
			final ActivityController<NextActivity> next, final int viewId,
			final Class<? extends Activity> screen) {
		final Bitmap picture = shown(next.get().image);
		final Activity setter = open(next.get(), viewId, screen);
		((SeekBar) setter.findViewById(R.id.seekbar)).setProgress(80);
		setter.findViewById(R.id.back).performClick();
		// Pausing and resuming is the point where NextActivity takes up a setter's result;
		// assertSame compares identity, so even a pixel-equal new bitmap fails.
		next.pause().resume();
		assertSame(picture, shown(next.get().image));
	}

	private static float field(final Object filter, final String name)
			throws Exception {
		// getDeclaredField searches only the filter's own class, so the name must be declared
		// there rather than inherited.
		final Field field = filter.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.getFloat(filter);
	}

	@Test
	public void startSetsTheScreenSizeAndThePickedPhotoOpensAtScreenWidth()
			throws Exception {
		final NextActivity next = pickPhoto().get();
		final DisplayMetrics metrics = next.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, MainActivity.w);
		assertEquals(metrics.heightPixels, MainActivity.h);
		final Bitmap picture = shown(next.image);
		// The width is the screen width less 50, and the height keeps the 100 by 40 shape under
		// integer division: for w = 320 that gives 270 by 108.
		assertEquals(MainActivity.w - 50, picture.getWidth());
		assertEquals((MainActivity.w - 50) * 40 / 100, picture.getHeight());
		assertTrue(next.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void heightBarMovesByTouchAndCorrectHandsBackTheTallerPicture()
			throws Exception {
		final ActivityController<NextActivity> next = pickPhoto();
		final HeightSetter setter = open(next.get(), R.id.talllayout, HeightSetter.class);
		// Read after the setter opens; the assertion ties it to the picture NextActivity is
		// showing.
		final Bitmap captured = NextActivity.photo;
		assertEquals(shown(next.get().image).getHeight(), captured.getHeight());
		final VerticalSeekBar bar = setter.seekbar;
		final int length = bar.getHeight();
		// Each pair is a touch y and the progress expected from VerticalSeekBar's max - (int)(max
		// * y / height) with max 100: y 0 gives 100, the full length gives 0, half gives 50, and
		// 0.405 of the length gives 100 - (int)40.5 = 60.
		for (final float[] touch : new float[][] { { 0, 100 }, { length, 0 },
				{ length / 2f, 50 }, { length * 0.405f, 60 } }) {
			// Only y reaches the bar's formula; x stays fixed at 1.
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0,
					MotionEvent.ACTION_DOWN, 1, touch[0], 0));
			assertEquals((int) touch[1], bar.getProgress());
			if (touch[1] == 50) {
				// Back at the neutral point the original is what correct hands back.
				assertSame(captured, setter.bitmap1);
			}
		}
		setter.findViewById(R.id.correct).performClick();
		assertTrue(setter.isFinishing());
		next.pause().resume();
		final Bitmap taller = shown(next.get().image);
		// Progress 60, ten steps above the neutral 50, returns a picture 20 pixels taller with the
		// same width.
		assertEquals(captured.getHeight() + 20, taller.getHeight());
		assertEquals(captured.getWidth(), taller.getWidth());
		backKeepsThePicture(next, R.id.talllayout, HeightSetter.class);
	}

	@Test
	public void widthCorrectHandsBackTheWiderPictureAndBackChangesNothing()
			throws Exception {
		final ActivityController<NextActivity> next = pickPhoto();
		final WidthSetter setter = open(next.get(), R.id.widthlayout, WidthSetter.class);
		final Bitmap captured = NextActivity.photo;
		// Going up to 70 and back to 50 must give back the captured bitmap object itself, not a
		// recomputed copy.
		setter.seekbar.setProgress(70);
		setter.seekbar.setProgress(50);
		assertSame(captured, setter.bitmap1);
		setter.seekbar.setProgress(60);
		setter.findViewById(R.id.correct).performClick();
		next.pause().resume();
		final Bitmap wider = shown(next.get().image);
		assertEquals(captured.getWidth() + 20, wider.getWidth());
		assertEquals(captured.getHeight(), wider.getHeight());
		backKeepsThePicture(next, R.id.widthlayout, WidthSetter.class);
	}

	@Test
	public void noseOpensTheTempJpegAndTheBarDrivesTheBulgeFilter()
			throws Exception {
		final ActivityController<NextActivity> next = pickPhoto();
		// GPUImageView needs a device that reports OpenGL ES 2.0.
		final ConfigurationInfo gles2 = new ConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means 2.0; it is
		// set before NoseActivity is opened.
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) next.get().getSystemService(
				Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		final Bitmap picture = shown(next.get().image);
		final NoseActivity nose = open(next.get(), R.id.noselayout,
				NoseActivity.class);
		final String temp = nose.getIntent().getStringExtra("temp");
		assertEquals(new File(Environment.getExternalStorageDirectory(),
				"temp_file/phototemp.jpg").getPath(), temp);
		// The temp JPEG keeps the shown picture's width, so the picture is written to it without
		// rescaling.
		assertEquals(picture.getWidth(), BitmapFactory.decodeFile(temp).getWidth());
		final GPUImageBulgeDistortionFilter filter = (GPUImageBulgeDistortionFilter) nose.gpuimage
				.getFilter();
		nose.seekbar.setProgress(50);
		// Progress 50 lands halfway along the ranges checked in the adjuster test: radius 0.15 of
		// 0 to 0.3, and scale -0.3 of -1.5 to 0.9.
		assertEquals(0.15f, field(filter, "mRadius"), 1e-6f);
		assertEquals(-0.3f, field(filter, "mScale"), 1e-6f);
		backKeepsThePicture(next, R.id.noselayout, NoseActivity.class);
	}

	@Test
	public void filterAdjusterMapsZeroAndHundredToTheEndsOfItsRanges()
			throws Exception {
		final GPUImageBulgeDistortionFilter filter = new GPUImageBulgeDistortionFilter();
		final GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(
				filter);
		adjuster.adjust(0);
		assertEquals(0f, field(filter, "mRadius"), 1e-6f);
		assertEquals(-1.5f, field(filter, "mScale"), 1e-6f);
		adjuster.adjust(100);
		assertEquals(0.3f, field(filter, "mRadius"), 1e-6f);
		assertEquals(0.9f, field(filter, "mScale"), 1e-6f);
	}

	@Test
	public void saveWritesATimestampedJpegShowsTheToastAndAddsAMediaRow()
			throws Exception {
		final NextActivity next = pickPhoto().get();
		final File folder = new File(Environment.getExternalStorageDirectory(),
				"Plastic_Surgery");
		// A plain file where the folder goes makes the write fail: no row and no "Save".
		folder.getParentFile().mkdirs();
		folder.createNewFile();
		next.findViewById(R.id.save).performClick();
		assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(next.getApplication().getContentResolver())
				.getInsertStatements().isEmpty());
		// Removing the blocking file lets the second save create the folder itself.
		folder.delete();
		next.findViewById(R.id.save).performClick();
		final File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Image\\d+\\.jpg"));
		final Bitmap decoded = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(shown(next.image).getWidth(), decoded.getWidth());
		assertEquals(shown(next.image).getHeight(), decoded.getHeight());
		assertEquals("Save", ShadowToast.getTextOfLatestToast());
		final ContentValues row = shadowOf(next.getApplication().getContentResolver())
				.getInsertStatements().get(0).getContentValues();
		// The inserted media row points at the saved file through its DATA path.
		assertEquals(saved[0].getPath(), row.getAsString(MediaStore.Images.Media.DATA));
	}

	@Test
	public void shareWritesImageJpgAndOffersItToSendingApps() throws Exception {
		final NextActivity next = pickPhoto().get();
		// Called directly rather than through a view tap.
		next.shareImage();
		final File file = new File(Environment.getExternalStorageDirectory(),
				"Plastic_Surgery/Image.jpg");
		assertEquals(shown(next.image).getWidth(),
				BitmapFactory.decodeFile(file.getPath()).getWidth());
		final Intent chooser = shadowOf(next).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT; the stream is the
		// file Uri of Image.jpg.
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void cropKeepsTheOpaqueBoundsAndGivesNullWhenAllIsTransparent() {
		final Bitmap source = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// A fully transparent bitmap has no opaque bounds, so the crop gives null.
		assertNull(new NextActivity().CropBitmapTransparency(source));
		source.setPixel(2, 3, Color.RED);
		source.setPixel(5, 7, Color.BLUE);
		final Bitmap cropped = new NextActivity().CropBitmapTransparency(source);
		// The opaque pixels span x 2 to 5 and y 3 to 7 inclusive, giving 4 by 5, with red at the
		// new top left and blue at (3, 4).
		assertEquals(4, cropped.getWidth());
		assertEquals(5, cropped.getHeight());
		assertEquals(Color.RED, cropped.getPixel(0, 0));
		assertEquals(Color.BLUE, cropped.getPixel(3, 4));
	}

	private static GalleryView openGallery() {
		// Builds a new MainActivity on each call, so the gallery reads the folder as it is at that
		// moment.
		return open(Robolectric.setupActivity(MainActivity.class), R.id.gallery,
				GalleryView.class);
	}

	@Test
	public void galleryShowsACellPerSavedFileAndOpensTheTappedOne()
			throws Exception {
		final File folder = new File(Environment.getExternalStorageDirectory(),
				"Plastic_Surgery");
		jpeg(new File(folder, "Image1.jpg"), 30, 20);
		jpeg(new File(folder, "Image2.jpg"), 40, 10);
		final GalleryView gallery = openGallery();
		assertEquals(2, gallery.gridView.getAdapter().getCount());
		// Position 1 and id 1 stand for the second cell, and the started intent carries that
		// position as "id".
		gallery.gridView.performItemClick(null, 1, 1);
		final Intent tapped = shadowOf(gallery).getNextStartedActivity();
		assertEquals(1, tapped.getIntExtra("id", -1));
		final GalleryFinal full = Robolectric.buildActivity(GalleryFinal.class,
				tapped).setup().get();
		// Uses the same listFiles order that GalleryFinal indexes into, so the comparison holds
		// whichever file that order puts second.
		final Bitmap second = BitmapFactory.decodeFile(folder.listFiles()[1]
				.getPath());
		assertEquals(second.getWidth(), shown(full.image).getWidth());
		assertEquals(second.getHeight(), shown(full.image).getHeight());
		full.findViewById(R.id.back).performClick();
		assertTrue(full.isFinishing());
		gallery.findViewById(R.id.back).performClick();
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void galleryWithTheFolderMissingOrEmptyShowsTheNoToast() {
		// With no folder yet, the grid gets no adapter.
		assertNull(openGallery().gridView.getAdapter());
		new File(Environment.getExternalStorageDirectory(), "Plastic_Surgery")
				.mkdirs();
		final GalleryView gallery = openGallery();
		assertNull(gallery.gridView.getAdapter());
		// One toast per opening, for the missing folder and the empty folder alike, and the latest
		// shows R.string.no.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(gallery.getString(R.string.no),
				ShadowToast.getTextOfLatestToast());
	}
}
