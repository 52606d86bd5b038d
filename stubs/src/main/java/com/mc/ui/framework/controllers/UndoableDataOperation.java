// Stand-in for UndoableDataOperation of the maker's Swing framework: a data operation that carries the name of its undo step.
package com.mc.ui.framework.controllers;

public class UndoableDataOperation extends DataOperation {
	UndoableDataOperation(DataManager manager, String undoName, String logName) {
		super(manager, logName + " (" + undoName + ")");
	}
}
