package com.mc.device.manager.features.information;

import com.mc.common.device_bridge.HtmlConfigState;
import com.mc.common.util.StringUtil;
import com.mc.obmodel.Device;

import java.util.Objects;

/**
 * Immutable snapshot of a device's information. The HTML5 config state is stored by name and
 * exposed as a code through getHTML5.
 */
public class DeviceInformationConfig {

  private final String m_globalID;
  private final OsType m_osType;
  private final int m_majorOsVersion;
  private final int m_minorOsVersion;
  private final int m_minorMinorOsVersion;
  private final String m_detectedOsVersion;
  private final String m_expectedOsVersion;
  private final String m_htmlConfigState;
  private final boolean m_appActivity;
  private final boolean m_monitoring;


  /**
   * The OS Type of the device, as defined in the database.
   */
  public static enum OsType {

    /**
     * Matching against these names is exact and case sensitive. For example, "android" maps to
     * UNKNOWN, not ANDROID.
     */
    ANDROID("Android"), BLACKBERRY("Blackberry"), IPHONE("iPhone"), PALM_OS("PalmOS"),
    WINDOWS_MOBILE("Windows Mobile"), SYMBIAN("Symbian"),
    WINDOWS_PHONE7("Windows Phone 7"),
    /** For OS Types not identified by this enum. */
    UNKNOWN(null);

    /** Database name of the OS Type */
    private final String m_dbName;


    OsType(final String dbName) {
      m_dbName = dbName;
    }


    /**
     * @return The OS Type as named in the database
     * @see Device#getOsType()
     */
    public String getDbName() {
      return m_dbName;
    }


    /**
     * @param dbName The OS type.
     * @return The OS Type containing this dbName, or UNKNOWN if there is no such OS type.
     */
    public static OsType fromDbName(final String dbName) {
      // Null or blank input returns before the loop, which would otherwise call equals on null.
      // UNKNOWN holds a null name, so the loop can never match it, and it is returned only as the
      // fallback.
      if (StringUtil.isBlank(dbName))
        return UNKNOWN;
      for (OsType type : values())
        if (dbName.equals(type.m_dbName))
          return type;
      return UNKNOWN;
    }

  }


  /**
   * Constructor which supports 3-tiered OS versioning
   *
   * @param globalID MC globalID
   * @param osType OS Type
   * @param majorOsVersion Major OS version
   * @param minorOsVersion Minor OS version
   * @param minorMinorOsVersion Minor-Minor OS version
   * @param detectedOs Detected OS
   * @param expectedOs Expected OS
   * @param htmlConfigState HTML5 config state
   * @param appActivity True if the HTML app usage tracking is set to active, false otherwise.
   * @param monitoring True if monitoring is enabled, false otherwise.
   */
  public DeviceInformationConfig(
      final String globalID,
      final OsType osType,
      final int majorOsVersion,
      final int minorOsVersion,
      final int minorMinorOsVersion,
      final String detectedOs,
      final String expectedOs,
      final String htmlConfigState,
      final boolean appActivity,
      final boolean monitoring) {

    // No values are checked here. osType may be null when this constructor is called directly, but
    // the factory always supplies a non-null type.
    m_globalID = globalID;
    m_osType = osType;
    m_majorOsVersion = majorOsVersion;
    m_minorOsVersion = minorOsVersion;
    m_minorMinorOsVersion = minorMinorOsVersion;
    m_detectedOsVersion = detectedOs;
    m_expectedOsVersion = expectedOs;
    m_htmlConfigState = htmlConfigState;
    m_appActivity = appActivity;
    m_monitoring = monitoring;

  }


  /**
   * @return MC globalID
   */
  public String getGlobalID() {
    return m_globalID;
  }

  /**
   * @return The device OS Type
   */
  public OsType getOsType() {
    return m_osType;
  }

  /**
   * @return Major OS version
   */
  public int getMajorOsVersion() {
    return m_majorOsVersion;
  }

  /**
   * @return Minor OS version
   */
  public int getMinorOsVersion() {
    return m_minorOsVersion;
  }

  /**
   * @return Minor-Minor OS version
   */
  public int getMinorMinorOsVersion() {
    return m_minorMinorOsVersion;
  }

  /**
   * @return the version of the OS as detected on the device; may not match m_majorOsVersion +
   *         m_minorOsVersion
   */
  public String getDetectedOsVersion() {
    return m_detectedOsVersion;
  }

  /**
   * @return the version of the OS as expected by the device; may not match m_majorOsVersion +
   *         m_minorOsVersion
   */
  public String getExpectedOsVersion() {
    return m_expectedOsVersion;
  }

  /**
   * Identifies whether the app usage state is set to active
   */
  public boolean getAppActivity() {
    return m_appActivity;
  }
  
  /**
   * Identifies whether monitoring is enabled
   */
  public boolean getMonitoring() {
    return m_monitoring;
  }

  /**
   * @return code of the HTML5 config state
   */
  public int getHTML5() {
    return getHtmlConfigStateValue(m_htmlConfigState);
  }


  /**
   * Static factory method
   *
   * @param device Source information
   * @return Newly created device information
   */
  public static DeviceInformationConfig createDeviceInformationConfig(final Device device) {
    if (device == null)
      throw new IllegalArgumentException("No device specified");

    // The database state code is turned into a name here. Unrecognised codes are stored as
    // NOT_CONFIGURED.
    return new DeviceInformationConfig(
        device.getGlobalID(),
        OsType.fromDbName(device.getOsType()),
        device.getMajorOsVersion(),
        device.getMinorOsVersion(),
        device.getMinorMinorOsVersion(),
        device.getRawOsDetected(),
        device.getRawOsExpected(),
        getHtmlConfigStateName(device.getHtml5ConfigState()),
        device.getAppActivity(),
        device.getMonitoring());
  }

  /**
   * Attempts to find the HTML5 name matching
   *
   * @param dbValue
   * @return Name of the matching HTML5 config state, or the name of NOT_CONFIGURED if none matches
   */
  private static String getHtmlConfigStateName(final int dbValue) {

    for (HtmlConfigState state : HtmlConfigState.values()) {
      // If two states share a code, the first one in declaration order wins.
      if (dbValue == state.getCode())
        return state.getName();
    }

    return HtmlConfigState.NOT_CONFIGURED.name();
  }
  
  
  /**
   * gets the value of the HTML5 config state
   */
  private static int getHtmlConfigStateValue(final String name) {

    for (HtmlConfigState state : HtmlConfigState.values()) {
      // Objects.equals copes with a null name. A null name matches only a state whose name is
      // null, and otherwise falls through to the NOT_CONFIGURED code.
      if (Objects.equals(name, state.getName()))
        return state.getCode();
    }

    return HtmlConfigState.NOT_CONFIGURED.getCode();
  }

}
