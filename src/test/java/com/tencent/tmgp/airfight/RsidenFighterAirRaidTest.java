/*
 * Drives the game activity under Robolectric and checks its work through what the library stubs
 * log under their own tags, plus toasts, started intents and the handler queue. setUp builds and
 * resumes a fresh activity for each test. tearDown logs out, because the WGPlatform stub keeps its
 * login record in a static field that would otherwise carry into the next test. A login answer
 * arrives as a new intent, which the WGPlatform stub turns into a login result. What the native
 * game would receive is read back from the AndroidNDKHelper stub's log by toNative.
 */
package com.tencent.tmgp.airfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.WGPlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Runs each job of the activity from where its user starts it. All tests share one configuration. */
@RunWith(RobolectricTestRunner.class)
public class RsidenFighterAirRaidTest {
	/**
	 * The exact message the native method named cb should get after a successful login, with the
	 * field values that loginIntent puts in.
	 */
	private static final String LOGIN_RET1 = "cb {\"ret\":\"ret1\",\"openid\":\"o1\",\"accesstoken\":\"a1\","
			+ "\"paytoken\":\"p1\",\"pfkey\":\"k1\",\"pf\":\"f1\"}";
	private ActivityController<RsidenFighterAirRaid> controller;
	private RsidenFighterAirRaid activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so each test starts from a
		// running activity.
		controller = Robolectric.buildActivity(RsidenFighterAirRaid.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// Clears the stub's static login record so a login from one test cannot answer LoginGame
		// or buyDiamond in the next.
		WGPlatform.WGLogout();
		// Some tests destroy the activity themselves; this guard keeps the lifecycle from being
		// driven a second time.
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	/** What the stand-in of the given tag has logged, a line each. */
	private static String log(String tag) {
		// Joins the messages in the order they were logged, one per line: items "a" and "b" give
		// "a\nb\n".
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			sb.append(item.msg).append('\n');
		return sb.toString();
	}

	/** What the native side has received, a line each. */
	private static String toNative() {
		// Drops the receiver registration lines and the method prefix, so
		// "SendMessageWithParameters cb {...}" reads "cb {...}"; an empty result means nothing
		// went to the native side.
		return log("AndroidNDKHelper").replaceAll("SetNDKReciever .*\n", "").replace("SendMessageWithParameters ", "");
	}

	private static Intent loginIntent(int flag, int platform) {
		// These extra names are the ones WGPlatform.handleCallback reads. Flag 0 is kept as the
		// login record. access_token and pay_token become tokens of type 1 and 2.
		return new Intent().putExtra("flag", flag).putExtra("platform", platform)
				.putExtra("open_id", "o1").putExtra("pf", "f1").putExtra("pf_key", "k1")
				.putExtra("access_token", "a1").putExtra("pay_token", "p1");
	}

	private void answerLogin(int flag) {
		// Delivers the intent to the running activity as a new intent, the way a login answer
		// reaches it here.
		controller.newIntent(loginIntent(flag, WeGame.QQPLATID));
	}

	@Test
	public void startSetsUpOnceAndASecondInstanceFinishes() {
		assertSame(activity, RsidenFighterAirRaid.getActive());
		assertTrue(log("StatService").contains("trackCustomEvent onCreate"));
		assertTrue(log("WGPlatform").contains("Initialized"));
		assertTrue(log("UnipayPlugAPI").contains("bindUnipayService"));

		// A second launch while the first activity is alive must finish itself and leave the first
		// one active.
		ActivityController<RsidenFighterAirRaid> second = Robolectric.buildActivity(RsidenFighterAirRaid.class).setup();
		assertTrue(second.get().isFinishing());
		assertSame(activity, RsidenFighterAirRaid.getActive());
		second.pause().stop().destroy();

		// A launch that carries a login result hands it on once, from the hall or not.
		for (int platform : new int[] {WeGame.QQPLATID, WeGame.QQHALL}) {
			// Destroying the running activity first keeps the next launch from counting as a
			// second instance, which would finish.
			controller.pause().stop().destroy();
			// Clears the log so the count below covers only this launch.
			ShadowLog.clear();
			controller = Robolectric.buildActivity(RsidenFighterAirRaid.class, loginIntent(0, platform)).setup();
			activity = controller.get();
			// Splitting with limit -1 keeps trailing empty parts, so parts minus one is the number
			// of occurrences; for example, one "OnLogin" gives two parts, which counts as 1.
			assertEquals(platform + "", 1, log("StatService").split("OnLogin", -1).length - 1);
		}
	}

	@Test
	public void loginResultsReachTheNativeCallback() throws Exception {
		// Before LoginGame names a callback, a login answer sends nothing to the native side.
		answerLogin(0);
		assertEquals("", toNative());

		activity.LoginGame(new JSONObject("{\"login\":\"cb\"}"));
		answerLogin(0);
		assertEquals(LOGIN_RET1 + "\n", toNative());
		assertTrue(log("StatService").contains("trackCustomKVEvent OnLogin {uid=o1}"));

		ShadowLog.clear();
		// Three failing answers but only two ret0 messages are expected, so one of these flags
		// produces no message.
		answerLogin(-2);
		answerLogin(2004);
		answerLogin(2003);
		assertEquals("cb {\"ret\":\"ret0\"}\ncb {\"ret\":\"ret0\"}\n", toNative());
	}

	@Test
	public void loginGameUsesTheRecordOrAsksForALogin() throws Exception {
		// With no login record, LoginGame asks for a QQ login and answers nothing until a login
		// result arrives.
		activity.LoginGame(new JSONObject("{\"login\":\"cb\",\"loginRecord\":\"ok\"}"));
		assertTrue(log("WGPlatform").contains("WGLogin ePlatform_QQ"));
		assertEquals("", toNative());

		answerLogin(0);
		ShadowLog.clear();
		// The successful answer above became the stub's record, so this call answers from it at
		// once without asking for a login.
		activity.LoginGame(new JSONObject("{\"login\":\"cb\",\"loginRecord\":\"ok\"}"));
		assertEquals(LOGIN_RET1 + "\n", toNative());
		assertFalse(log("WGPlatform").contains("WGLogin"));

		ShadowLog.clear();
		// A call without a login key leaves no callback for the next answer, even though cb was
		// named before.
		activity.LoginGame(new JSONObject("{\"loginRecord\":\"ok\"}"));
		answerLogin(0);
		assertEquals("", toNative());
	}

	@Test
	public void letUserLoginReadsTheRecord() {
		answerLogin(0);
		activity.letUserLogin();
		// Runs the work letUserLogin posted to the main looper; the record read there is the one
		// answerLogin left.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(log("WGPlatform").contains("WGGetLoginRecord flag=0 open_id=o1"));
	}

	@Test
	public void testinUserComesFromUid() throws Exception {
		activity.SetTestinAgentUserInfo(new JSONObject("{\"uid\":\"u1\"}"));
		// Without a uid nothing is passed on, so exactly one setUserInfo call is expected.
		activity.SetTestinAgentUserInfo(new JSONObject("{}"));
		assertEquals(1, log("TestinAgent").split("setUserInfo", -1).length - 1);
		assertTrue(log("TestinAgent").contains("setUserInfo u1"));
	}

	@Test
	public void buyDiamondAnswersNeedsLoginThenNotPaid() throws Exception {
		JSONObject order = new JSONObject("{\"payRetCallback\":\"pay\",\"URL\":\"http://pay\"}");
		activity.buyDiamond(order);
		// Lets anything posted to the main looper run before the native message and toast are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		// With no login, the stub pay service asks for a login; this reaches the pay callback as
		// ret10010 and the toast shows -100.
		assertEquals("pay {\"ret\":\"ret10010\"}\n", toNative());
		assertEquals("call back retCode=-100", ShadowToast.getTextOfLatestToast());

		answerLogin(0);
		ShadowLog.clear();
		activity.buyDiamond(order);
		shadowOf(Looper.getMainLooper()).idle();
		// After a login, the order carries o1, p1, f1 and k1, and the stub answers with its
		// not-paid code 2.
		assertEquals("pay {\"ret\":\"ret2\"}\n", toNative());
		assertEquals("call back retCode=2", ShadowToast.getTextOfLatestToast());
		String saveGoods = log("UnipayPlugAPI");
		assertTrue(saveGoods, saveGoods.contains("SaveGoods userId=o1 userKey=p1 sessionId=openid "
				+ "sessionType=kp_actoken zoneId=1 pf=f1 pfKey=k1 url=http://pay resData="));
		// The order must carry some resData bytes.
		assertFalse(saveGoods.contains("resData=0 bytes"));
	}

	@Test
	public void downLoadGameOpensTheUrl() throws Exception {
		activity.DownLoadGame(new JSONObject("{\"url\":\"http://game\"}"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://game"), view.getData());

		// getNextStartedActivity has already taken the first intent, so the check below sees only
		// these calls: a missing url or a null argument starts nothing.
		activity.DownLoadGame(new JSONObject("{}"));
		activity.DownLoadGame(null);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void isContentNewWorkFollowsTheActiveNetwork() {
		assertTrue(RsidenFighterAirRaid.IsContentNewWork());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric starts with a connected active network; removing it must make the check
		// false.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(RsidenFighterAirRaid.IsContentNewWork());
	}

	@Test
	public void getVersionCodeIsTheManifests() {
		assertEquals(1, RsidenFighterAirRaid.getVersionCode());
	}

	@Test
	public void getLocalMacAddressIsTheWifiConnections() {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The activity must return the MAC of the current Wi-Fi connection unchanged.
		shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf(wifi).setConnectionInfo(info);
		assertEquals("0a:1b:2c:3d:4e:5f", activity.getLocalMacAddress());
	}

	@Test
	public void lifecycleReachesTheSdks() {
		// Pausing, resuming and then stopping and destroying passes through each hook once, so
		// every SDK's lifecycle call can be seen in the logs.
		controller.pause().resume().pause().stop().destroy();
		assertTrue(log("WGPlatform").contains("onPause"));
		assertTrue(log("StatService").contains("onPause"));
		assertTrue(log("TestinAgent").contains("onResume"));
		assertTrue(log("TestinAgent").contains("onStop"));
		assertTrue(log("StatService").contains("onResume"));
		assertTrue(log("UnipayPlugAPI").contains("unbindUnipayService"));
		assertTrue(log("WGPlatform").contains("onDestory"));
	}

	@Test
	public void menuHooksQueueTheirMessages() {
		RsidenFighterAirRaid.moreGame();
		RsidenFighterAirRaid.rateGame();
		RsidenFighterAirRaid.startGame();
		RsidenFighterAirRaid.pauseGame();
		RsidenFighterAirRaid.exitGame();
		RsidenFighterAirRaid.showAD();
		// Each hook queues a message on mHandler, and together they must cover what values 0
		// through 5.
		for (int what = 0; what <= 5; what++)
			assertTrue(RsidenFighterAirRaid.mHandler.hasMessages(what));
		// Runs the queued messages; the main looper is then idle until showBar queues more work.
		shadowOf(Looper.getMainLooper()).idle();
		RsidenFighterAirRaid.showBar();
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
	}
}
