// Stand-in for DataObject of the access server's data model: base of every stored object. Its fields live in a map read
// and written through DataAccess, so changes made inside a transaction stay private to that thread until commit.
package com.mc.obmodel;

import com.mc.obmodel.callback.IDataAdded;
import com.mc.obmodel.callback.IDataInterest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataObject implements Cloneable
{
	int m_id;
	/** Committed field values, guarded by the store (DataAccess). References to other objects are the objects. */
	Map<String, Object> m_values = new HashMap<String, Object>();
	final List<IDataAdded> m_addedListeners = new CopyOnWriteArrayList<IDataAdded>();
	final List<IDataInterest> m_interestListeners = new CopyOnWriteArrayList<IDataInterest>();

	public int getID()
	{
		return m_id;
	}

	public boolean getIsDeleted()
	{
		return getBoolean("IsDeleted");
	}

	/** Soft delete: the object stays known (an undo can clear the flag) but leaves every collection. */
	public void delete()
	{
		set("IsDeleted", Boolean.TRUE);
	}

	//-- listeners: they hear about this object and about the objects that refer to it (its children)

	public void addListener(IDataAdded p_listener)
	{
		m_addedListeners.add(p_listener);
	}

	public void addListener(IDataInterest p_listener)
	{
		m_interestListeners.add(p_listener);
	}

	public void removeListener(IDataAdded p_listener)
	{
		m_addedListeners.remove(p_listener);
	}

	public void removeListener(IDataInterest p_listener)
	{
		m_interestListeners.remove(p_listener);
	}

	//-- field access

	protected Object get(String p_field)
	{
		return DataAccess.getInstance().read(this, p_field);
	}

	protected void set(String p_field, Object p_value)
	{
		DataAccess.getInstance().write(this, p_field, p_value);
	}

	protected int getInt(String p_field)
	{
		Object value = get(p_field);
		return value instanceof Number ? ((Number)value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
	}

	protected boolean getBoolean(String p_field)
	{
		Object value = get(p_field);
		return value instanceof Boolean ? (Boolean)value : value != null && Boolean.parseBoolean(value.toString());
	}

	protected String getString(String p_field)
	{
		Object value = get(p_field);
		return value == null ? null : value.toString();
	}

	/** The live objects of p_type whose field p_field refers to this object. */
	protected <T extends DataObject> T[] children(Class<T> p_type, final String p_field)
	{
		return DataAccess.getInstance().select(p_type, o -> o.get(p_field) == this);
	}

	/** A detached copy with the committed values (the "old" object of a change event). */
	DataObject snapshot()
	{
		try {
			DataObject copy = (DataObject)super.clone();
			copy.m_values = new HashMap<String, Object>(m_values);
			return copy;
		}
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " " + m_id;
	}
}
