package com.taltefen.fangpian.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.database.DistrictDbHelper;
import com.taltefen.fangpian.client.database.DistrictDbHelper2;
import com.taltefen.fangpian.client.db.AntiFraudTipsHelper;
import com.taltefen.fangpian.client.db.WantedDatabaseHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/**
 * The host: what Android does for the app on a device, done here under Robolectric for every test and
 * for the start (StartTest). It links the app's hard-coded data dir to this run's sandbox, runs started
 * services, hands receivers the running service's binder, lets LocalActivityManager embed activities,
 * and starts the backend stand-in (stubs/backend) that plays the app's servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PeekServiceShadow.class)
public abstract class Host {
	private static final Path APP_DIR = Paths.get("/data/data/com.taltefen.fangpian.client");
	private static Set<Thread> threadsBefore;
	/** A service that was started but never bound (bound ones are Robolectric's). */
	private static AntiFraudService startedService;

	@Before
	public void hostUp() throws Exception {
		// Android 15's sandbox-activity check has no Robolectric support; off, as on a device without SDK sandbox.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// On a device /data/data/<package> is the app's data dir; here it is this test's sandbox dir.
		Files.createDirectories(APP_DIR.getParent());
		Files.deleteIfExists(APP_DIR);
		Files.createSymbolicLink(APP_DIR, app().getDataDir().toPath());
		// A new process per test, as on a device after a restart: no statics survive.
		for (Class<?> c : new Class<?>[] { DatabaseHelper.class, WantedDatabaseHelper.class,
				AntiFraudTipsHelper.class, DistrictDbHelper.class, DistrictDbHelper2.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		TelReceiver.appContext = null;
		ReflectionHelpers.setStaticField(TelReceiver.class, "tipView", null);
		AntiFraudService.sContactsReady = true;
		startedService = null;
		backend().reset();
		threadsBefore = Thread.getAllStackTraces().keySet();
	}

	@After
	public void hostDown() {
		settle();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static Backend backend() {
		return Backend.start();
	}

	/** Runs the main looper, and delivers startService calls to AntiFraudService as Android would. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (!AntiFraudService.class.getName().equals(intent.getComponent().getClassName())) {
				continue;
			}
			Service service = runningService();
			if (service == null) {
				service = startedService = Robolectric.buildService(AntiFraudService.class, intent).create().get();
			}
			service.onStartCommand(intent, 0, 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Idles until the condition holds, for at most 15 s; returns the condition's last value. */
	public static boolean await(BooleanSupplier condition) {
		for (int i = 0; i < 300; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(50);
		}
		return condition.getAsBoolean();
	}

	/** Waits until no thread started in this test runs the app's code (at most 20 s). */
	public static void settle() {
		for (int i = 0; i < 400; i++) {
			idle();
			if (!appThreadsRunning()) {
				return;
			}
			sleep(50);
		}
	}

	/** Starts and binds the real service, as a client of the app would; the databases are unpacked then. */
	public static AntiFraudService startService() {
		Intent intent = new Intent(app(), AntiFraudService.class);
		app().startService(intent);
		app().bindService(intent, new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		idle();
		return runningService();
	}

	/** Starts the app from the launcher; the network is up, so the service runs its first sync. */
	public static MainActivity startApp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		networkUp();
		return activity;
	}

	public static void networkUp() {
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	/** Each visible view that has an id, with its text: what the user sees. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder();
		dump(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	public static AntiFraudService runningService() {
		Object bound = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
				"realBoundServices");
		Map<?, ?> records = ReflectionHelpers.getField(bound, "records");
		for (Object record : records.values()) {
			Object service = ReflectionHelpers.getField(record, "service");
			if (service instanceof AntiFraudService) {
				return (AntiFraudService) service;
			}
		}
		return startedService;
	}

	private static void dump(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
			out.append(view.getResources().getResourceEntryName(view.getId()));
			if (view instanceof TextView) {
				out.append(": ").append(((TextView) view).getText());
			}
			out.append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static boolean appThreadsRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (threadsBefore.contains(e.getKey()) || e.getKey() == Thread.currentThread()) {
				continue;
			}
			if (e.getValue().length == 0 && e.getKey().isAlive()) {
				return true; // started, not yet running
			}
			for (StackTraceElement frame : e.getValue()) {
				if (frame.getClassName().startsWith("com.taltefen.fangpian.client.")) {
					return true;
				}
			}
		}
		return false;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** BroadcastReceiver.peekService: the running service's binder (Robolectric alone gives null). */
	@Implements(BroadcastReceiver.class)
	public static class PeekServiceShadow extends ShadowBroadcastReceiver {
		@Implementation
		protected IBinder peekService(Context context, Intent service) {
			AntiFraudService running = runningService();
			return running == null ? null : running.onBind(service);
		}
	}
}
