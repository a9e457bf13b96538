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

/**
 * Runs the network tasks on a fixed pool of 10 threads. Each submit wraps a Runnable in a
 * FutureTask so the caller can cancel it or wait for it; the results themselves come back through
 * the Handler passed in.
 */
public class NetService extends Service {// 后台线程服务，用于执行耗时的网络请求，结果以Handler消息的方式返回

    private ExecutorService executor = Executors.newFixedThreadPool(10);

    private final IBinder binder = new NetServiceBinder(this);

    public final FutureTask submitBasicTask() {
        Runnable r1 = new AdImagesTask();
        FutureTask ft = new FutureTask(r1, null);
        executor.execute(ft);
        return ft;
    }

    public final FutureTask submitHandlerTask(Handler parHandler) {// 版本检查任务，带Handler，返回Future
        Runnable r1 = new CheckVersionTask(parHandler);
        FutureTask ft = new FutureTask(r1, null);
        executor.execute(ft);
        return ft;
    }

    public final FutureTask submitIntHandlerTask(Handler parHandler, int i1) {// 频道数据，带Handler，返回Future
        Runnable r1 = new ChannelTask(parHandler, i1);
        FutureTask ft = new FutureTask(r1, null);
        executor.execute(ft);
        return ft;
    }

    public final FutureTask submitParamHandlerTask(Handler parHandler, String param, int i1,
            int i2) {// 图片下载任务，带Handler，返回Future
        Runnable r1 = new ImageLoadTask(parHandler, param, i1, i2);
        FutureTask ft = new FutureTask(r1, null);
        executor.execute(ft);
        return ft;
    }

    public final FutureTask submitStringParamTask(String name, String password, Handler parHandler) {// 登录任务，带参数，返回Future
        Runnable r1 = new LoginTask(name, password, parHandler);
        FutureTask ft = new FutureTask(r1, null);
        executor.execute(ft);
        return ft;
    }

    public final FutureTask submitDefaultTask() {
        Runnable r1 = null;
        FutureTask ft = null;
        // Guarded by the static loaded flag so the channel list is loaded once per process; later
        // calls return null. The check and the set are not atomic.
        if (!PlaybackManager.loaded) {
            PlaybackManager.loaded = true;
            r1 = new ChannelListInitTask();
            ft = new FutureTask(r1, null);
            executor.execute(ft);
        }
        return ft;
    }
    public final FutureTask submitFavoriteShelfTask(Handler parHandler) {
        Runnable r1 = new FavoriteShelfTask(parHandler);
        FutureTask ft = new FutureTask(r1, null);
        executor.execute(ft);
        return ft;
    }

    public final FutureTask submitFavoriteBooksTask(Handler parHandler) {
        Runnable r1 = new FavoriteBooksTask(parHandler);
        FutureTask ft = new FutureTask(r1, null);
        executor.execute(ft);
        return ft;
    }
    public final FutureTask submitAppListTask(Handler parHandler) {
        Runnable r1 = new AppListTask(parHandler);
        FutureTask ft = new FutureTask(r1, null);
        executor.execute(ft);
        return ft;
    }

    public IBinder onBind(Intent parIntent) {
        return binder;
    }

    public void onCreate() {
        Log.i("NetService", "onCreate");
        super.onCreate();
    }

    public void onDestroy() {
        Log.i("NetService", "onDestroy");
        super.onDestroy();
        // shutdownNow interrupts running tasks and drops tasks that have not started.
        if (executor != null)
            executor.shutdownNow();
    }

    public void onRebind(Intent parIntent) {
        Log.i("NetService", "onRebind");
        super.onRebind(parIntent);
    }

    public void onStart(Intent parIntent, int parInt) {
        Log.i("NetService", "onStart");
        super.onStart(parIntent, parInt);
    }

    public boolean onUnbind(Intent parIntent) {
        Log.i("NetService", "onUnbind");
        return super.onUnbind(parIntent);
    }

}
