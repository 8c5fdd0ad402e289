package com.unity3d.ads.plugins.utils;

import com.unity3d.ads.plugins.PluginManager;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Executor that names its threads after the pool and logs when the pending task queue grows long.
 */
public class AsyncTaskExecutor implements Executor {

	private static final int CORE_POOL_SIZE = 4;
	private static final int MAX_POOL_SIZE = 32;
	private static final String TAG = "AsyncTaskExecutor";

	/**
	 * Shared pool for general background work. It starts with 4 core threads and has a ceiling of
	 * 32.
	 */
	public static final Executor GENERAL_EXECUTOR = new AsyncTaskExecutor("GENERAL_EXECUTOR", CORE_POOL_SIZE, MAX_POOL_SIZE);
	public static final ScheduledExecutorService SCHEDULED_EXECUTOR = Executors.newScheduledThreadPool(CORE_POOL_SIZE);

	private ThreadPoolExecutor mReservedExecutor;
	/**
	 * Shared by every instance because it is static, so all pools move the same threshold.
	 */
	private static int sThreshold = 32;

	private AsyncTaskExecutor(final String poolName, int corePoolSize, int maxPoolSize) {
		// Init the thread pool
		mReservedExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30,
				TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
				new ThreadFactory() {

					// Running counter used to number the threads of this pool
					private final AtomicInteger mCount = new AtomicInteger(1);

					@Override
					public Thread newThread(Runnable runnable) {
						String name = String.format(Locale.US, "%s:%s #%d", PluginManager.TAG, poolName, mCount.getAndIncrement());
						// Each Thread is named after its pool and its position within the pool
						return new Thread(runnable, name);
					}
				});
		// Core threads also exit after 30 idle seconds, so an idle pool holds no threads.
		mReservedExecutor.allowCoreThreadTimeOut(true);
	}

	@Override
	public void execute(Runnable runnable) {
		// Read before taking the lock, so the logged size can be slightly out of date.
		int size = mReservedExecutor.getQueue().size();
		synchronized (AsyncTaskExecutor.class) {
			// Logs only when the size equals the threshold exactly, then doubles the threshold.
			// With a start of 32, logs come at 32, 64, 128 and so on.
			if (size == sThreshold) {
				sThreshold *= 2;// Log each time the pending tasks queue reaches the threshold, then double it
				L.d(TAG + " => Tasks queue too long. Size = " + size);
			}
		}

		// The queue has no bound, so tasks beyond the core threads wait in the queue instead of
		// starting extra threads.
		mReservedExecutor.execute(runnable);
	}
}
