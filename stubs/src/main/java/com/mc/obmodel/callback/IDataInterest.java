// Stand-in for IDataInterest of the access server's data model: told when an object changes or is deleted (after commit).
package com.mc.obmodel.callback;

import com.mc.obmodel.DataObject;

public interface IDataInterest {
	void eventObjectDeleted(DataObject p_object);

	/** p_old is a snapshot of the object before the change, p_new the live object. */
	void eventObjectDataChange(DataObject p_old, DataObject p_new);
}
