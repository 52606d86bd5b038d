// Stand-in for CancellableTask of the common library, which is not in this repo: a task that can be asked to stop.
package com.mc.common.util.concurrency;

public interface CancellableTask extends Runnable {
	void cancel();

	boolean isCancelled();
}
