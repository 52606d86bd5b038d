// Stand-in for Device of the access server's data model: a device record with its component platforms, orientation, information and screen (Lcd) fields.
package com.mc.obmodel;

/**
 * Keeps a device's fields as named values that are read and written through the shared DataAccess
 * store, so a setter inside a transaction is seen only by its thread until commit, while one
 * outside a transaction commits at once and fires change events. Unset int fields read as 0,
 * booleans as false and strings as null, and getEnsembleID gives 0 when no ensemble is set. Child
 * collections are selected live from the store by their Device reference, leaving out soft-deleted
 * ones. getLcd builds a new inner view on each call, whose accessors use this device's
 * Lcd-prefixed fields. newDeviceSoftwareProperty sets the Device reference before adding the
 * property, so adding it fires the added event to this device's listeners.
 */
public class Device extends DataObject
{
	public String getName()
	{
		return getString("Name");
	}

	public void setName(String p_value)
	{
		set("Name", p_value);
	}

	public DeviceType getDeviceType()
	{
		return (DeviceType)get("DeviceType");
	}

	public void setDeviceType(DeviceType p_value)
	{
		set("DeviceType", p_value);
	}

	public Ensemble getEnsemble()
	{
		return (Ensemble)get("Ensemble");
	}

	public void setEnsemble(Ensemble p_value)
	{
		set("Ensemble", p_value);
	}

	public int getJumperPosition()
	{
		return getInt("JumperPosition");
	}

	public void setJumperPosition(int p_value)
	{
		set("JumperPosition", p_value);
	}

	public int getEnsembleID()
	{
		Ensemble ensemble = getEnsemble();
		return ensemble == null ? 0 : ensemble.getID();
	}

	//-- platform WID per component (a Platform code; 0 = none)

	public int getKeyPlatformWID()
	{
		return getInt("KeyPlatformWID");
	}

	public void setKeyPlatformWID(int p_value)
	{
		set("KeyPlatformWID", p_value);
	}

	public int getVideoPlatformWID()
	{
		return getInt("VideoPlatformWID");
	}

	public void setVideoPlatformWID(int p_value)
	{
		set("VideoPlatformWID", p_value);
	}

	public int getAudioPlatformWID()
	{
		return getInt("AudioPlatformWID");
	}

	public void setAudioPlatformWID(int p_value)
	{
		set("AudioPlatformWID", p_value);
	}

	public int getFlipPlatformWID()
	{
		return getInt("FlipPlatformWID");
	}

	public void setFlipPlatformWID(int p_value)
	{
		set("FlipPlatformWID", p_value);
	}

	public int getTouchPlatformWID()
	{
		return getInt("TouchPlatformWID");
	}

	public void setTouchPlatformWID(int p_value)
	{
		set("TouchPlatformWID", p_value);
	}

	public int getAccelerometerPlatformWID()
	{
		return getInt("AccelerometerPlatformWID");
	}

	public void setAccelerometerPlatformWID(int p_value)
	{
		set("AccelerometerPlatformWID", p_value);
	}

	public int getApplicationPlatformWID()
	{
		return getInt("ApplicationPlatformWID");
	}

	public void setApplicationPlatformWID(int p_value)
	{
		set("ApplicationPlatformWID", p_value);
	}

	//-- orientation

	public boolean getIsAccelerometer()
	{
		return getBoolean("IsAccelerometer");
	}

	public void setIsAccelerometer(boolean p_value)
	{
		set("IsAccelerometer", p_value);
	}

	public boolean getIsFlipControl()
	{
		return getBoolean("IsFlipControl");
	}

	public void setIsFlipControl(boolean p_value)
	{
		set("IsFlipControl", p_value);
	}

	public boolean getSupportsDownOrientation()
	{
		return getBoolean("SupportsDownOrientation");
	}

	public void setSupportsDownOrientation(boolean p_value)
	{
		set("SupportsDownOrientation", p_value);
	}

	public int getWaitTextRotate()
	{
		return getInt("WaitTextRotate");
	}

	public void setWaitTextRotate(int p_value)
	{
		set("WaitTextRotate", p_value);
	}

	public int getWaitTextVerticalRotate()
	{
		return getInt("WaitTextVerticalRotate");
	}

	public void setWaitTextVerticalRotate(int p_value)
	{
		set("WaitTextVerticalRotate", p_value);
	}

	public int getWaitTextRightRotate()
	{
		return getInt("WaitTextRightRotate");
	}

	public void setWaitTextRightRotate(int p_value)
	{
		set("WaitTextRightRotate", p_value);
	}

	public int getWaitTextLeftRotate()
	{
		return getInt("WaitTextLeftRotate");
	}

	public void setWaitTextLeftRotate(int p_value)
	{
		set("WaitTextLeftRotate", p_value);
	}

	public int getWaitTextDownRotate()
	{
		return getInt("WaitTextDownRotate");
	}

	public void setWaitTextDownRotate(int p_value)
	{
		set("WaitTextDownRotate", p_value);
	}

	//-- information

	public String getGlobalID()
	{
		return getString("GlobalID");
	}

	public void setGlobalID(String p_value)
	{
		set("GlobalID", p_value);
	}

	public String getOsType()
	{
		return getString("OsType");
	}

	public void setOsType(String p_value)
	{
		set("OsType", p_value);
	}

	public int getMajorOsVersion()
	{
		return getInt("MajorOsVersion");
	}

	public void setMajorOsVersion(int p_value)
	{
		set("MajorOsVersion", p_value);
	}

	public int getMinorOsVersion()
	{
		return getInt("MinorOsVersion");
	}

	public void setMinorOsVersion(int p_value)
	{
		set("MinorOsVersion", p_value);
	}

	public int getMinorMinorOsVersion()
	{
		return getInt("MinorMinorOsVersion");
	}

	public void setMinorMinorOsVersion(int p_value)
	{
		set("MinorMinorOsVersion", p_value);
	}

	public String getRawOsDetected()
	{
		return getString("RawOsDetected");
	}

	public void setRawOsDetected(String p_value)
	{
		set("RawOsDetected", p_value);
	}

	public String getRawOsExpected()
	{
		return getString("RawOsExpected");
	}

	public void setRawOsExpected(String p_value)
	{
		set("RawOsExpected", p_value);
	}

	public int getHtml5ConfigState()
	{
		return getInt("Html5ConfigState");
	}

	public void setHtml5ConfigState(int p_value)
	{
		set("Html5ConfigState", p_value);
	}

	public boolean getAppActivity()
	{
		return getBoolean("AppActivity");
	}

	public void setAppActivity(boolean p_value)
	{
		set("AppActivity", p_value);
	}

	public boolean getMonitoring()
	{
		return getBoolean("Monitoring");
	}

	public void setMonitoring(boolean p_value)
	{
		set("Monitoring", p_value);
	}

	//-- children

	public KeyDeviceMap[] getKeyDeviceMaps()
	{
		return children(KeyDeviceMap.class, "Device");
	}

	public DeviceSoftwareProperty[] getDeviceSoftwarePropertys()
	{
		return children(DeviceSoftwareProperty.class, "Device");
	}

	public DeviceSoftwareProperty newDeviceSoftwareProperty()
	{
		DeviceSoftwareProperty property = new DeviceSoftwareProperty();
		property.setDevice(this);
		return DataAccess.getInstance().addObject(property);
	}

	public PackageInstanceDevice[] getPackageInstanceDevices()
	{
		return children(PackageInstanceDevice.class, "Device");
	}

	public ExpressDeviceTray[] getExpressDeviceTrays()
	{
		return children(ExpressDeviceTray.class, "Device");
	}

	public Lcd getLcd()
	{
		return new Lcd();
	}

	/** The device screen clip and camera settings, stored as the device's fields Lcd<Name>. */
	public class Lcd
	{
		public int getXSkipBefore()
		{
			return Device.this.getInt("LcdXSkipBefore");
		}

		public void setXSkipBefore(int p_value)
		{
			Device.this.set("LcdXSkipBefore", p_value);
		}

		public int getYSkipBefore()
		{
			return Device.this.getInt("LcdYSkipBefore");
		}

		public void setYSkipBefore(int p_value)
		{
			Device.this.set("LcdYSkipBefore", p_value);
		}

		public int getDisplayWidth()
		{
			return Device.this.getInt("LcdDisplayWidth");
		}

		public void setDisplayWidth(int p_value)
		{
			Device.this.set("LcdDisplayWidth", p_value);
		}

		public int getDisplayHeight()
		{
			return Device.this.getInt("LcdDisplayHeight");
		}

		public void setDisplayHeight(int p_value)
		{
			Device.this.set("LcdDisplayHeight", p_value);
		}

		public int getCameraFocusValue()
		{
			return Device.this.getInt("LcdCameraFocusValue");
		}

		public void setCameraFocusValue(int p_value)
		{
			Device.this.set("LcdCameraFocusValue", p_value);
		}

		public int getCameraZoomValue()
		{
			return Device.this.getInt("LcdCameraZoomValue");
		}

		public void setCameraZoomValue(int p_value)
		{
			Device.this.set("LcdCameraZoomValue", p_value);
		}

		public int getCameraExposureValue()
		{
			return Device.this.getInt("LcdCameraExposureValue");
		}

		public void setCameraExposureValue(int p_value)
		{
			Device.this.set("LcdCameraExposureValue", p_value);
		}

		public int getCameraGainValue()
		{
			return Device.this.getInt("LcdCameraGainValue");
		}

		public void setCameraGainValue(int p_value)
		{
			Device.this.set("LcdCameraGainValue", p_value);
		}

		public int getCameraWhitebalanceValue()
		{
			return Device.this.getInt("LcdCameraWhitebalanceValue");
		}

		public void setCameraWhitebalanceValue(int p_value)
		{
			Device.this.set("LcdCameraWhitebalanceValue", p_value);
		}

		public int getCameraContrastValue()
		{
			return Device.this.getInt("LcdCameraContrastValue");
		}

		public void setCameraContrastValue(int p_value)
		{
			Device.this.set("LcdCameraContrastValue", p_value);
		}

		public int getCameraBrightnessValue()
		{
			return Device.this.getInt("LcdCameraBrightnessValue");
		}

		public void setCameraBrightnessValue(int p_value)
		{
			Device.this.set("LcdCameraBrightnessValue", p_value);
		}

		public int getCameraColorintensityValue()
		{
			return Device.this.getInt("LcdCameraColorintensityValue");
		}

		public void setCameraColorintensityValue(int p_value)
		{
			Device.this.set("LcdCameraColorintensityValue", p_value);
		}
	}
}
