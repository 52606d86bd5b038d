// Stand-in for the data manager of the maker's Swing framework: commits data operations, one at a time, in transactions of the data access.
package com.mc.ui.framework.controllers;

import com.mc.common.Log;
import com.mc.obmodel.DataAccess;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DataManager {
	private final DataAccess m_dataAccess;
	private volatile Thread m_dataThread;
	private final ExecutorService m_executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "data-operations");
			thread.setDaemon(true);
			m_dataThread = thread;
			return thread;
		}
	});

	public DataManager(DataAccess dataAccess) {
		m_dataAccess = dataAccess;
	}

	public DataOperation createDataOperation(String name) {
		return new DataOperation(this, name);
	}

	public UndoableDataOperation createUndoableDataOperation(String undoName, String logName) {
		return new UndoableDataOperation(this, undoName, logName);
	}

	/** Commits one update as its own operation; does not wait. */
	public void commitOperation(String name, Runnable update) {
		DataOperation operation = createDataOperation(name);
		operation.addDataUpdate(update);
		operation.commit();
	}

	/**
	 * Runs the updates on the data thread inside beginTransaction ... commit. An operation committed
	 * from inside a running update joins the running transaction.
	 */
	void commit(final DataOperation operation) {
		if(Thread.currentThread() == m_dataThread) {
			try {
				operation.runUpdates();
			} finally {
				operation.markCommitted();
			}
			return;
		}
		m_executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					m_dataAccess.beginTransaction(operation.getName());
					try {
						operation.runUpdates();
					} finally {
						m_dataAccess.commit();
					}
				} catch(Throwable th) {
					Log.error("Data operation \"" + operation.getName() + "\" failed", th);
				} finally {
					operation.markCommitted();
				}
			}
		});
	}
}
