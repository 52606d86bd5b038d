// Stand-in for DataOperation of the maker's Swing framework: a batch of data-model edits committed together in one transaction.
package com.mc.ui.framework.controllers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DataOperation {
	private final DataManager m_manager;
	private final String m_name;
	private final List<Runnable> m_updates = new ArrayList<Runnable>();
	private final CountDownLatch m_committed = new CountDownLatch(1);

	DataOperation(DataManager manager, String name) {
		m_manager = manager;
		m_name = name;
	}

	public void addDataUpdate(Runnable update) {
		synchronized(m_updates) {
			m_updates.add(update);
		}
	}

	/** Hands the updates to the data manager; they run on its data thread. */
	public void commit() {
		m_manager.commit(this);
	}

	/** Blocks until the commit has run. */
	public void waitUntilCommitted() {
		try {
			m_committed.await();
		} catch(InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	String getName() {
		return m_name;
	}

	void runUpdates() {
		List<Runnable> updates;
		synchronized(m_updates) {
			updates = new ArrayList<Runnable>(m_updates);
			m_updates.clear();
		}
		for(Runnable update : updates)
			update.run();
	}

	void markCommitted() {
		m_committed.countDown();
	}
}
