/*
 * The host's part that Android plays on a device and Robolectric leaves to its caller: letting the
 * main thread run while background work finishes, starting the activity that an activity asked
 * for, handing a result back, and giving the media player the length of the speech files.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public class Host {
	/** Each speech file plays for this long. */
	public static final int SPEECH_MILLIS = 500;

	public static void init() throws Exception {
		StandIns.start();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(SPEECH_MILLIS, 0));
	}

	/** Runs the main thread, letting time pass, until done holds; fails after 20 s. */
	public static void runUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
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
