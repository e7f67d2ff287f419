/* Stand-in for the com.ab UI library's task queue: one shared worker thread runs each item's get() in order,
   then posts its update() to the main thread. */
package com.ab.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AbTaskQueue {

    private static final String TAG = "AbTaskQueue";
    private static AbTaskQueue sInstance;

    private final ExecutorService worker;
    private final Handler mainHandler;

    private AbTaskQueue() {
        worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "AbTaskQueue");
                t.setDaemon(true);
                return t;
            }
        });
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized AbTaskQueue getInstance() {
        if (sInstance == null) {
            sInstance = new AbTaskQueue();
        }
        return sInstance;
    }

    public void execute(final AbTaskItem item) {
        if (item == null || item.listener == null) {
            return;
        }
        final AbTaskListener listener = item.listener;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.get();
                } catch (Throwable t) {
                    Log.e(TAG, "task get() failed", t);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.update();
                    }
                });
            }
        });
    }
}
