// Stand-in for DataAccess, the access server's client-side object store: one in-memory store per JVM, seeded from
// standin/seed.txt (SeedLoader), shared by the program and the in-process server stand-ins (getInstance()). Changes made
// between beginTransaction and commit on a thread are seen only by that thread until commit; listeners fire on commit.
package com.mc.obmodel;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.net.NetClient;
import com.mc.obmodel.callback.IDataAdded;
import com.mc.obmodel.callback.IDataInterest;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class DataAccess
{
	private static volatile DataAccess s_instance;

	/** Committed objects by ID; also the lock that guards every object's committed values. */
	private final Map<Integer, DataObject> m_objects = new TreeMap<Integer, DataObject>();
	private final ThreadLocal<Transaction> m_transaction = new ThreadLocal<Transaction>();
	private final List<IDataAdded> m_addedListeners = new CopyOnWriteArrayList<IDataAdded>();
	private final List<IDataInterest> m_interestListeners = new CopyOnWriteArrayList<IDataInterest>();
	private int m_nextID = 1;
	private Muser m_muser;
	private NetClient m_dataNetwork;
	private final Object m_networkLock = new Object();

	private DataAccess()
	{
	}

	/** The store of this JVM, created and seeded on first use (the server stand-ins reach it here). */
	public static DataAccess getInstance()
	{
		DataAccess instance = s_instance;
		if (instance != null)
			return instance;
		synchronized (DataAccess.class) {
			if (s_instance == null) {
				instance = new DataAccess();
				SeedLoader.load(instance);
				s_instance = instance;
			}
			return s_instance;
		}
	}

	/** Sign-in stand-in: signs in as the settings' user.name (created if the seed lacks it) with the role user.role. */
	public static DataAccess signIn()
	{
		DataAccess store = getInstance();
		store.signInAs(Config.get("user.name", "admin"), Config.get("user.role", null));
		return store;
	}

	private synchronized void signInAs(String p_login, String p_role)
	{
		Muser user = null;
		for (Muser candidate : getTrackingObjects(Muser.class)) {
			if (p_login.equals(candidate.getLogin()))
				user = candidate;
		}
		if (user == null) {
			Customer[] customers = getTrackingObjects(Customer.class);
			user = new Muser();
			user.setLogin(p_login);
			user.setFirstName(p_login);
			user.setCustomer(customers.length > 0 ? customers[0] : null);
			addObject(user);
		}
		if (p_role != null)
			user.setRole(p_role);
		m_muser = user;
		Log.info("Signed in as " + p_login + " (" + user.getRole() + ")");
	}

	//-- signed-in user

	public synchronized Muser getMuser()
	{
		if (m_muser == null)
			signIn();
		return m_muser;
	}

	public Customer getCustomer()
	{
		return getMuser().getCustomer();
	}

	public String getUserDisplayName()
	{
		Muser user = getMuser();
		return user.getLastName() == null ? user.getFirstName() : user.getFirstName() + " " + user.getLastName();
	}

	/** The connection to the access-server stand-in at access_server.host / access_server.port, (re)connected on demand. */
	public NetClient getDataNetwork()
	{
		String displayName = getUserDisplayName();
		synchronized (m_networkLock) {
			if (m_dataNetwork == null || !m_dataNetwork.getIsConnected()) {
				String host = Config.get("access_server.host", "localhost");
				int port = Integer.parseInt(Config.get("access_server.port", "0"));
				m_dataNetwork = new NetClient(displayName, host, port, false);
				try {
					m_dataNetwork.connectThroughProxy(null, null);
					m_dataNetwork.waitForHandshake(20);
				}
				catch (Exception e) {
					Log.error("Unable to connect to the access server at " + host + ":" + port, e);
				}
			}
			return m_dataNetwork;
		}
	}

	//-- objects

	public <T extends DataObject> T[] getTrackingObjects(Class<T> p_type)
	{
		return select(p_type, o -> true);
	}

	public <T extends DataObject> T findObject(Class<T> p_type, int p_id)
	{
		T[] found = select(p_type, o -> o.getID() == p_id);
		return found.length > 0 ? found[0] : null;
	}

	/** Adds a new object (an ID is given if it has none); inside a transaction it joins the store on commit. */
	public <T extends DataObject> T addObject(T p_object)
	{
		synchronized (m_objects) {
			if (p_object.m_id == 0)
				p_object.m_id = m_nextID++;
		}
		Transaction transaction = m_transaction.get();
		if (transaction != null) {
			transaction.m_added.add(p_object);
		} else {
			transaction = new Transaction();
			transaction.m_added.add(p_object);
			apply(transaction);
		}
		return p_object;
	}

	/** Loader entry: registers seeded objects as they are, without events. */
	void register(Iterable<DataObject> p_objects)
	{
		synchronized (m_objects) {
			for (DataObject object : p_objects) {
				m_objects.put(object.m_id, object);
				m_nextID = Math.max(m_nextID, object.m_id + 1);
			}
		}
	}

	@SuppressWarnings("unchecked")
	<T extends DataObject> T[] select(Class<T> p_type, Predicate<T> p_filter)
	{
		List<DataObject> candidates;
		synchronized (m_objects) {
			candidates = new ArrayList<DataObject>(m_objects.values());
		}
		Transaction transaction = m_transaction.get();
		if (transaction != null)
			candidates.addAll(transaction.m_added);
		List<T> result = new ArrayList<T>();
		for (DataObject object : candidates) {
			if (p_type.isInstance(object) && !object.getIsDeleted() && p_filter.test(p_type.cast(object)))
				result.add(p_type.cast(object));
		}
		return result.toArray((T[])Array.newInstance(p_type, result.size()));
	}

	//-- transactions (one per thread; nested begin/commit pairs join the outer one)

	private static final class Transaction
	{
		int m_depth = 1;
		final Map<DataObject, Map<String, Object>> m_changes = new LinkedHashMap<DataObject, Map<String, Object>>();
		final List<DataObject> m_added = new ArrayList<DataObject>();
	}

	public void beginTransaction(String p_name)
	{
		Transaction transaction = m_transaction.get();
		if (transaction != null)
			transaction.m_depth++;
		else
			m_transaction.set(new Transaction());
	}

	/** Publishes the thread's changes and fires the listeners (on this thread) when the outermost transaction ends. */
	public void commit()
	{
		Transaction transaction = m_transaction.get();
		if (transaction == null || --transaction.m_depth > 0)
			return;
		m_transaction.remove();
		apply(transaction);
	}

	Object read(DataObject p_object, String p_field)
	{
		Transaction transaction = m_transaction.get();
		if (transaction != null) {
			Map<String, Object> changes = transaction.m_changes.get(p_object);
			if (changes != null && changes.containsKey(p_field))
				return changes.get(p_field);
		}
		synchronized (m_objects) {
			return p_object.m_values.get(p_field);
		}
	}

	/** Outside a transaction a write is committed at once. */
	void write(DataObject p_object, String p_field, Object p_value)
	{
		Transaction transaction = m_transaction.get();
		boolean autoCommit = transaction == null;
		if (autoCommit)
			transaction = new Transaction();
		transaction.m_changes.computeIfAbsent(p_object, o -> new HashMap<String, Object>()).put(p_field, p_value);
		if (autoCommit)
			apply(transaction);
	}

	private void apply(Transaction p_transaction)
	{
		List<Runnable> events = new ArrayList<Runnable>();
		synchronized (m_objects) {
			for (Map.Entry<DataObject, Map<String, Object>> entry : p_transaction.m_changes.entrySet()) {
				final DataObject object = entry.getKey();
				boolean known = m_objects.get(object.m_id) == object;
				final DataObject old = object.snapshot();
				boolean changed = false;
				for (Map.Entry<String, Object> field : entry.getValue().entrySet()) {
					if (!Objects.equals(object.m_values.put(field.getKey(), field.getValue()), field.getValue()))
						changed = true;
				}
				if (known && changed) {
					if (!Boolean.TRUE.equals(old.m_values.get("IsDeleted")) && Boolean.TRUE.equals(object.m_values.get("IsDeleted")))
						events.add(() -> fireDeleted(object));
					else
						events.add(() -> fireChanged(old, object));
				}
			}
			for (final DataObject object : p_transaction.m_added) {
				if (m_objects.putIfAbsent(object.m_id, object) == null)
					events.add(() -> fireAdded(object));
			}
		}
		for (Runnable event : events)
			event.run();
	}

	//-- listeners of the whole store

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

	/** The object itself and every object it refers to (its parents) hear about it, then the store's listeners. */
	private List<DataObject> recipients(DataObject p_object)
	{
		List<DataObject> result = new ArrayList<DataObject>();
		result.add(p_object);
		synchronized (m_objects) {
			for (Object value : p_object.m_values.values()) {
				if (value instanceof DataObject && !result.contains(value))
					result.add((DataObject)value);
			}
		}
		return result;
	}

	private void fireAdded(DataObject p_object)
	{
		List<IDataAdded> listeners = new ArrayList<IDataAdded>();
		for (DataObject recipient : recipients(p_object))
			listeners.addAll(recipient.m_addedListeners);
		listeners.addAll(m_addedListeners);
		for (IDataAdded listener : listeners) {
			try {
				listener.eventObjectAdded(p_object);
			}
			catch (RuntimeException e) {
				Log.error("Data listener failed on " + p_object, e);
			}
		}
	}

	private void fireDeleted(DataObject p_object)
	{
		for (IDataInterest listener : interestListeners(p_object)) {
			try {
				listener.eventObjectDeleted(p_object);
			}
			catch (RuntimeException e) {
				Log.error("Data listener failed on " + p_object, e);
			}
		}
	}

	private void fireChanged(DataObject p_old, DataObject p_object)
	{
		for (IDataInterest listener : interestListeners(p_object)) {
			try {
				listener.eventObjectDataChange(p_old, p_object);
			}
			catch (RuntimeException e) {
				Log.error("Data listener failed on " + p_object, e);
			}
		}
	}

	private List<IDataInterest> interestListeners(DataObject p_object)
	{
		List<IDataInterest> listeners = new ArrayList<IDataInterest>();
		for (DataObject recipient : recipients(p_object))
			listeners.addAll(recipient.m_interestListeners);
		listeners.addAll(m_interestListeners);
		return listeners;
	}
}
