/*
 * Drives the player screen through the shared Phone. Each test launches the app with startPlayer,
 * then acts by tapping views or shown texts, sending keys, or calling the activity and
 * PlaybackManager directly. It then runs the clock with run or until and checks the service's
 * state, PlaybackManager's static position, the shown texts and the drawables. A position is three
 * numbers: channelId, bookIndex and chapterIndex. The tests read them straight from
 * PlaybackManager after each step, and the expected titles come from the channel lists the network
 * service loads.
 */
package com.sohu.ting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import com.sohu.ting.db.cache.FavoriteCache;
import com.sohu.ting.model.PlaybackManager;
import com.sohu.ting.prefs.PlaybackSettings;
import com.sohu.ting.service.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The player's controls, lists, cover, volume, like button and saved position. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Phone.current is the static that PhoneApplication.onCreate sets when the test's application
	 * starts, so this field holds the phone for this test, with PlaybackManager's statics reset.
	 */
	private final Phone phone = Phone.get();

	@Test
	public void playPauseSkipAndChapterEnd() {
		PlayActivity player = phone.startPlayer();
		// tap(View) climbs to the first view with a click listener, clicks it and idles the looper
		// once, so the state and icon checks just after it see the handler's effects.
		phone.tap(player.playbackToggle);
		assertEquals(PlayerState.PAUSE, phone.playerService.getState());
		assertEquals(R.drawable.play_button, Phone.imageOf(player.playbackToggle));
		phone.tap(player.playbackToggle);
		assertEquals(PlayerState.STARTED, phone.playerService.getState());
		assertEquals(R.drawable.pause_button, Phone.imageOf(player.playbackToggle));

		phone.tap(player.findViewById(R.id.skipButton));
		// Skip moves chapterIndex from 0 to 1. until steps the clock in 100 ms slices, sleeping 25
		// ms of real time in each, so the network threads can set up the next stream within the
		// 3000 ms.
		assertTrue(phone.until(() -> phone.texts().contains("第2章 十常侍乱政")
				&& phone.playerService.getState() == PlayerState.STARTED, 3000));
		assertEquals(1, PlaybackManager.chapterIndex);

		// the chapter plays to its end, then the next one plays
		phone.playerService.mediaPlayer.seekTo(phone.playerService.getDuration() * 1000 - 1500);
		// The seek above treats getDuration as seconds and leaves 1.5 s of the chapter.
		// Phone.measure sizes the shadow stream from its length, so running the clock reaches the
		// end and completion moves on to chapter 3.
		assertTrue(phone.until(() -> phone.texts().contains("第3章 董卓进京"), 5000));
		assertTrue(phone.until(() -> phone.playerService.getState() == PlayerState.STARTED, 3000));
	}

	@Test
	public void endOfChannelMovesToNextChannelAndItsTab() {
		PlayActivity player = phone.startPlayer();
		// Jumps to channel 1, book index 1, chapter index 2, from which the skip crosses into
		// channel 2.
		player.startPlayback(1, 1, 2);
		phone.tap(player.findViewById(R.id.skipButton));
		assertTrue(phone.until(() -> phone.texts().contains("城南旧事"), 3000));
		assertEquals(2, PlaybackManager.channelId);
		// Tab indices start at 0 while channel ids start at 1, so channel 2 selects index 1.
		assertEquals(1, player.tailBar.getSelectedIndex());
	}

	@Test
	public void nextChapterWrapsOverChaptersBooksAndChannels() {
		phone.startPlayer();
		// Sets the position directly, with no UI, to probe nextChapter's wrapping on the loaded
		// lists.
		PlaybackManager.channelId = 1;
		PlaybackManager.bookIndex = 0;
		PlaybackManager.chapterIndex = 2;
		assertEquals("第3章 董卓进京", PlaybackManager.nextChapter().name);
		// From chapter index 3 of the first book, the next chapter is the first of book index 1 in
		// the same channel.
		PlaybackManager.chapterIndex = 3;
		assertEquals("第1章 美猴王出世", PlaybackManager.nextChapter().name);
		assertEquals(1, PlaybackManager.bookIndex);
		assertEquals(1, PlaybackManager.channelId);
		// From channel 3 the next chapter wraps back to channel 1, book 0.
		PlaybackManager.channelId = 3;
		PlaybackManager.chapterIndex = 3;
		assertEquals("第1章 桃园三结义", PlaybackManager.nextChapter().name);
		assertEquals(1, PlaybackManager.channelId);
		assertEquals(0, PlaybackManager.bookIndex);
		// The channel change is also broadcast, so the newest broadcast intent carries the
		// CHANNEL_CHANGE action.
		assertEquals("com.sohu.ting.intent.CHANNEL_CHANGE",
				shadowOf(phone.app).getBroadcastIntents().get(shadowOf(phone.app).getBroadcastIntents().size() - 1).getAction());
	}

	@Test
	public void tabsSwitchChannelAndPanelPlaysTappedChapter() {
		PlayActivity player = phone.startPlayer();
		// A tab tap during playback switches the channel and starts playing there.
		phone.tap("综合");
		assertTrue(phone.until(() -> phone.texts().contains("城南旧事")
				&& phone.playerService.getState() == PlayerState.STARTED, 3000));
		assertEquals(2, PlaybackManager.channelId);

		// After the pause, a tab tap only opens the panel on that channel's books and leaves
		// channelId alone.
		phone.tap(player.playbackToggle);
		phone.tap("文艺");
		// paused: only the panel opens, on the third channel's books
		assertTrue(player.topPanel.isOpen());
		assertEquals(2, PlaybackManager.channelId);
		assertTrue(phone.texts().containsAll(java.util.Arrays.asList("边城", "呼兰河传")));

		// Tapping a chapter row closes the panel and sets the whole position: channel 3, book
		// index 1, chapter index 1.
		phone.tap("第2章 祖父的园子");
		assertFalse(player.topPanel.isOpen());
		assertEquals(3, PlaybackManager.channelId);
		assertEquals(1, PlaybackManager.bookIndex);
		assertEquals(1, PlaybackManager.chapterIndex);
		assertTrue(phone.until(() -> phone.playerService.getState() == PlayerState.STARTED, 3000));
	}

	@Test
	public void panelRowShowsOnlyItsOwnBooksChapters() {
		PlayActivity player = phone.startPlayer();
		// rows laid out for the first channel, then reused for the second
		phone.tap(player.findViewById(R.id.panelHandle));
		assertTrue(phone.texts().contains("第3章 三打白骨精"));
		phone.tap(player.findViewById(R.id.panelHandle));
		phone.tap("综合");
		assertTrue(phone.until(() -> phone.texts().contains("城南旧事"), 3000));
		phone.tap(player.findViewById(R.id.panelHandle));
		assertTrue(player.topPanel.isOpen());
		assertTrue(phone.texts().containsAll(java.util.Arrays.asList("朝花夕拾", "第2章 阿长与山海经")));
		// The reused rows must not keep the first channel's chapter title.
		assertFalse(phone.texts().contains("第3章 三打白骨精"));
	}

	@Test
	public void allPlaylistFillsItsListsOnce() {
		PlayActivity player = phone.startPlayer();
		// Waits for the dialog that shows after launch and dismisses it. Phone.key sends keys to
		// the frontmost layer, so while the dialog shows, the menu key would go to it.
		assertTrue(phone.until(() -> phone.dialog() != null, 3000));
		phone.tap(phone.app.getString(R.string.later_button));
		phone.tap(player.listButton);
		// Lets the list screen fill before the help screen covers it.
		phone.run(500);
		phone.menu(phone.app.getString(R.string.menuhelp));
		assertTrue(phone.top() instanceof HelpActivity);
		// Back finishes HelpActivity. Phone.follow drops it and resumes the list screen beneath,
		// which must not add its rows a second time.
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.run(500);
		assertTrue(phone.top() instanceof AllPlayListActivity);
		// Counts the shown texts equal to the book name; after the resume it must be exactly one.
		assertEquals(1, java.util.Collections.frequency(phone.texts(), "三国演义"));
	}

	@Test
	public void allPlaylistTapPlaysChapterInRunningPlayer() {
		PlayActivity player = phone.startPlayer();
		phone.tap(player.listButton);
		assertTrue(phone.top() instanceof AllPlayListActivity);
		phone.run(500);
		assertTrue(phone.texts().containsAll(java.util.Arrays.asList("西游记", "朝花夕拾", "边城")));
		// PlayActivity is started from the list. Phone treats it as singleTask: it finishes the
		// list above and hands the intent to the running player, so the same instance returns to
		// the top.
		phone.tap("第3章 兰姨娘");
		assertTrue(phone.top() == player);
		// The tapped chapter is channel 2, book index 0, chapter index 2.
		assertEquals(2, PlaybackManager.channelId);
		assertEquals(0, PlaybackManager.bookIndex);
		assertEquals(2, PlaybackManager.chapterIndex);
		assertTrue(phone.until(() -> phone.texts().contains("第3章 兰姨娘"), 3000));
	}

	@Test
	public void coverFlipsToAnnouncerSideAndBack() {
		PlayActivity player = phone.startPlayer();
		View cover = player.findViewById(R.id.coverItem);
		View album = player.findViewById(R.id.albumItem);
		phone.tap(player.findViewById(R.id.songPicture));
		// The flip animates, so a second of clock lets it finish before the visibilities are
		// checked.
		phone.run(1000);
		assertEquals(View.VISIBLE, album.getVisibility());
		assertEquals(View.INVISIBLE, cover.getVisibility());
		phone.tap(album);
		phone.run(1000);
		assertEquals(View.VISIBLE, cover.getVisibility());
		assertEquals(View.INVISIBLE, album.getVisibility());
	}

	@Test
	public void volumeKeysShowPopupThenStepMusicVolume() {
		PlayActivity player = phone.startPlayer();
		AudioManager audio = (AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE);
		// Starts from a known level of 5 so that each step can be checked.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// The first volume key only shows the popup and leaves the level at 5. Later keys step it
		// by one while the popup shows.
		player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(player.volumePopup.isShowing());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The popup's right and left images step the level up and down, as the keys do.
		phone.tap(phone.popup().getContentView().findViewById(R.id.vol_image_right));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		phone.tap(phone.popup().getContentView().findViewById(R.id.vol_image_left));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Within 5000 ms of clock, the popup hides itself.
		phone.run(5000);
		assertFalse(player.volumePopup.isShowing());
	}

	@Test
	public void volumePopupLevelBarHasWidthToShowTheLevel() {
		PlayActivity player = phone.startPlayer();
		player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// Runs the clock so the popup is laid out before the widths are read.
		phone.run(100);
		View popup = phone.popup().getContentView();
		// The level bar must take more than half the popup's width.
		assertTrue(popup.findViewById(R.id.vol_seekbar).getWidth() * 2 > popup.getWidth());
	}

	@Test
	public void likeButtonAddsAndRemovesFavorite() {
		PlayActivity player = phone.startPlayer();
		phone.tap(player.likeButton);
		// 101 is the id of the book playing after launch.
		assertTrue(FavoriteCache.isFavorite(phone.app, 101));
		assertEquals(R.drawable.like_button, Phone.imageOf(player.likeButton));
		// Each toggle also shows a toast with the add or remove message.
		assertEquals(phone.app.getString(R.string.add_favorite), ShadowToast.getTextOfLatestToast());
		phone.tap(player.likeButton);
		assertFalse(FavoriteCache.isFavorite(phone.app, 101));
		assertEquals(R.drawable.unlike_button, Phone.imageOf(player.likeButton));
		assertEquals(phone.app.getString(R.string.del_favorite), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likeButtonInChapterModeActsOnTheShownBook() {
		PlayActivity player = phone.startPlayer();
		phone.tap(player.likeButton);
		// Moves playback to channel 3's first book, id 301 as playBookById shows, so the playing
		// book differs from the one whose chapter list opens next.
		player.startPlayback(3, 0, 0);
		// Opens book 101's chapter list over the player. Tapping a chapter there brings the player
		// back to the top.
		phone.open(new android.content.Intent(phone.app, BookChapterListActivity.class).putExtra("bookId", 101)
				.putExtra("bookName", "三国演义"));
		assertTrue(phone.until(() -> phone.texts().contains("第2章 十常侍乱政"), 3000));
		phone.tap("第2章 十常侍乱政");
		assertTrue(phone.until(() -> phone.top() == player && phone.texts().contains("第2章 十常侍乱政"), 3000));
		// The like icon follows the shown book 101, liked earlier, and not the playing book 301.
		assertEquals(R.drawable.like_button, Phone.imageOf(player.likeButton));
		phone.tap(player.likeButton);
		// Unliking acts only on the shown book: 101 is removed and 301 was never added.
		assertFalse(FavoriteCache.isFavorite(phone.app, 101));
		assertFalse(FavoriteCache.isFavorite(phone.app, 301));
		assertEquals(R.drawable.unlike_button, Phone.imageOf(player.likeButton));
	}

	/**
	 * Writes a saved position. savedTime lets a test place the save now or days earlier.
	 */
	private static void save(int channelId, int bookIndex, int chapterIndex, int bookId, long time) {
		PlaybackSettings settings = new PlaybackSettings();
		settings.channelId = channelId;
		settings.bookIndex = bookIndex;
		settings.chapterIndex = chapterIndex;
		settings.bookId = bookId;
		settings.savedTime = time;
		settings.save();
	}

	@Test
	public void exitSavesPositionThatSameDayLaunchResumes() {
		PlayActivity player = phone.startPlayer();
		player.startPlayback(2, 1, 1);
		try {
			// exitApp ends the process. Phone's security manager turns a System.exit called from
			// TingApplication into Phone.Exit, so the test goes on to read what was saved.
			TingApplication.getInstance().exitApp();
			fail("exitApp returned");
		} catch (Phone.Exit expected) {
		}
		PlaybackSettings saved = new PlaybackSettings();
		saved.load();
		assertEquals(2, saved.channelId);
		assertEquals(1, saved.bookIndex);
		assertEquals(1, saved.chapterIndex);
		// 202 is the id of channel 2's book index 1.
		assertEquals(202, saved.bookId);
		// The position was saved within the last minute.
		assertTrue(System.currentTimeMillis() - saved.savedTime < 60000);
	}

	@Test
	public void sameDayLaunchResumesSavedPosition() {
		// A save made now counts as the same day, so the launch resumes channel 3, book index 1,
		// chapter index 2 directly.
		save(3, 1, 2, 302, System.currentTimeMillis());
		PlayActivity player = phone.startPlayer();
		assertTrue(phone.until(() -> phone.texts().contains("第3章 有二伯"), 3000));
		assertEquals(2, player.tailBar.getSelectedIndex());
	}

	@Test
	public void laterDayLaunchFindsSavedBookWhenListsArrive() {
		// A save two days old is found by its book id 301 instead. The asserts put that book at
		// channel 3, book index 0, while the chapter index 2 is kept.
		save(1, 1, 2, 301, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
		// the lists are there before the player could wait for them
		phone.run(100);
		// From here on, network tasks run on the calling thread, so a list is loaded by the time
		// the call that asks for it returns.
		phone.networkAtOnce();
		PlayActivity player = phone.startPlayer();
		assertTrue(phone.until(() -> phone.texts().contains("第3章 渡船"), 3000));
		assertEquals(3, PlaybackManager.channelId);
		assertEquals(0, PlaybackManager.bookIndex);
		assertEquals(2, player.tailBar.getSelectedIndex());
	}

	@Test
	public void playBookByIdSearchesChannelsForBook() {
		PlayActivity player = phone.startPlayer();
		// playBookById searches the channels for the id and sets channelId and bookIndex to where
		// it was found.
		player.playBookById(102);
		assertEquals(1, PlaybackManager.channelId);
		assertEquals(1, PlaybackManager.bookIndex);
		player.playBookById(301);
		assertEquals(3, PlaybackManager.channelId);
		assertEquals(0, PlaybackManager.bookIndex);
		// An unknown id falls back to channel 1, book 0, and a current book still exists.
		player.playBookById(999);
		assertEquals(1, PlaybackManager.channelId);
		assertEquals(0, PlaybackManager.bookIndex);
		assertNotNull(PlaybackManager.getCurrentBook());
	}
}
