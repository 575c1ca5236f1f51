/*
 * The start command's launcher (see the README): starts the stand-ins of stubs/, then starts the app
 * the way Android starts it, from its launcher activity SplashActivity, under Robolectric, and prints
 * each screen and dialog it reaches with what it shows. It does the host's part and no more: it
 * presses the notice dialog's OK button and starts each activity that the app asks for.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alvolor.threeway.eng.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Host.init();
		System.out.println("Stand-ins: service manager " + StandIns.serviceManagerAddress + ", translation "
				+ System.getProperty("translate.server"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(splash);
		Host.runUntil(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("== Dialog: " + shadowOf(notice).getTitle() + ": " + shadowOf(notice).getMessage());
		Button ok = notice.getButton(DialogInterface.BUTTON_POSITIVE);
		System.out.println("   pressing " + ok.getText());
		ok.performClick();
		Host.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || splash.isFinishing());
		for (Activity screen = Host.startNext(splash); screen != null; screen = Host.startNext(screen)) {
			Host.runUntil(() -> true);
			show(screen);
		}
	}

	private static void show(Activity screen) {
		System.out.println("== Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("   shows:" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof AdapterView) {
			texts.append(" [list of ").append(((AdapterView<?>) view).getCount()).append(" rows]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
