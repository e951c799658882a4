/*
 * Drives MainActivity under Robolectric and checks what reaches the user and what reaches the
 * game. Each test starts from launch, which gives the emulated TelephonyManager a line-1 number
 * and then creates, starts and resumes the activity. The tests then send handler messages or call
 * the activity's methods, and run the main looper with idle before asserting. What the game
 * receives is read back from the "Unity" log, where each message appears as object.method(text).
 */
package com.Valdevio.SchoolRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void launch() {
		Application app = RuntimeEnvironment.getApplication();
		// Must run before the activity is built, because launch reads this number into the static
		// MainActivity.PhoneNumber.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01055509876");
		Intent intent = new Intent().setComponent(new ComponentName(app, MainActivity.class));
		// Fails here if the manifest declares no MainActivity, rather than later inside
		// buildActivity.
		assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static void idle() {
		// Posted handler work runs only here. getPhoneNumberIsSentToTheGameByTheHandler checks
		// that the log is still empty before this call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		// Collects every message logged under the game's tag during the test, in order, and the
		// assertions compare the whole list.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void launchReadsTheNumber() {
		assertEquals("01055509876", MainActivity.PhoneNumber);
	}

	@Test
	public void getPhoneNumberIsSentToTheGameByTheHandler() {
		activity.GetPhoneNumber();
		assertTrue(unityMessages().isEmpty());
		idle();
		assertEquals(List.of("ScriptQuest.AndroidPhoneNum(01055509876)"), unityMessages());
	}

	@Test
	public void messageOneShowsTheButtonToast() {
		activity.handler.sendEmptyMessage(1);
		idle();
		assertEquals("ToastMessage Button", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void finishQuestionIsKeptByBackAndYesTellsTheGameToFinish() {
		activity.handler.sendEmptyMessage(2);
		idle();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("프로그램을 종료하시겠습니까?", shadowOf(question).getMessage());
		// The back key must leave the question open, so only its buttons can answer it.
		question.onBackPressed();
		assertTrue(question.isShowing());

		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(List.of("ScriptQuest.FinishApp()"), unityMessages());
	}

	@Test
	public void finishQuestionNoClosesItAndSendsNothing() {
		// Called directly rather than through message 2. The button click still needs idle for
		// anything it posts.
		activity.finishMessage();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(question.isShowing());
		assertTrue(unityMessages().isEmpty());
	}
}
