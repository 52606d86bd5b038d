// Stand-in for the background task manager of the maker's Swing framework: named tasks on a worker pool or on one serial queue.
package com.mc.ui.framework;

import com.mc.common.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundTaskManager {
	private final ExecutorService m_pool = Executors.newCachedThreadPool(threadFactory("background-task"));
	private final ExecutorService m_queue = Executors.newSingleThreadExecutor(threadFactory("queued-task"));

	/** Runs the task at once on a pool thread. */
	public void executeTask(String name, Runnable task) {
		m_pool.execute(wrap(name, task));
	}

	/** Runs the task after every task queued before it, one at a time. */
	public void executeQueuedTask(String name, Runnable task) {
		m_queue.execute(wrap(name, task));
	}

	private static Runnable wrap(final String name, final Runnable task) {
		return new Runnable() {
			@Override
			public void run() {
				Thread thread = Thread.currentThread();
				String threadName = thread.getName();
				thread.setName(threadName + " [" + name + "]");
				try {
					task.run();
				} catch(Throwable th) {
					Log.error("Background task \"" + name + "\" failed", th);
				} finally {
					thread.setName(threadName);
				}
			}
		};
	}

	private static ThreadFactory threadFactory(final String prefix) {
		final AtomicInteger counter = new AtomicInteger();
		return new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, prefix + "-" + counter.incrementAndGet());
				thread.setDaemon(true);
				return thread;
			}
		};
	}
}
