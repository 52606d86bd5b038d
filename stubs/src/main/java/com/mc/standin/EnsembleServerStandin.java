// Stand-in for an ensemble server and the devices and cameras wired to it: onboarded devices and their connection specs, attached serials, cameras and boxes, key names (from standin/seed.txt), and a log of what it handled.
package com.mc.standin;

import com.mc.common.Config;
import com.mc.common.device_bridge.BridgeComponentState;
import com.mc.common.device_bridge.BridgeConnectionState;
import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeOnBoardingState;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.net.NetMessageProxy;
import com.mc.netobjects.AssignExpressCameraMappingRequest;
import com.mc.netobjects.BinaryData;
import com.mc.netobjects.CameraConfigPanelStatus;
import com.mc.netobjects.CameraControlRequest;
import com.mc.netobjects.CameraUUIDRequest;
import com.mc.netobjects.CameraUUIDResponse;
import com.mc.netobjects.CheckCanOnboardDeviceRequest;
import com.mc.netobjects.CheckCanOnboardDeviceResponse;
import com.mc.netobjects.CheckPlatformPrerequisitesRequest;
import com.mc.netobjects.CheckPlatformPrerequisitesResponse;
import com.mc.netobjects.ComponentStatusUpdate;
import com.mc.netobjects.DeviceConnectionSpec;
import com.mc.netobjects.DeviceNotFoundResponse;
import com.mc.netobjects.DeviceSerialNumber;
import com.mc.netobjects.DiscoverDeviceInputRequest;
import com.mc.netobjects.DiscoverDeviceInputResponse;
import com.mc.netobjects.EnsembleAdministration;
import com.mc.netobjects.EnsembleAuthResponse;
import com.mc.netobjects.EnsembleAuthenticate;
import com.mc.netobjects.EnsembleDeviceStatusUpdate;
import com.mc.netobjects.ExportLogRequest;
import com.mc.netobjects.ExportLogResponse;
import com.mc.netobjects.ExpressCameraMapping;
import com.mc.netobjects.FetchConnectedDevicesRequest;
import com.mc.netobjects.FetchConnectedDevicesResponse;
import com.mc.netobjects.FetchDeviceConnectionSpecRequest;
import com.mc.netobjects.FetchDeviceConnectionSpecResponse;
import com.mc.netobjects.FetchExpressCameraMappingRequest;
import com.mc.netobjects.FetchExpressCameraMappingResponse;
import com.mc.netobjects.GetCameraImageRequest;
import com.mc.netobjects.GetCameraImageResponse;
import com.mc.netobjects.InstallDeviceAgentRequest;
import com.mc.netobjects.LogFile;
import com.mc.netobjects.NameValuePair;
import com.mc.netobjects.OffBoardDeviceRequest;
import com.mc.netobjects.OnBoardDeviceRequest;
import com.mc.netobjects.SubscribeToEnsembleDeviceStatusUpdates;
import com.mc.netobjects.UpdateDeviceOrientationSettings;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Device;
import com.mc.obmodel.Ensemble;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnsembleServerStandin extends StandinServer
{
	private static final String SEED = "/standin/seed.txt";
	private static final Pattern FIELD = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|(\\S*))");
	private static final int LOG_LINES = 1000;
	private static final int FRAME_WIDTH = 960;
	private static final int FRAME_HEIGHT = 720;

	private final AccessServerStandin m_access;
	private final Set<Platform> m_platforms = EnumSet.noneOf(Platform.class);
	//-- Guarded by this (every request is handled under it).
	/** MCD → platform WID → the connection spec it was onboarded with. */
	private final Map<Integer, Map<Integer, DeviceConnectionSpec>> m_onboarded = new TreeMap<Integer, Map<Integer, DeviceConnectionSpec>>();
	/** MCD → component → {error code, details}: components reporting an error. */
	private final Map<Integer, Map<PlatformComponentType, String[]>> m_errors = new HashMap<Integer, Map<PlatformComponentType, String[]>>();
	/** Platform → serial number → device name (may be null): what is plugged into the server. */
	private final Map<Platform, Map<String, String>> m_attached = new EnumMap<Platform, Map<String, String>>(Platform.class);
	/** Camera ID → box ID (0: none). */
	private final Map<String, Integer> m_cameras = new LinkedHashMap<String, Integer>();
	private final Map<String, Boolean> m_feeds = new HashMap<String, Boolean>();
	private final Map<String, CameraControlRequest> m_cameraSettings = new HashMap<String, CameraControlRequest>();
	/** Platform name → key code → key name. */
	private final Map<String, Map<String, String>> m_keyNames = new HashMap<String, Map<String, String>>();
	private final Map<Integer, Set<Session>> m_subscribers = new HashMap<Integer, Set<Session>>();
	private final Deque<String> m_log = new ArrayDeque<String>();
	private boolean m_restarting = false;

	/** Set up from the seed's standin.* lines and the setting ensemble_server.platforms; reports to that access server. */
	public EnsembleServerStandin(AccessServerStandin access)
	{
		m_access = access;
		String platforms = Config.get("ensemble_server.platforms");
		for (Platform platform : Platform.values())
		{
			if(platforms == null ? platform != Platform.WINDOWS_MOBILE : (',' + platforms.replace(" ", "") + ',').contains(',' + platform.name() + ','))
				m_platforms.add(platform);
		}
		loadSeed();
		access.addEnsemble(this);
	}

	private void loadSeed()
	{
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(SEED), StandardCharsets.UTF_8)))
		{
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				String[] head = line.trim().split("\\s+", 2);
				if(!head[0].startsWith("standin."))
					continue;
				Map<String, String> f = new LinkedHashMap<String, String>();
				for (Matcher field = FIELD.matcher(head.length > 1 ? head[1] : ""); field.find(); )
					f.put(field.group(1), field.group(2) != null ? field.group(2) : field.group(3));
				switch(head[0])
				{
					case "standin.onboarded":
						DeviceConnectionSpec spec = new DeviceConnectionSpec();
						spec.setPlatformID(Platform.valueOf(f.get("Platform")).getCode());
						spec.setIntegrationType(f.get("Integration"));
						spec.setTransportType(f.get("Transport"));
						spec.setSerialNumber(f.get("Serial"));
						spec.setAgentMode(f.get("AgentMode"));
						m_onboarded.computeIfAbsent(Integer.valueOf(f.get("MCD")), k -> new TreeMap<Integer, DeviceConnectionSpec>()).put(spec.getPlatformID(), spec);
						break;
					case "standin.attached":
						attached(Platform.valueOf(f.get("Platform"))).put(f.get("Serial"), f.get("Name"));
						break;
					case "standin.error":
						m_errors.computeIfAbsent(Integer.valueOf(f.get("MCD")), k -> new EnumMap<PlatformComponentType, String[]>(PlatformComponentType.class))
							.put(PlatformComponentType.valueOf(f.get("Component")), new String[] { f.get("Code"), f.get("Details") });
						break;
					case "standin.camera":
						m_cameras.put(f.get("ID"), Integer.valueOf(f.get("Box")));
						break;
					case "standin.keys":
						m_keyNames.put(f.remove("Platform"), f);
						break;
					default:
						throw new IllegalStateException("Unknown seed line: " + line);
				}
			}
		}
		catch (IOException | RuntimeException ex)
		{
			throw new IllegalStateException("Unable to read the ensemble server's lines of " + SEED, ex);
		}
	}

	//-- What the access server asks

	/** The device's state here; null when it is not onboarded on this server. */
	synchronized BridgeConnectionState getDeviceState(int mcd)
	{
		if(!m_onboarded.containsKey(mcd))
			return null;
		if(m_restarting)
			return BridgeConnectionState.DISCONNECTED;
		Map<PlatformComponentType, String[]> errors = m_errors.get(mcd);
		return errors == null || errors.isEmpty() ? BridgeConnectionState.ONLINE : BridgeConnectionState.ONLINE_WITH_MINOR_PROBLEMS;
	}

	public synchronized int getDeviceCount()
	{
		return m_onboarded.size();
	}

	/** A component of the device starts reporting that error (code: a BridgeErrorMessage status code), or recovers (code null). */
	public synchronized void setComponentError(int mcd, PlatformComponentType component, String code, String details)
	{
		Map<PlatformComponentType, String[]> errors = m_errors.computeIfAbsent(mcd, k -> new EnumMap<PlatformComponentType, String[]>(PlatformComponentType.class));
		if(code == null)
			errors.remove(component);
		else
			errors.put(component, new String[] { code, details });
		log("MCD " + mcd + " " + component + (code == null ? " recovered" : " reports error " + code));
		changed(mcd);
	}

	/** This server's Ensemble record in the object store (localhost and its port), or null. */
	Ensemble findRecord()
	{
		for (Ensemble ensemble : DataAccess.getInstance().getTrackingObjects(Ensemble.class))
		{
			if(ensemble.getPort() == getPort() && "localhost".equalsIgnoreCase(ensemble.getHostname()))
				return ensemble;
		}
		return null;
	}

	static Device findDevice(int mcd)
	{
		for (Device device : DataAccess.getInstance().getTrackingObjects(Device.class))
		{
			if(device.getJumperPosition() == mcd)
				return device;
		}
		return null;
	}

	//-- Requests

	@Override
	protected synchronized NetMessageProxy handle(Session session, NetMessageProxy request)
	{
		if(request instanceof EnsembleAuthenticate)
			return authenticate((EnsembleAuthenticate)request);
		if(request instanceof SubscribeToEnsembleDeviceStatusUpdates)
		{
			int mcd = ((SubscribeToEnsembleDeviceStatusUpdates)request).getDeviceMCD();
			m_subscribers.computeIfAbsent(mcd, k -> new HashSet<Session>()).add(session);
			log("Status updates of MCD " + mcd + " subscribed");
			push(session, status(mcd));
			return null;
		}
		if(request instanceof CheckCanOnboardDeviceRequest)
		{
			int mcd = ((CheckCanOnboardDeviceRequest)request).getDeviceMCD();
			CheckCanOnboardDeviceResponse response = new CheckCanOnboardDeviceResponse();
			response.setOnBoardingState((m_onboarded.containsKey(mcd) ? BridgeOnBoardingState.ONBOARDED : BridgeOnBoardingState.UNKNOWN).name());
			response.setSuccess(findDevice(mcd) != null);
			if(!response.getSuccess())
				response.setErrorDetails(error(BridgeErrorMessage.INVALID_DEVICE, "No device with MCD " + mcd));
			log("Can MCD " + mcd + " be onboarded: " + response.getOnBoardingState());
			return response;
		}
		if(request instanceof FetchDeviceConnectionSpecRequest)
		{
			FetchDeviceConnectionSpecResponse response = new FetchDeviceConnectionSpecResponse();
			response.setSuccess(true);
			for (DeviceConnectionSpec spec : m_onboarded.getOrDefault(((FetchDeviceConnectionSpecRequest)request).getDeviceMCD(), Map.of()).values())
				copy(spec, response.growDeviceConnectionSpec());
			return response;
		}
		if(request instanceof CheckPlatformPrerequisitesRequest)
		{
			Platform platform = Platform.getById(((CheckPlatformPrerequisitesRequest)request).getPlatformID());
			CheckPlatformPrerequisitesResponse response = new CheckPlatformPrerequisitesResponse();
			response.setSuccess(m_platforms.contains(platform));
			if(!response.getSuccess())
				response.setErrorDetails(error(BridgeErrorMessage.PLATFORM_NOT_ENABLED, String.valueOf(platform)));
			log("Prerequisites of " + platform + (response.getSuccess() ? " are installed" : ": platform not enabled"));
			return response;
		}
		if(request instanceof FetchConnectedDevicesRequest)
			return connectedDevices((FetchConnectedDevicesRequest)request);
		if(request instanceof OnBoardDeviceRequest)
			return onboard((OnBoardDeviceRequest)request);
		if(request instanceof OffBoardDeviceRequest)
		{
			int mcd = ((OffBoardDeviceRequest)request).getDeviceMCD();
			if(m_onboarded.remove(mcd) == null)
				return result(BridgeErrorMessage.USER_DEVICE_NOT_ON_ENSEMBLE, "localhost:" + getPort());
			m_errors.remove(mcd);
			log("Offboarded MCD " + mcd);
			changed(mcd);
			return result(null, null);
		}
		if(request instanceof InstallDeviceAgentRequest)
		{
			InstallDeviceAgentRequest install = (InstallDeviceAgentRequest)request;
			Platform platform = Platform.getById(install.getPlatformID());
			if(!m_platforms.contains(platform))
				return result(BridgeErrorMessage.PLATFORM_NOT_ENABLED, String.valueOf(platform));
			if(!attached(platform).containsKey(install.getSerialNumber()))
				return result(BridgeErrorMessage.DEVICE_CANT_CONNECT, install.getSerialNumber());
			log("Installed the " + platform + " agent on " + install.getSerialNumber());
			return result(null, null);
		}
		if(request instanceof ExportLogRequest)
		{
			List<String> lines = new ArrayList<String>(m_log);
			LogFile logFile = new LogFile();
			logFile.setLogContents(String.join("\n", lines.subList(Math.max(0, lines.size() - ((ExportLogRequest)request).getNumLines()), lines.size()))
				.getBytes(StandardCharsets.UTF_8));
			ExportLogResponse response = new ExportLogResponse();
			response.setSuccess(true);
			response.setLogFile(logFile);
			log("Log exported");
			return response;
		}
		if(request instanceof EnsembleAdministration)
		{
			if(((EnsembleAdministration)request).getImmediateRestart())
				restart();
			return result(null, null);
		}
		if(request instanceof FetchExpressCameraMappingRequest)
		{
			FetchExpressCameraMappingResponse response = new FetchExpressCameraMappingResponse();
			for (Map.Entry<String, Integer> camera : m_cameras.entrySet())
			{
				ExpressCameraMapping mapping = response.growExpressCameraMapping();
				mapping.setCameraID(camera.getKey());
				mapping.setBoxID(camera.getValue());
			}
			log("Camera mappings fetched: " + m_cameras.size() + " cameras");
			return response;
		}
		if(request instanceof AssignExpressCameraMappingRequest)
		{
			for (ExpressCameraMapping mapping : ((AssignExpressCameraMappingRequest)request).getExpressCameraMapping())
			{
				m_cameras.put(mapping.getCameraID(), mapping.getBoxID());
				log("Camera " + mapping.getCameraID() + " mapped to " + (mapping.getBoxID() == 0 ? "no box" : "box " + mapping.getBoxID()));
			}
			return result(null, null);
		}
		if(request instanceof GetCameraImageRequest)
		{
			String camera = ((GetCameraImageRequest)request).getCameraID();
			if(!m_cameras.containsKey(camera))
				return result(BridgeErrorMessage.TRAY_UNABLE_TO_FETCH_CAMERA_IMAGE, "No camera " + camera);
			GetCameraImageResponse response = new GetCameraImageResponse();
			response.setBinaryData(new BinaryData(frame(camera, new ArrayList<String>(m_cameras.keySet()).indexOf(camera))));
			log("Image of camera " + camera + " taken");
			return response;
		}
		if(request instanceof CameraConfigPanelStatus)
		{
			CameraConfigPanelStatus status = (CameraConfigPanelStatus)request;
			m_feeds.put(status.getCameraID(), status.getPanelStatus());
			log("Feed of camera " + status.getCameraID() + (status.getPanelStatus() ? " on" : " off") + " (device " + status.getDeviceID() + ")");
			return null;
		}
		if(request instanceof CameraUUIDRequest)
		{
			int box = ((CameraUUIDRequest)request).getboxID();
			CameraUUIDResponse response = new CameraUUIDResponse();
			for (Map.Entry<String, Integer> camera : m_cameras.entrySet())
			{
				if(box != 0 && camera.getValue() == box)
				{
					response.setBoxConnected(true);
					response.setCameraUUID(camera.getKey());
				}
			}
			return response;
		}
		if(request instanceof CameraControlRequest)
		{
			CameraControlRequest settings = (CameraControlRequest)request;
			m_cameraSettings.put(settings.getCameraID(), settings);
			log("Camera " + settings.getCameraID() + ": focus " + settings.getFocus() + ", exposure " + settings.getExposure() + ", gain " + settings.getGain()
				+ ", white balance " + settings.getWhiteBalance() + ", contrast " + settings.getContrast() + ", colour " + settings.getColorIntensity()
				+ ", brightness " + settings.getBrightness() + ", zoom " + settings.getZoom());
			return null;
		}
		if(request instanceof UpdateDeviceOrientationSettings)
		{
			int mcd = ((UpdateDeviceOrientationSettings)request).getDeviceMCD();
			Device device = findDevice(mcd);
			log(device == null ? "Orientation of unknown MCD " + mcd : "Orientation of MCD " + mcd + ": accelerometer " + device.getIsAccelerometer()
				+ ", flip " + device.getIsFlipControl() + ", rotations open " + device.getWaitTextRotate() + ", vertical " + device.getWaitTextVerticalRotate()
				+ ", right " + device.getWaitTextRightRotate() + ", left " + device.getWaitTextLeftRotate() + ", down " + device.getWaitTextDownRotate());
			return null;
		}
		if(request instanceof DiscoverDeviceInputRequest)
		{
			DiscoverDeviceInputRequest discover = (DiscoverDeviceInputRequest)request;
			DiscoverDeviceInputResponse response = new DiscoverDeviceInputResponse();
			response.setSuccess(true);
			for (NameValuePair pair : discover.getNameValuePair())
			{
				String key = "KeyCode".equals(pair.getName()) ? m_keyNames.getOrDefault(discover.getPlatform(), Map.of()).get(pair.getValue()) : null;
				log(discover.getPlatform() + " " + pair.getName() + " " + pair.getValue() + " is " + key);
				if(key != null)
				{
					NameValuePair answer = response.growNameValuePair();
					answer.setName("Key");
					answer.setValue(key);
				}
			}
			return response;
		}
		return result(BridgeErrorMessage.NET_UNEXPECTED_RESPONSE, "The ensemble server does not handle " + request.getClass().getSimpleName());
	}

	/** Any user of the signed-in customer; one login covers the reconnects that follow. */
	private EnsembleAuthResponse authenticate(EnsembleAuthenticate request)
	{
		EnsembleAuthResponse response = new EnsembleAuthResponse();
		response.setSuccess(request.getCustomerID() == DataAccess.getInstance().getCustomer().getID());
		response.setAccessBadSession(!response.getSuccess());
		log("Login of " + request.getUserDisplay() + (response.getSuccess() ? "" : " refused: customer " + request.getCustomerID()));
		return response;
	}

	/** The serials attached for the spec's platform, without those other onboarded devices use. */
	private FetchConnectedDevicesResponse connectedDevices(FetchConnectedDevicesRequest request)
	{
		int platformID = request.getDeviceConnectionSpec().getPlatformID();
		Set<String> taken = new HashSet<String>();
		for (Map.Entry<Integer, Map<Integer, DeviceConnectionSpec>> device : m_onboarded.entrySet())
		{
			DeviceConnectionSpec spec = device.getValue().get(platformID);
			if(spec != null && device.getKey() != request.getIncludeMCD())
				taken.add(spec.getSerialNumber());
		}
		FetchConnectedDevicesResponse response = new FetchConnectedDevicesResponse();
		response.setSuccess(true);
		for (Map.Entry<String, String> serial : attached(Platform.getById(platformID)).entrySet())
		{
			if(!taken.contains(serial.getKey()))
			{
				DeviceSerialNumber found = response.growDeviceSerialNumber();
				found.setSerialNumber(serial.getKey());
				found.setDeviceName(serial.getValue());
			}
		}
		log("Connected " + Platform.getById(platformID) + " devices: " + (response.getDeviceSerialNumber().length));
		return response;
	}

	/** Stores the specs (per platform, keeping the device's other platforms) once each platform is enabled and its serial attached. */
	private NetMessageProxy onboard(OnBoardDeviceRequest request)
	{
		int mcd = request.getDeviceMCD();
		Device device = findDevice(mcd);
		if(device == null)
			return result(BridgeErrorMessage.INVALID_DEVICE, "No device with MCD " + mcd);
		Set<Platform> platforms = EnumSet.noneOf(Platform.class);
		for (DeviceConnectionSpec spec : request.getDeviceConnectionSpec())
		{
			Platform platform = Platform.getById(spec.getPlatformID());
			if(!m_platforms.contains(platform))
				return result(BridgeErrorMessage.PLATFORM_NOT_ENABLED, String.valueOf(platform));
			if(!attached(platform).containsKey(spec.getSerialNumber()))
				return result(BridgeErrorMessage.DEVICE_CANT_CONNECT, "No " + platform + " device " + spec.getSerialNumber() + " on localhost:" + getPort());
			platforms.add(platform);
		}
		Map<Integer, DeviceConnectionSpec> specs = m_onboarded.computeIfAbsent(mcd, k -> new TreeMap<Integer, DeviceConnectionSpec>());
		for (DeviceConnectionSpec spec : request.getDeviceConnectionSpec())
			specs.put(spec.getPlatformID(), spec);
		Map<PlatformComponentType, String[]> errors = m_errors.get(mcd);
		if(errors != null)
			errors.keySet().removeIf(type -> platforms.contains(Platform.getDevicePlatform(device, type)));
		log("Onboarded MCD " + mcd + " on " + platforms);
		changed(mcd);
		return result(null, null);
	}

	/** Drops every connection and revokes the devices' locks; the devices are offline meanwhile. */
	private void restart()
	{
		log("Restarting");
		List<Integer> devices = new ArrayList<Integer>(m_onboarded.keySet());
		m_restarting = true;
		for (int mcd : devices)
			m_access.deviceChanged(mcd, true);
		dropConnections();
		m_subscribers.clear();
		m_restarting = false;
		for (int mcd : devices)
			m_access.deviceChanged(mcd, false);
		log("Restarted");
	}

	/** The device's live state and its subscribers follow the change. */
	private void changed(int mcd)
	{
		m_access.deviceChanged(mcd, false);
		Set<Session> sessions = m_subscribers.getOrDefault(mcd, Set.of());
		for (Iterator<Session> it = sessions.iterator(); it.hasNext(); )
		{
			Session session = it.next();
			if(session.isOpen())
				push(session, status(mcd));
			else
				it.remove();
		}
	}

	/** One ComponentStatusUpdate per component platform of an onboarded device, else DeviceNotFoundResponse. */
	private NetMessageProxy status(int mcd)
	{
		Device device = findDevice(mcd);
		if(device == null || !m_onboarded.containsKey(mcd))
		{
			DeviceNotFoundResponse notFound = new DeviceNotFoundResponse();
			notFound.setDeviceMCD(mcd);
			return notFound;
		}
		EnsembleDeviceStatusUpdate update = new EnsembleDeviceStatusUpdate();
		update.setDeviceMCD(mcd);
		Map<PlatformComponentType, String[]> errors = m_errors.getOrDefault(mcd, Map.of());
		for (PlatformComponentType type : PlatformComponentType.values())
		{
			if(Platform.getDevicePlatform(device, type) == null)
				continue;
			String[] error = errors.get(type);
			ComponentStatusUpdate component = update.growComponentStatusUpdate();
			component.setPlatformType(type.name());
			component.setStatus((error == null ? BridgeComponentState.ONLINE : BridgeComponentState.ERROR).name());
			if(error != null)
			{
				component.setLastErrorCode(error[0]);
				component.setLastErrorDetails(error[1]);
				component.setStackTrace((BridgeErrorMessage.resolveMessage(error[0]) + ": " + error[1] + "\n\tat " + type.name().toLowerCase() + " component of MCD " + mcd)
					.getBytes(StandardCharsets.UTF_8));
			}
		}
		return update;
	}

	private Map<String, String> attached(Platform platform)
	{
		return m_attached.computeIfAbsent(platform, k -> new LinkedHashMap<String, String>());
	}

	private void log(String line)
	{
		m_log.addLast(String.format("%tF %<tT %s", new Date(), line));
		if(m_log.size() > LOG_LINES)
			m_log.removeFirst();
	}

	/** Copies one connection spec into another (the onboarding answer; the tests' re-onboarding too). */
	public static void copy(DeviceConnectionSpec from, DeviceConnectionSpec to)
	{
		to.setPlatformID(from.getPlatformID());
		to.setIntegrationType(from.getIntegrationType());
		to.setTransportType(from.getTransportType());
		to.setSerialNumber(from.getSerialNumber());
		to.setAgentMode(from.getAgentMode());
	}

	/** A 960x720 frame, 3 bytes per pixel in B,G,R order: the camera's own colour with its ID and the time on it. */
	private static byte[] frame(String cameraID, int index)
	{
		BufferedImage image = new BufferedImage(FRAME_WIDTH, FRAME_HEIGHT, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(index * 0.29f % 1f, 0.5f, 0.95f));
		g.fillRect(0, 0, FRAME_WIDTH, FRAME_HEIGHT);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 120));
		g.drawString(cameraID, 60, 380);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
		g.drawString(String.format("%tT", new Date()), 60, 480);
		g.dispose();
		return ((DataBufferByte)image.getRaster().getDataBuffer()).getData();
	}
}
