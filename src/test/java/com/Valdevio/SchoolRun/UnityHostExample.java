/*
 * Runs the plug-in end to end and prints a transcript instead of asserting. playTheGame launches
 * PluginActivity and calls each static helper, then launches MainActivity and sends it the calls
 * and handler messages the game uses, pressing dialog buttons and the back key as a user would.
 * After each call, step drains the main looper and prints only what changed: a new toast, the
 * latest dialog's state, and new lines in the "Unity" log.
 */
package com.Valdevio.SchoolRun;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the game's part: calls the plug-in as Unity's C# scripts do, on Robolectric's Android, and
 * prints what a user sees and what the game receives. Left out of `mvn test`; started with
 * mvn -q test -Dtest=UnityHostExample -Dphone=... -Dtext=...
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	/**
	 * Both values come from -D options on the command line, with these defaults when an option is
	 * absent.
	 */
	private final String phone = System.getProperty("phone", "01012345678");
	private final String text = System.getProperty("text", "안녕하세요");
	/**
	 * How many "Unity" log lines have been printed so far; step prints from this index on.
	 */
	private int unityPrinted;
	private Toast lastToast;
	private AlertDialog lastDialog;
	/**
	 * Whether lastDialog was showing at the previous step, so that its closing is printed exactly
	 * once.
	 */
	private boolean lastShowing;

	@Test
	public void playTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's TelephonyManager stands in for the SIM card.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launch " + launch.getComponent().getClassName());
		// setup creates the instance the static helpers use (m_Ins, as PluginActivityTest checks)
		// and reads the number.
		Robolectric.buildActivity(PluginActivity.class, launch).setup();
		System.out.println("PluginActivity.getPhoneNumber() -> " + PluginActivity.getPhoneNumber());

		PluginActivity.shortToast(text);
		step("PluginActivity.shortToast");
		PluginActivity.longtToast(text);
		step("PluginActivity.longtToast");
		PluginActivity.showDilog("알림", text);
		step("PluginActivity.showDilog");
		press(AlertDialog.BUTTON_POSITIVE);
		PluginActivity.showProgressDilog("로딩", text);
		step("PluginActivity.showProgressDilog");
		PluginActivity.hideProgressDialog();
		step("PluginActivity.hideProgressDialog");

		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().setComponent(new ComponentName(app, MainActivity.class))).setup().get();
		System.out.println("launch " + MainActivity.class.getName() + ", PhoneNumber = " + MainActivity.PhoneNumber);
		main.GetPhoneNumber();
		step("MainActivity.GetPhoneNumber");
		main.handler.sendEmptyMessage(1);
		step("MainActivity.handler 1");
		main.handler.sendEmptyMessage(2);
		step("MainActivity.handler 2");
		// The next step prints the finish question again as showing, since back leaves it open.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		step("back key");
		press(AlertDialog.BUTTON_NEGATIVE);
		main.handler.sendEmptyMessage(2);
		step("MainActivity.handler 2");
		press(AlertDialog.BUTTON_POSITIVE);
	}

	private void press(int which) {
		// Always acts on the latest dialog, so callers press right after the step that showed it.
		Button button = ShadowAlertDialog.getLatestAlertDialog().getButton(which);
		button.performClick();
		step("press " + button.getText());
	}

	/** Runs the main looper, then prints a new toast, a dialog that shows or just closed, and the game's new messages. */
	private void step(String call) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(call);
		Toast toast = ShadowToast.getLatestToast();
		// Compared by identity. After showDilog the latest toast is still the one from longtToast,
		// so nothing is printed.
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\" "
					+ (toast.getDuration() == Toast.LENGTH_LONG ? "long" : "short"));
		}
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Prints a new dialog, one still showing, or one that was showing at the last step. After
		// the positive button on showDilog's dialog it prints once as closed, then stays silent
		// until another dialog appears.
		if (alert != null && (alert != lastDialog || alert.isShowing() || lastShowing)) {
			lastDialog = alert;
			lastShowing = alert.isShowing();
			CharSequence title = shadowOf(alert).getTitle();
			System.out.print("  " + (alert instanceof ProgressDialog ? "progress dialog" : "dialog")
					+ (title.length() > 0 ? " title \"" + title + "\"" : "") + " message \"" + shadowOf(alert).getMessage() + "\"");
			for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
				Button button = alert.getButton(which);
				// Skips button slots that the dialog lacks or leaves unlabeled.
				if (button != null && button.getText().length() > 0) {
					System.out.print(" [" + button.getText() + "]");
				}
			}
			System.out.println(lastShowing ? " showing" : " closed");
		}
		List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
		// Continues from where the previous step stopped, so each message is printed only once.
		for (; unityPrinted < unity.size(); unityPrinted++) {
			System.out.println("  game receives " + unity.get(unityPrinted).msg);
		}
	}
}
