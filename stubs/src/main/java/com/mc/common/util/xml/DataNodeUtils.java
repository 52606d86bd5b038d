// Stand-in for DataNodeUtils of the common library, which is not in this repo: reads values out of a DataNode tree.
package com.mc.common.util.xml;

import com.mc.common.DataNode;

public class DataNodeUtils {
	/** The text of the element at a dotted path of child names under the node (e.g. "device.name"); null when absent. */
	public static String getValue(DataNode node, String path) {
		DataNode current = node;
		for(String name : path.split("\\.")) {
			if(current == null)
				return null;
			current = current.getChild(name);
		}
		return current == null ? null : current.getValue();
	}
}
