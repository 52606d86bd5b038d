// Stand-in for IDataAdded of the access server's data model: told when an object is added to the store (after commit).
package com.mc.obmodel.callback;

import com.mc.obmodel.DataObject;

public interface IDataAdded {
	void eventObjectAdded(DataObject p_object);
}
