/*
 * The host's part that Android plays on a device and Robolectric leaves to its caller: letting the
 * main thread run and drawing the shown windows frame by frame while background work finishes,
 * starting the activity that an activity asked for, handing a result back, and giving the media
 * player the length of the speech files. As on a device, a path that names no file can't be played.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Host {
	/**
	 * Each speech file plays for this long. Robolectric moves its clock one animation length (1 s
	 * for the loading dialog's endless spinner) ahead when such an animation starts, so a speech
	 * file outlasts that and its playback can't end within one frame.
	 */
	public static final int SPEECH_MILLIS = 1500;

	public static void init() throws Exception {
		StandIns.start();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
			String path = ReflectionHelpers.getField(source, "dataSource");
			return path != null && new File(path).isFile() ? new ShadowMediaPlayer.MediaInfo(SPEECH_MILLIS, 0) : null;
		});
	}

	/** Runs the main thread frame by frame, letting time pass, until done holds; fails after 20 s. */
	public static void runUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
			for (View window : new ArrayList<>(windows)) {
				if (window.getVisibility() == View.VISIBLE) {
					window.draw(new Canvas(screen));
				}
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main thread frame by frame for the given time. */
	public static void runFor(long millis) {
		long until = System.currentTimeMillis() + millis;
		runUntil(() -> System.currentTimeMillis() > until);
	}

	/** Starts, resumes and shows the activity that from asked for last; null when it asked for none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Finishes child and hands its result to parent, as Android does for startActivityForResult. */
	public static void finishInto(Activity child, Activity parent) {
		Intent request = child.getIntent();
		child.finish();
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
