package com.sohu.ting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.ting.db.cache.FavoriteCache;
import com.sohu.ting.model.PlaybackManager;
import com.sohu.ting.service.MusicPlayerService;
import com.sohu.ting.service.NetService;
import com.sohu.ting.service.PlayerState;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.common.util.concurrent.MoreExecutors;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part of running the app under Robolectric, and no more: the manifest's permissions
 * granted, the two services created and handed to bindService, streamed audio measured, started
 * activities followed (a running singleTask screen gets the intent), and the clock pumped while
 * the network threads work. PhoneApplication sets it up as the app starts (robolectric.properties).
 */
public final class Phone {
	/**
	 * Set by PhoneApplication before the app's own onCreate runs; each started app replaces it.
	 */
	static Phone current;
	public final Application app;
	public final MusicPlayerService playerService;
	/** Screens from the bottom of the stack to the top. */
	public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/** Intents for other apps (browser, settings, SMS, chooser). */
	public final List<Intent> outside = new ArrayList<>();

	/** Thrown where the app ends its process (TingApplication.exitApp), so the test goes on. */
	public static final class Exit extends SecurityException {
	}

	static {
		// Installed once for the JVM. Every check but exit is let through, since the default
		// manager would deny much of what the tests and Robolectric do.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// Only an exit called from TingApplication becomes Exit. An exit from anywhere
				// else passes, so the runner can still end the JVM.
				for (StackTraceElement frame : Thread.currentThread().getStackTrace())
					if (frame.getClassName().equals(TingApplication.class.getName()))
						throw new Exit();
			}
		});
	}

	/** The phone the running test's app was started on. */
	public static Phone get() {
		return current;
	}

	Phone(Application app) throws Exception {
		this.app = app;
		// a new process: the app's own statics start as they are written
		PlaybackManager.channelMap = new HashMap();
		// Without these resets, one test's position and media-key state would carry into the next
		// test on the same loaded classes.
		PlaybackManager.ready = false;
		PlaybackManager.loading = false;
		PlaybackManager.channelId = 1;
		PlaybackManager.bookIndex = 0;
		PlaybackManager.chapterIndex = 0;
		// Cleared so the cache is made again for this app rather than kept from the previous test.
		ReflectionHelpers.setStaticField(FavoriteCache.class, "favoriteCache", null);
		ReflectionHelpers.setStaticField(MusicPlayerService.class, "lastKeyTime", 0L);
		ReflectionHelpers.setStaticField(MusicPlayerService.class, "pressedOnce", false);
		ReflectionHelpers.setStaticField(MusicPlayerService.class, "keyDown", false);
		// Grants exactly what the manifest requests, so permission checks pass without dialogs.
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		// Set on every app start so each test's players are measured the same way.
		ShadowMediaPlayer.setMediaInfoProvider(Phone::measure);
		ServiceController<NetService> net = Robolectric.buildService(NetService.class);
		ServiceController<MusicPlayerService> player = Robolectric.buildService(MusicPlayerService.class);
		// get() gives the instance without onCreate, so its binder can be registered before the
		// service is created.
		playerService = player.get();
		// bound before creating them: creating runs the looper, which delivers the connections
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, NetService.class),
				new ComponentName(app, NetService.class), net.get().onBind(null));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MusicPlayerService.class),
				new ComponentName(app, MusicPlayerService.class), playerService.onBind(null));
		net.create();
		player.create();
	}

	/** A WAV stream lasts its data length at 8000 bytes a second, as its header says. */
	private static ShadowMediaPlayer.MediaInfo measure(DataSource source) {
		try {
			String url = ReflectionHelpers.getField(source, "dataSource");
			// HEAD reads only the length, not the audio.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("HEAD");
			long length = connection.getContentLengthLong();
			connection.disconnect();
			// 44 is the WAV header. At 8000 bytes a second a millisecond is 8 bytes, so 80044
			// bytes give 10000 ms. The 200 is the preparation delay in ms.
			return new ShadowMediaPlayer.MediaInfo((int) ((length - 44) / 8), 200);
		} catch (Exception e) {
			// Any failure, such as a URL that is not HTTP, gives null rather than an exception.
			return null;
		}
	}

	/** The launcher's tap on the app icon. */
	public Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, WelcomeActivity.class);
		return open(intent);
	}

	/** Launches the app and waits for the player to play. */
	public PlayActivity startPlayer() {
		launch();
		// Up to 10 s on the phone's clock, which is 100 steps of 25 ms real sleep, at most about
		// 2.5 s real.
		if (!until(() -> top() instanceof PlayActivity && playerService.getState() == PlayerState.STARTED, 10000))
			throw new AssertionError("the player did not start: " + texts());
		return (PlayActivity) top();
	}

	/** The drawable resource an image view shows. */
	public static int imageOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	public Activity open(Intent intent) {
		// Screens started by earlier work are followed first, so the new intent lands on the
		// current top.
		idle(0);
		start(intent);
		return top();
	}

	public Activity top() {
		// Null when no screen is open.
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
	}

	/** From now on the network threads run each task at once, on the thread that hands it in. */
	public void networkAtOnce() {
		// Replaces only the executor field. Tasks already handed to the old executor stay there.
		ReflectionHelpers.setField(TingApplication.getInstance().getNetService(), "executor",
				MoreExecutors.newDirectExecutorService());
	}

	/** Lets the given time pass on the phone's clock, following the screens as they change. */
	public void run(long millis) {
		// Steps of 100 ms, rounded up: run(250) moves the clock 300 ms, and run(0) does nothing.
		for (long t = 0; t < millis; t += 100)
			idle(100, 5);
	}

	/** Runs until the condition holds, for at most the given time; answers whether it held. */
	public boolean until(BooleanSupplier condition, long millis) {
		for (long t = 0; t < millis; t += 100) {
			if (condition.getAsBoolean())
				return true;
			// waiting for the network threads: more real time for each step of the clock
			idle(100, 25);
		}
		// One last check after the final step, so a condition met on that step still counts.
		return condition.getAsBoolean();
	}

	private void idle(long millis) {
		idle(millis, 5);
	}

	private void idle(long millis, long realMillis) {
		try {
			// Real sleep first so the network threads can post results before the main looper is
			// drained.
			Thread.sleep(realMillis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// With millis 0 only tasks already due run, and the clock does not move.
		follow();
	}

	private void follow() {
		boolean changed = true;
		// Repeats until a pass changes nothing, since a started screen may start or finish another
		// at once.
		while (changed) {
			changed = false;
			// One intent a pass: the app's own first, then screens from the bottom.
			Intent next = shadowOf(app).getNextStartedActivity();
			for (int i = 0; next == null && i < screens.size(); i++)
				next = shadowOf(screens.get(i).get()).getNextStartedActivity();
			if (next != null) {
				start(next);
				changed = true;
			}
			// Top down, so removing a screen leaves the indexes still to visit valid.
			for (int i = screens.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> screen = screens.get(i);
				if (screen.get().isFinishing()) {
					boolean wasTop = i == screens.size() - 1;
					screens.remove(i);
					screen.pause().destroy();
					// Only the new top is resumed, and only when the removed screen was on top.
					if (wasTop && !screens.isEmpty())
						screens.get(screens.size() - 1).resume();
					changed = true;
				}
			}
		}
	}

	private void start(Intent intent) {
		ComponentName component = intent.getComponent();
		// A null component is an implicit intent, such as a browser or chooser. It is recorded,
		// not run.
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			outside.add(intent);
			return;
		}
		Class<? extends Activity> type;
		try {
			type = Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		int running = indexOf(PlayActivity.class);
		if (type == PlayActivity.class && running >= 0) {
			// singleTask: the screens above the running player close, and it gets the new intent
			for (int i = screens.size() - 1; i > running; i--)
				if (!screens.get(i).get().isFinishing())
					screens.get(i).get().finish();
			// The player moves to the end of the list. The finished screens now sit below it, so
			// follow drops them without resuming it again.
			ActivityController<? extends Activity> player = screens.remove(running);
			screens.add(player);
			player.newIntent(intent).resume();
			return;
		}
		// The old top is paused but not stopped, and stays in the list under the new one.
		if (!screens.isEmpty())
			screens.get(screens.size() - 1).pause();
		screens.add(Robolectric.buildActivity(type, intent).setup());
	}

	private int indexOf(Class<?> type) {
		// The lowest match, so with duplicates the oldest is found.
		for (int i = 0; i < screens.size(); i++)
			if (type.isInstance(screens.get(i).get()))
				return i;
		return -1;
	}

	/** The dialog in front of the top screen, if one shows. */
	public Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Newest first, so the most recently shown dialog is in front.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog dialog = dialogs.get(i);
			// A dialog without an owner activity counts as in front of any screen.
			if (dialog.isShowing() && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == top()))
				return dialog;
		}
		return null;
	}

	/** The popup window in front of the top screen (menu, volume), if one shows. */
	public PopupWindow popup() {
		// Only the latest popup is seen. An older one still showing is ignored.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** What shows, from the front: the dialog, the popup, the top screen. */
	private List<View> layers() {
		List<View> layers = new ArrayList<>();
		if (dialog() != null)
			layers.add(dialog().getWindow().getDecorView());
		if (popup() != null)
			layers.add(popup().getContentView());
		if (top() != null)
			layers.add(top().getWindow().getDecorView());
		return layers;
	}

	/** The texts a person sees, from the front. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (View layer : layers())
			collect(layer, texts);
		return texts;
	}

	/** A key press, sent to the window in front. */
	public void key(int keyCode) {
		// Throws when nothing shows at all.
		View front = layers().get(0);
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(0);
	}

	public void menuKey() {
		key(KeyEvent.KEYCODE_MENU);
	}

	/** Picks a menu item; the menu closes itself half a second later. */
	public void menu(String item) {
		menuKey();
		tap(item);
		// 600 ms covers the half-second close with time to spare.
		run(600);
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view hides its whole subtree, so none of its texts count.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/**
	 * Taps the shown view with the given text, in the dialog in front if there is one: the view
	 * itself or the row that holds it.
	 */
	public void tap(String text) {
		// Front layer first. Within a layer the first match that can be tapped wins, and a match
		// with nothing tappable above it is skipped.
		for (View layer : layers()) {
			List<View> found = new ArrayList<>();
			find(layer, text, found);
			for (View view : found)
				if (tap(view))
					return;
		}
		throw new AssertionError("nothing to tap shows " + text + " in " + texts());
	}

	public boolean tap(View view) {
		// Climbs from the view to the root. A click listener wins over a list row at the same
		// level.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				idle(0);
				return true;
			}
			// Inside a list the tap goes to the row that is the list's direct child.
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				idle(0);
				return true;
			}
		}
		return false;
	}

	private static void find(View view, String text, List<View> found) {
		if (!view.isShown())
			return;
		// Exact text only: no substring match, and no trimming.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				find(((ViewGroup) view).getChildAt(i), text, found);
	}

	/** Draws the top screen, with the popup and the dialog in front of it, into a PNG file. */
	public File screenshot(File file) throws Exception {
		View screen = top().getWindow().getDecorView();
		// At least 1×1, since Bitmap.createBitmap rejects a zero width or height before layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1),
				Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (popup() != null) {
			View menu = popup().getContentView();
			// Save and restore, so the dialog's offset is measured from the screen's corner, not
			// the popup's.
			canvas.save();
			// The popup is drawn against the bottom edge.
			canvas.translate(0, bitmap.getHeight() - menu.getHeight());
			menu.draw(canvas);
			canvas.restore();
		}
		if (dialog() != null) {
			View front = dialog().getWindow().getDecorView();
			// The dialog is centred on the screen.
			canvas.translate((bitmap.getWidth() - front.getWidth()) / 2f,
					(bitmap.getHeight() - front.getHeight()) / 2f);
			front.draw(canvas);
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
