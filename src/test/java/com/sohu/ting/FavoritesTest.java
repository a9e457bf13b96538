/*
 * Robolectric tests of favourites: the count on the 我的 tab, the favourites list with its edit and
 * delete flow, a book's chapter list, and how adapters bind reused rows. The tests drive the app
 * through Phone and inspect FavoriteCache and BookCache directly. Two of them use
 * ReflectionHelpers on private fields: one holds the network service's executor busy, and one
 * drops FavoriteCache's static cached list.
 */
package com.sohu.ting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.ting.adapter.ChapterListAdapter;
import com.sohu.ting.adapter.PersonListAdapter;
import com.sohu.ting.db.cache.FavoriteCache;
import com.sohu.ting.model.ChannelItem;
import com.sohu.ting.model.Chapter;
import com.sohu.ting.service.PlayerState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The "mine" tab, the favourites list and a book's chapter list. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	private final Phone phone = Phone.get();

	@Test
	public void mineTabCountFollowsLikesAndDeletions() {
		PlayActivity player = phone.startPlayer();
		phone.tap("我的");
		// Tapping the tab opens the top panel, which shows the favourites entry and a count of
		// zero books.
		assertTrue(player.topPanel.isOpen());
		assertTrue(phone.until(() -> phone.texts().containsAll(Arrays.asList("我的收藏", "共收藏：0本书")), 3000));
		phone.tap(player.likeButton);
		// Liking the playing book raises the count to one.
		assertTrue(phone.until(() -> phone.texts().contains("共收藏：1本书"), 3000));
		// Removing the book through the cache rather than the UI must still update the count and
		// switch the like button back to its unliked image.
		FavoriteCache.removeFavorite(player, 101);
		assertTrue(phone.until(() -> phone.texts().contains("共收藏：0本书"), 3000));
		assertEquals(R.drawable.unlike_button, Phone.imageOf(player.likeButton));
	}

	@Test
	public void favoritesListDeletesAfterConfirmAndOpensChapters() {
		PlayActivity player = phone.startPlayer();
		phone.tap(player.likeButton);
		// A second book is started so the next like adds another favourite. Ids 101 and 201 are
		// the two checked below.
		player.startPlayback(2, 0, 0);
		phone.tap(player.likeButton);
		phone.tap("我的");
		assertTrue(phone.until(() -> phone.texts().contains("共收藏：2本书"), 3000));
		phone.tap("我的收藏");
		// Opening the favourites list closes the top panel.
		assertFalse(player.topPanel.isOpen());
		assertTrue(phone.until(() -> phone.texts().containsAll(Arrays.asList("三国演义", "城南旧事", "作者：林海音")), 3000));

		FavoriteListActivity favorites = (FavoriteListActivity) phone.top();
		// button1 switches the list into edit mode, which its over image shows.
		phone.tap(favorites.findViewById(R.id.button1));
		assertEquals(R.drawable.over, Phone.imageOf(favorites.findViewById(R.id.button1)));
		// In edit mode a row's icon asks for confirmation, and only the confirmation removes the
		// book from the cache and from the list.
		phone.tap(row(favorites, "三国演义").findViewById(R.id.person_item_icon));
		assertTrue(phone.texts().contains("确定要删除《三国演义》吗？"));
		phone.tap("确定");
		assertFalse(FavoriteCache.isFavorite(phone.app, 101));
		assertTrue(FavoriteCache.isFavorite(phone.app, 201));
		assertFalse(phone.texts().contains("三国演义"));

		// the row that showed 三国演义 shows 城南旧事 now, and opens it
		phone.tap("城南旧事");
		assertTrue(phone.top() instanceof BookChapterListActivity);
		assertTrue(phone.until(() -> phone.texts().contains("第3章 兰姨娘"), 3000));
	}

	@Test
	public void editButtonWaitsForTheList() {
		// the network threads are busy, so the list is still loading when the button is tapped
		phone.run(100);
		// executor is a private field of the network service. The ten tasks queued on it wait on
		// the latch, so the list load cannot run until countDown.
		ExecutorService threads = ReflectionHelpers.getField(TingApplication.getInstance().getNetService(), "executor");
		CountDownLatch busy = new CountDownLatch(1);
		for (int i = 0; i < 10; i++)
			threads.execute(() -> {
				try {
					busy.await();
				} catch (InterruptedException e) {
				}
			});
		FavoriteListActivity favorites = (FavoriteListActivity) phone.open(new Intent(phone.app, FavoriteListActivity.class));
		// The edit tap comes before any adapter exists. Once the list arrives, its adapter must
		// still be in mode 0.
		phone.tap(favorites.findViewById(R.id.button1));
		busy.countDown();
		assertTrue(phone.until(() -> favorites.adapter != null, 3000));
		assertEquals(0, favorites.adapter.mode);
	}

	@Test
	public void reusedRowsActOnTheItemTheyShow() {
		List<ChannelItem> items = new ArrayList<>();
		for (int column = 1; column <= 2; column++) {
			ChannelItem item = new ChannelItem();
			item.column = column;
			item.iconResId = R.drawable.person_favorite;
			items.add(item);
		}
		List<Integer> picked = new ArrayList<>();
		PersonListAdapter person = new PersonListAdapter(phone.app, items, picked::add);
		// The row built for item 0 is passed back as convertView for item 1, so the click must
		// report what the row shows now: column 2 here.
		person.getView(1, person.getView(0, null, null), null).findViewById(R.id.person_item_info).performClick();

		List<Chapter> chapters = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			Chapter chapter = new Chapter();
			chapter.soundUrl = "http://audio.example/android/audio/" + i + ".wav";
			chapters.add(chapter);
		}
		ChapterListAdapter chapterList = new ChapterListAdapter(phone.app, chapters, picked::add);
		// The same reuse for chapters must report position 1, which gives the expected list of 2
		// then 1.
		chapterList.getView(1, chapterList.getView(0, null, null), null).findViewById(R.id.bookchapterlistitem).performClick();
		assertEquals(Arrays.asList(2, 1), picked);
	}

	/**
	 * Finds the row whose name field shows the given title. Only rows that are currently child
	 * views of the list are searched.
	 */
	private static View row(FavoriteListActivity favorites, String name) {
		for (int i = 0; i < favorites.listView.getChildCount(); i++) {
			View row = favorites.listView.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.favorite_book_name)).getText().toString()))
				return row;
		}
		throw new AssertionError(name + " is not listed");
	}

	@Test
	public void favoriteIdsFollowTheDatabase() {
		phone.startPlayer();
		// Adding to the returned id list marks the book as a favourite in memory only. The reload
		// below shows that the database never received it.
		FavoriteCache.getFavoriteIds(phone.app).add(5);
		assertTrue(FavoriteCache.isFavorite(phone.app, 5));
		assertFalse(FavoriteCache.isFavorite(phone.app, 0));
		com.sohu.ting.db.cache.BookCache books = new com.sohu.ting.db.cache.BookCache(phone.app);
		books.open();
		books.insertFavorite(7);
		books.close();
		// the cached list is reloaded from the database once it has been reclaimed
		org.robolectric.util.ReflectionHelpers.setStaticField(FavoriteCache.class, "favoriteCache", null);
		assertTrue(FavoriteCache.isFavorite(phone.app, 7));
		assertFalse(FavoriteCache.isFavorite(phone.app, 5));
		// removeFavorite must delete the database row too, because after another reload book 7 is
		// gone.
		FavoriteCache.removeFavorite(phone.app, 7);
		org.robolectric.util.ReflectionHelpers.setStaticField(FavoriteCache.class, "favoriteCache", null);
		assertFalse(FavoriteCache.isFavorite(phone.app, 7));
	}

	@Test
	public void chapterListPlaysPublishedChaptersThroughTheBook() {
		PlayActivity player = phone.startPlayer();
		phone.open(new Intent(phone.app, BookChapterListActivity.class).putExtra("bookId", 301)
				.putExtra("bookName", "边城"));
		assertTrue(phone.until(() -> phone.texts().containsAll(Arrays.asList("边城", "第1章 茶峒", "第5章 翠翠")), 3000));
		phone.run(200);
		// scrolled to the first published chapter, past the two unpublished ones
		assertTrue(((ScrollView) phone.top().findViewById(R.id.scroll)).getScrollY() > 0);

		// Tapping an unpublished chapter only shows a notice, and cancelling it keeps the chapter
		// list on top.
		phone.tap("第1章 茶峒");
		assertTrue(phone.texts().contains(phone.app.getString(R.string.not_publish_message)));
		phone.tap("取消");
		assertTrue(phone.top() instanceof BookChapterListActivity);

		// A published chapter returns to the existing player rather than opening a new one, and
		// starts playing there.
		phone.tap("第4章 白塔");
		assertTrue(phone.top() == player);
		assertTrue(phone.until(() -> phone.texts().contains("第4章 白塔")
				&& phone.playerService.getState() == PlayerState.STARTED, 3000));
		// with its own cover, downloaded for it
		assertTrue(phone.until(() -> player.findViewById(R.id.songPicture).getVisibility() == View.VISIBLE, 3000));
		// chapter mode plays on through that book
		phone.playerService.mediaPlayer.seekTo(phone.playerService.getDuration() * 1000 - 1500);
		assertTrue(phone.until(() -> phone.texts().contains("第5章 翠翠")
				&& phone.playerService.getState() == PlayerState.STARTED, 5000));
		// and stops at its end
		phone.playerService.mediaPlayer.seekTo(phone.playerService.getDuration() * 1000 - 1500);
		// After the last chapter ends, four seconds pass without moving on. chapterPos 4 is the
		// fifth chapter, the book's last.
		phone.run(4000);
		assertTrue(phone.texts().contains("第5章 翠翠"));
		assertEquals(4, player.chapterPos);
	}
}
