// Stand-in for ProgressListener of the common library, which is not in this repo: hears a task's progress.
package com.mc.common.util.concurrency;

public interface ProgressListener {
	void notifyProgress(int percent);

	void notifyCompleted();

	void notifyCanceled();
}
