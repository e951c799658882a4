/*
 * Checks PluginActivity, the launcher activity whose static helpers the game calls, under
 * Robolectric. launch first gives the emulated TelephonyManager a number and then builds the
 * activity from the package's launch intent, which fills the static m_Ins and _num that the
 * helpers rely on. The helpers post their UI work, so each test runs the main looper with idle
 * before reading the latest toast or dialog from Robolectric's shadows. The progress-dialog test
 * also follows the static dialog field across shows and hides, including calls made from another
 * thread.
 */
package com.Valdevio.SchoolRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {
	private Intent launch;
	private PluginActivity activity;

	@Before
	public void launch() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01055501234");
		// Resolves whichever activity the manifest marks as the launcher, and the first test
		// checks that it is PluginActivity.
		launch = app.getPackageManager().getLaunchIntentForPackage("com.Valdevio.SchoolRun");
		activity = Robolectric.buildActivity(PluginActivity.class, launch).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchReadsTheNumberAndTheHelpersUseThisInstance() {
		assertEquals(PluginActivity.class.getName(), launch.getComponent().getClassName());
		// The static helpers act on this instance, so it must be the one just created.
		assertSame(activity, PluginActivity.m_Ins);
		assertEquals("01055501234", PluginActivity._num);
	}

	@Test
	public void getPhoneNumberReturnsTheDevicesNumber() {
		assertEquals("01055501234", PluginActivity.getPhoneNumber());
	}

	@Test
	public void toastsShowTheTextShortAndLong() {
		PluginActivity.shortToast("짧게");
		idle();
		assertEquals("짧게", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

		PluginActivity.longtToast("길게");
		idle();
		assertEquals("길게", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void showDilogShowsTitleAndMessageAndOkClosesIt() {
		PluginActivity.showDilog("제목", "내용");
		idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("제목", shadowOf(alert).getTitle());
		assertEquals("내용", shadowOf(alert).getMessage());

		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(alert.isShowing());
	}

	@Test
	public void hideProgressDialogDismissesTheLatestShown() throws InterruptedException {
		// Static fields outlive a single test, so dialog is cleared here to check that hiding with
		// nothing shown throws nothing.
		PluginActivity.dialog = null;
		PluginActivity.hideProgressDialog();
		idle();

		PluginActivity.showProgressDilog("첫째", "잠시만");
		idle();
		ProgressDialog first = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(first.isShowing());
		assertTrue(first.isIndeterminate());
		assertEquals("첫째", shadowOf(first).getTitle());
		assertEquals("잠시만", shadowOf(first).getMessage());

		PluginActivity.showProgressDilog("둘째", "잠시만");
		idle();
		ProgressDialog second = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		// dialog holds only the latest progress dialog. Hiding closes second, while first was
		// replaced without being dismissed and stays up.
		PluginActivity.hideProgressDialog();
		idle();
		assertFalse(second.isShowing());
		assertTrue(first.isShowing());

		// The game calls from its own thread, and may hide before the show has run on the UI thread.
		Thread game = new Thread(() -> {
			PluginActivity.showProgressDilog("셋째", "잠시만");
			PluginActivity.hideProgressDialog();
		});
		game.start();
		// join makes both calls happen before any UI work runs. idle then runs the queued work in
		// order, and the third dialog must end up closed.
		game.join();
		idle();
		assertEquals("셋째", shadowOf(PluginActivity.dialog).getTitle());
		assertFalse(PluginActivity.dialog.isShowing());
	}
}
