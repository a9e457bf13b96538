/*
 * Bound service that runs network tasks on a fixed pool of ten threads. Each submit method wraps
 * its task in a FutureTask with a null result, queues it on the pool and returns the future, so
 * the caller can wait on it or cancel it. Most tasks get a Handler for sending results back.
 * Channel-list loading is guarded by PlaybackManager.loading so that a second call while a load
 * runs gets null. onDestroy stops the pool, interrupting running tasks.
 */
package com.sohu.ting.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.sohu.ting.model.PlaybackManager;
import com.sohu.ting.task.AdImagesTask;
import com.sohu.ting.task.AppListTask;
import com.sohu.ting.task.ChannelListInitTask;
import com.sohu.ting.task.ChannelTask;
import com.sohu.ting.task.CheckVersionTask;
import com.sohu.ting.task.FavoriteBooksTask;
import com.sohu.ting.task.FavoriteShelfTask;
import com.sohu.ting.task.ImageLoadTask;
import com.sohu.ting.task.LoginTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class NetService extends Service {// 后台线程服务，用于执行耗时的网络请求，结果以Handler消息的方式返回

    /**
     * At most ten tasks run at once; others wait in the pool's unbounded queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    private final IBinder binder = new NetServiceBinder(this);

    /**
     * Takes no Handler, so the caller learns of the end of this task only through the returned
     * future.
     */
    public final FutureTask submitAdImagesTask() {
        Runnable task = new AdImagesTask();
        // With a null result, get() returns null on success; an exception thrown by the task shows
        // only through get(), not on the pool thread.
        FutureTask future = new FutureTask(task, null);
        executor.execute(future);
        return future;
    }

    public final FutureTask submitCheckVersionTask(Handler handler) {// 版本检查任务，带Handler，返回Future
        Runnable task = new CheckVersionTask(handler);
        FutureTask future = new FutureTask(task, null);
        executor.execute(future);
        return future;
    }

    public final FutureTask submitChannelTask(Handler handler, int bookId) {// 频道数据，带Handler，返回Future
        Runnable task = new ChannelTask(handler, bookId);
        FutureTask future = new FutureTask(task, null);
        executor.execute(future);
        return future;
    }

    public final FutureTask submitImageLoadTask(Handler handler, String url, int width,
            int height) {// 图片下载任务，带Handler，返回Future
        Runnable task = new ImageLoadTask(handler, url, width, height);
        FutureTask future = new FutureTask(task, null);
        executor.execute(future);
        return future;
    }

    public final FutureTask submitLoginTask(String name, String password, Handler handler) {// 登录任务，带参数，返回Future
        Runnable task = new LoginTask(name, password, handler);
        FutureTask future = new FutureTask(task, null);
        executor.execute(future);
        return future;
    }

    public final FutureTask submitChannelListInitTask() {
        Runnable task = null;
        FutureTask future = null;
        // Guarded by the static loading flag, which the task clears when it ends, so one load runs
        // at a time; calls while it runs return null. The check and the set are not atomic.
        if (!PlaybackManager.loading) {
            PlaybackManager.loading = true;
            task = new ChannelListInitTask();
            future = new FutureTask(task, null);
            executor.execute(future);
        }
        // A null return means a load was already running; MusicPlayerService.play relies on this
        // to decide whether to keep waiting for the list broadcasts.
        return future;
    }
    public final FutureTask submitFavoriteShelfTask(Handler handler) {
        Runnable task = new FavoriteShelfTask(handler);
        FutureTask future = new FutureTask(task, null);
        executor.execute(future);
        return future;
    }

    public final FutureTask submitFavoriteBooksTask(Handler handler) {
        Runnable task = new FavoriteBooksTask(handler);
        FutureTask future = new FutureTask(task, null);
        executor.execute(future);
        return future;
    }
    public final FutureTask submitAppListTask(Handler handler) {
        Runnable task = new AppListTask(handler);
        FutureTask future = new FutureTask(task, null);
        executor.execute(future);
        return future;
    }

    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void onCreate() {
        Log.i("NetService", "onCreate");
        super.onCreate();
    }

    public void onDestroy() {
        Log.i("NetService", "onDestroy");
        super.onDestroy();
        // shutdownNow interrupts running tasks and drops queued ones; a later submit on this
        // service is rejected with RejectedExecutionException.
        if (executor != null)
            executor.shutdownNow();
    }

    /**
     * These lifecycle callbacks only log and then defer to Service.
     */
    public void onRebind(Intent intent) {
        Log.i("NetService", "onRebind");
        super.onRebind(intent);
    }

    public void onStart(Intent intent, int startId) {
        Log.i("NetService", "onStart");
        super.onStart(intent, startId);
    }

    public boolean onUnbind(Intent intent) {
        Log.i("NetService", "onUnbind");
        return super.onUnbind(intent);
    }

}
