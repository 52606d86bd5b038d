// Stand-in for the access server: hands out the ensemble servers, creates devices and trays in the object store, and is the one place that pushes a device's live state to the device-access side.
package com.mc.standin;

import com.mc.common.DataNode;
import com.mc.common.Log;
import com.mc.common.ParserException;
import com.mc.common.device_bridge.BridgeConnectionState;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.Platform;
import com.mc.common.lookup.PackageType;
import com.mc.common.util.xml.DataNodeUtils;
import com.mc.device.access.DeviceAccessContext;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.utils.DeviceStateListenerAdapter;
import com.mc.net.NetMessageProxy;
import com.mc.netobjects.AddNewDeviceFromXMLRequest;
import com.mc.netobjects.AddNewDeviceFromXMLResponse;
import com.mc.netobjects.AddNewTrayRequest;
import com.mc.netobjects.AvailableEnsemblesRequest;
import com.mc.netobjects.AvailableEnsemblesResponse;
import com.mc.netobjects.EnsembleServerSpec;
import com.mc.netobjects.TestPlanDeviceInfoUpdateRequest;
import com.mc.netobjects.UpdateDeviceCollectionRequest;
import com.mc.netobjects.UpdateDeviceCollectionResponse;
import com.mc.obmodel.Customer;
import com.mc.obmodel.CustomerPackageInstanceDevice;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Device;
import com.mc.obmodel.DeviceType;
import com.mc.obmodel.Ensemble;
import com.mc.obmodel.ExpressDeviceTray;
import com.mc.obmodel.PackageInstance;
import com.mc.obmodel.PackageInstanceDevice;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccessServerStandin extends StandinServer
{
	private final List<EnsembleServerStandin> m_ensembles = new CopyOnWriteArrayList<EnsembleServerStandin>();
	/** Live states reach the device models on this thread, in the order they were computed. */
	private final ExecutorService m_pusher = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "AccessServerStandin live state");
		thread.setDaemon(true);
		return thread;
	});

	void addEnsemble(EnsembleServerStandin ensemble)
	{
		m_ensembles.add(ensemble);
	}

	public List<EnsembleServerStandin> getEnsembles()
	{
		return m_ensembles;
	}

	/** Gives the context's devices their live state now and each device that loads later. */
	public void attach(DeviceAccessContext context)
	{
		context.getDeviceManager().addDeviceStateListener(new DeviceStateListenerAdapter()
		{
			@Override
			public void deviceLoaded(DeviceModel device)
			{
				deviceChanged(device.getMCD(), false);
			}
		});
		for (DeviceModel device : context.getDeviceManager().getAllDevices())
			deviceChanged(device.getMCD(), false);
	}

	/**
	 * An ensemble stand-in onboarded, offboarded or restarted the device: its live state (taken now) goes to the
	 * device model of the default context, after the device record is pointed at the server it is on.
	 */
	void deviceChanged(final int mcd, final boolean revokeLock)
	{
		EnsembleServerStandin server = null;
		BridgeConnectionState state = BridgeConnectionState.UNKNOWN;
		for (EnsembleServerStandin ensemble : m_ensembles)
		{
			BridgeConnectionState onboarded = ensemble.getDeviceState(mcd);
			if(onboarded != null)
			{
				server = ensemble;
				state = onboarded;
				break;
			}
		}
		final EnsembleServerStandin host = server;
		final BridgeConnectionState liveState = state;
		m_pusher.execute(() -> {
			DeviceAccessContext context = DeviceAccessContext.getDefaultContext();
			DeviceModel model = context == null ? null : context.getDeviceManager().getDevice(mcd);
			if(model == null)
				return;
			Ensemble record = host == null ? null : host.findRecord();
			Device device = model.getDevice();
			if(device.getEnsemble() != record && (host == null || record != null))
			{
				DataAccess store = DataAccess.getInstance();
				store.beginTransaction("device moved");
				device.setEnsemble(record);
				store.commit();
			}
			if(revokeLock && model.isLocked())
				model.setLocked(false);
			model.updateLiveState(host != null && liveState != BridgeConnectionState.DISCONNECTED, liveState,
				host == null ? null : "localhost", host == null ? 0 : host.getPort());
		});
	}

	//-- Requests

	@Override
	protected NetMessageProxy handle(Session session, NetMessageProxy request)
	{
		if(request instanceof AvailableEnsemblesRequest)
			return availableEnsembles();
		if(request instanceof AddNewDeviceFromXMLRequest)
			return addDevice((AddNewDeviceFromXMLRequest)request);
		if(request instanceof AddNewTrayRequest)
			return addTray(((AddNewTrayRequest)request).getTrayID());
		if(request instanceof UpdateDeviceCollectionRequest)
			return updateDeviceCollection((UpdateDeviceCollectionRequest)request);
		if(request instanceof TestPlanDeviceInfoUpdateRequest)
			return updateVersions((TestPlanDeviceInfoUpdateRequest)request);
		return result(BridgeErrorMessage.NET_UNEXPECTED_RESPONSE, "The access server does not handle " + request.getClass().getSimpleName());
	}

	private AvailableEnsemblesResponse availableEnsembles()
	{
		AvailableEnsemblesResponse response = new AvailableEnsemblesResponse();
		for (EnsembleServerStandin ensemble : m_ensembles)
		{
			// A stopped server is not available.
			if(!ensemble.isRunning())
				continue;
			Ensemble record = ensemble.findRecord();
			EnsembleServerSpec spec = response.growEnsembleServerSpec();
			spec.setHostname("localhost");
			spec.setPort(ensemble.getPort());
			spec.setIsSslPort(false);
			spec.setEnsembleID(record == null ? 0 : record.getID());
			spec.setDeviceCount(ensemble.getDeviceCount());
			spec.setCanOnboardSoftwareDevices(true);
		}
		return response;
	}

	private static final String[] COMPONENTS = { "key", "video", "audio", "flip", "touch", "accelerometer", "application" };

	/** Creates the device the XML describes in the customer's ON_BOARD package; refuses a known MCD. */
	private synchronized AddNewDeviceFromXMLResponse addDevice(AddNewDeviceFromXMLRequest request)
	{
		AddNewDeviceFromXMLResponse response = new AddNewDeviceFromXMLResponse();
		DataNode xml;
		try
		{
			byte[] bytes = request.getDeviceXML() == null ? null : request.getDeviceXML().getDeviceXML();
			xml = DataNode.fromXML(bytes == null ? null : new String(bytes, StandardCharsets.UTF_8));
		}
		catch (ParserException ex)
		{
			response.setErrorDetails(error(BridgeErrorMessage.INVALID_DEVICE, ex.getMessage()));
			return response;
		}
		String mcdText = DataNodeUtils.getValue(xml, "device.jumper_position");
		if(mcdText == null || !mcdText.matches("\\d{1,9}"))
		{
			response.setErrorDetails(error(BridgeErrorMessage.INVALID_DEVICE, "The device XML has no numeric device.jumper_position"));
			return response;
		}
		int mcd = Integer.parseInt(mcdText);
		DataAccess store = DataAccess.getInstance();
		for (Device known : store.getTrackingObjects(Device.class))
		{
			if(known.getJumperPosition() == mcd)
			{
				response.setErrorDetails(error(BridgeErrorMessage.INVALID_DEVICE, "A device with MCD " + mcd + " already exists: " + known.getName()));
				return response;
			}
		}
		String name = request.getDeviceName();
		if(name == null || name.trim().isEmpty())
			name = DataNodeUtils.getValue(xml, "device.name");
		//-- Per-component platforms when the XML has a key platform, else its one device platform; none means HARDWARE.
		boolean perComponent = DataNodeUtils.getValue(xml, "device_platform.key_platform_wid") != null;
		int[] wids = new int[COMPONENTS.length];
		for (int i = 0; i < COMPONENTS.length; i++)
		{
			String wid = DataNodeUtils.getValue(xml, perComponent ? "device_platform." + COMPONENTS[i] + "_platform_wid" : "device.platform_wid");
			wids[i] = wid != null && wid.matches("\\d{1,9}") && Platform.getById(Integer.parseInt(wid)) != null ? Integer.parseInt(wid) : Platform.HARDWARE.getCode();
		}
		Customer customer = store.getCustomer();
		store.beginTransaction("add device from XML");
		try
		{
			PackageInstance onboard = null;
			for (PackageInstance candidate : store.getTrackingObjects(PackageInstance.class))
			{
				if(onboard == null && candidate.getCustomer() == customer && candidate.getPackageTypeID() == PackageType.ON_BOARD.getCode())
					onboard = candidate;
			}
			if(onboard == null)
			{
				onboard = new PackageInstance();
				onboard.setName("On-board devices");
				onboard.setPackageTypeID(PackageType.ON_BOARD.getCode());
				onboard.setCustomer(customer);
				store.addObject(onboard);
			}
			DeviceType type = new DeviceType();
			type.setModel(name);
			store.addObject(type);
			Device device = new Device();
			device.setName(name);
			device.setJumperPosition(mcd);
			device.setDeviceType(type);
			device.setKeyPlatformWID(wids[0]);
			device.setVideoPlatformWID(wids[1]);
			device.setAudioPlatformWID(wids[2]);
			device.setFlipPlatformWID(wids[3]);
			device.setTouchPlatformWID(wids[4]);
			device.setAccelerometerPlatformWID(wids[5]);
			device.setApplicationPlatformWID(wids[6]);
			store.addObject(device);
			PackageInstanceDevice member = new PackageInstanceDevice();
			member.setPackageInstance(onboard);
			member.setDevice(device);
			store.addObject(member);
			CustomerPackageInstanceDevice customerMember = new CustomerPackageInstanceDevice();
			customerMember.setCustomer(customer);
			customerMember.setPackageInstance(onboard);
			customerMember.setDevice(device);
			store.addObject(customerMember);
		}
		finally
		{
			store.commit();
		}
		Log.info("Access server stand-in added device " + name + " (MCD " + mcd + ")");
		response.setSuccess(true);
		response.setDeviceMCD(mcd);
		return response;
	}

	private synchronized NetMessageProxy addTray(int trayID)
	{
		DataAccess store = DataAccess.getInstance();
		for (ExpressDeviceTray tray : store.getTrackingObjects(ExpressDeviceTray.class))
		{
			if(tray.getTrayID() == trayID)
				return result(BridgeErrorMessage.TRAY_UNKNOWN_TRAY_ID, "Tray " + trayID + " already exists");
		}
		store.beginTransaction("add tray");
		ExpressDeviceTray tray = new ExpressDeviceTray();
		tray.setTrayID(trayID);
		tray.setCustomer(store.getCustomer());
		store.addObject(tray);
		store.commit();
		return result(null, null);
	}

	private UpdateDeviceCollectionResponse updateDeviceCollection(UpdateDeviceCollectionRequest request)
	{
		UpdateDeviceCollectionResponse response = new UpdateDeviceCollectionResponse();
		Device device = EnsembleServerStandin.findDevice(request.getMCD());
		if(device == null)
		{
			response.setErrorDetails(error(BridgeErrorMessage.INVALID_DEVICE, "No device with MCD " + request.getMCD()));
			return response;
		}
		DataAccess store = DataAccess.getInstance();
		store.beginTransaction("update device collection");
		device.setGlobalID(request.getglobalID());
		device.setOsType(request.getosType());
		store.commit();
		response.setSuccess(true);
		return response;
	}

	private NetMessageProxy updateVersions(TestPlanDeviceInfoUpdateRequest request)
	{
		DataAccess store = DataAccess.getInstance();
		for (Device device : store.getTrackingObjects(Device.class))
		{
			if(request.getglobalID() != null && request.getglobalID().equals(device.getGlobalID()))
			{
				store.beginTransaction("update device versions");
				device.setMajorOsVersion(request.getmajorOSVersion());
				device.setMinorOsVersion(request.getminorOSVersion());
				device.setMinorMinorOsVersion(request.getminorMinorOSVersion());
				if(request.getosType() != null)
					device.setOsType(request.getosType());
				store.commit();
				return result(null, null);
			}
		}
		return result(BridgeErrorMessage.INVALID_DEVICE, "No device with global ID " + request.getglobalID());
	}
}
