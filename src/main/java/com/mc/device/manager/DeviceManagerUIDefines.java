/*
 * Holds shared Swing icons and user-facing message texts for the device manager screens, as public
 * static fields that callers read directly by class name. The icons are built once, when the class
 * is initialized, from image references kept in UIDefines; the strings are literals. Many strings
 * carry indexed placeholders such as {0} and {1}, so the caller must supply arguments in index
 * order, not in the order they appear in the text. Some strings embed HTML markup and only display
 * as intended in a component that interprets HTML.
 */
package com.mc.device.manager;

import com.mc.device.access.DeviceAccessUIDefines;
import com.mc.ui.framework.UIDefines;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Extends DeviceAccessUIDefines, so constants declared there can also be reached through this
 * class's name. A field here with the same name as one there would hide the inherited one for any
 * code that names this class.
 */
public class DeviceManagerUIDefines extends DeviceAccessUIDefines {

    /**
     * Built in static initialization, in declaration order, the first time the class is
     * initialized. An ImageIcon loads its image while it is being constructed, so any of these
     * lines adds that cost to the first touch of the class. These six are final, so every reader
     * sees the same instance for the life of the class.
     */
    public static final Icon s_smartphoneLogo32 = new ImageIcon(UIDefines.IMG_SMARTPHONE_LOGO_32);
    public static final Icon s_trayIcon24 = new ImageIcon(UIDefines.IMG_SMARTPHONE_LOGO_24);
    public static final Icon s_traySampleImage = new ImageIcon(UIDefines.IMG_TRAY_SAMPLE_IMAGE);
    public static final Icon s_ensembleServer16 = new ImageIcon(UIDefines.IMG_ENSEMBLE_SERVER_16);
    public static final Icon s_ensembleServer24 = new ImageIcon(UIDefines.IMG_ENSEMBLE_SERVER_24);
    public static final Icon s_playIcon14 = new ImageIcon(UIDefines.IMG_PLAY_BLACK14);
    
    /**
     * Unlike the final icons above, the fields from here through s_keyMapping24 are not final. A
     * reader gets whatever Icon was most recently assigned, so code that keeps its own copy of the
     * reference will not see a later reassignment.
     */
    public static Icon s_deviceFlipOnlyFlipOpen = new ImageIcon(UIDefines.IMG_FLIP_ONLY_FLIP_OPEN_40);
    public static Icon s_deviceFlipOnlyFlipClosed = new ImageIcon(UIDefines.IMG_FLIP_ONLY_FLIP_CLOSE_40);
    public static Icon s_deviceFlipOpen = new ImageIcon(UIDefines.IMG_DEVICE_FLIP_OPEN_40);
    /**
     * The UIDefines name is spelled VERICAL; it must be kept exactly as written, since it refers
     * to a field declared there.
     */
    public static Icon s_deviceVertical = new ImageIcon(UIDefines.IMG_DEVICE_ROTATED_VERICAL_40);
    public static Icon s_deviceFlipRight = new ImageIcon(UIDefines.IMG_DEVICE_ROTATED_RIGHT_40);
    public static Icon s_deviceFlipLeft = new ImageIcon(UIDefines.IMG_DEVICE_ROTATED_LEFT_40);
    public static Icon s_deviceDown = new ImageIcon(UIDefines.IMG_DEVICE_ROTATED_DOWN_40);
    public static Icon s_keyMapping24 = new ImageIcon(UIDefines.IMG_SEND_KEYS24);
    
    /**
     * These String fields are final and initialized with literals, which makes them compile-time
     * constants in Java. Compiled callers copy the text into their own class files, so a changed
     * message only shows up after the classes that use it are recompiled too.
     */
    public static final String MSG_COMPONENT_RENAME_DEVICE                   = "Rename Device";
    /**
     * Has a single placeholder. An argument of "Phone A" produces "Rename Phone A"; the plain
     * MSG_COMPONENT_RENAME_DEVICE above is the variant with no argument.
     */
    public static final String MSG_COMPONENT_RENAME_DEVICE_1                 = "Rename {0}";
    public static final String MSG_COMPONENT_NEW_NAME                        = "New name";
    public static final String MSG_COMPONENT_RENAME                          = "Rename";
    public static final String MSG_COMPONENT_RENAMING                        = "Renaming";
  /**
   * Contains HTML: a <br> line break and an anchor whose href is placeholder {0}. It takes only
   * one argument, while MSG_COMPONENT_BLACKBERRY_CONNECTION_INSTRUCTIONS further down puts the
   * server in {0} and the link in {1}, so moving from one to the other means shifting the
   * arguments.
   */
  public static final String MSG_COMPONENT_BLACKBERRY_INSTALL_AGENT = "Ensure that your BlackBerry device is prepared for connecting to the Ensemble Server.<br> Refer to the <a href=\"{0}\">Acme BlackBerry Setup Guide</a>  for details.";    

    public static final String MSG_COMPONENT_ASSIGN_TO_TRAY_NOW              = "Assign device to tray now";
    public static final String MSG_COMPONENT_ASSIGN_DEVICE_TO_TRAY           = "Assign Device to Tray";
    /**
     * The placeholder sits inside literal double quotes. An argument of "Pixel" produces: Assign
     * "Pixel" to tray.
     */
    public static final String MSG_COMPONENT_ASSIGN_DEVICE_TO_TRAY_1         = "Assign \"{0}\" to tray";
    public static final String MSG_COMPONENT_ADD_TRAY                        = "Add Tray";
    /**
     * Takes two arguments: {0} is the quoted device text and {1} follows the word "tray".
     * Arguments ("Pixel", "ET0001") produce: Assigning "Pixel" to tray ET0001.
     */
    public static final String MSG_COMPONENT_ASSIGNING_DEVICE_TO_TRAY        = "Assigning \"{0}\" to tray {1}";
    public static final String MSG_COMPONENT_UNABLE_TO_ASSIGN_DEVICE_TO_TRAY = "Unable to assign device to tray";
    public static final String MSG_COMPONENT_ASSIGN_TO_TRAY                   = "Assign to tray";
    public static final String MSG_COMPONENT_ASSIGN                           = "Assign";
    public static final String MSG_COMPONENT_LOADING_AVAILABLE_TRAYS         = "Loading available trays";
    public static final String MSG_COMPONENT_ASSIGNED_TO                      = "assigned to";
    public static final String MSG_COMPONENT_TRAY_ID                         = "Tray ID";
    public static final String MSG_COMPONENT_NO_TRAY_ID_SPECIFIED            = "No tray ID entered";
    /**
     * This text and MSG_COMPONENT_WRONG_TRAY_ID_FORMAT describe the expected tray ID shape to the
     * user. Nothing here checks an ID; they are only the messages shown.
     */
    public static final String MSG_COMPONENT_TRAY_ID_SHOULD_START_WITH_ET    = "Tray ID should start with \"ET\"";
    public static final String MSG_COMPONENT_TRAY_ID_ALREADY_ADDED           = "Specified tray ID already exists in the system";
    public static final String MSG_COMPONENT_WRONG_TRAY_ID_FORMAT            = "Tray ID should be ET####";
    /**
     * The trailing "..." is part of the literal, so callers should not add their own ellipsis.
     */
    public static final String MSG_COMPONENT_ADDING_TRAY                     = "Adding tray {0}...";
    public static final String MSG_COMPONENT_UNABLE_TO_ADD_TRAY              = "Unable to add tray";
    /**
     * The next three texts are complete sentences with no placeholders, so they can be shown as
     * they are, without formatting.
     */
    public static final String MSG_COMPONENT_TRAY_DEVICE_DETECTED_AUTOMATICALLY = "Express tray is available.";    
    public static final String MSG_COMPONENT_TRAY_DEVICE_NOT_CONNECTED = "Please ensure the tray is plugged into express box that is connected to the server.";
    public static final String MSG_COMPONENT_TRAY_DEVICE_NOT_ON_ANY_ENSEMBLES = "Express tray with the device was not found on any servers. Please make sure the tray is plugged into express box connected to the preferred server.";
    public static final String MSG_COMPONENT_TRAY_NOT_CONNECTED = "Express tray with the device can not be found on the ensemble server. Make sure the tray is in the express box.";
    
    public static final String MSG_COMPONENT_CONFIGURE_EXPRESS_BOX_CAMERA   = "Configure Express Box Camera";
    
    public static final String MSG_COMPONENT_CANT_PROCESS_ENSEMBLE_UPDATE    = "Unable to process ensemble server update";
    
    /**
     * Works with MSG_COMPONENT_ONE_DEVICE. The singular text has no placeholder, so a count of 1
     * is worded by picking that constant; formatting this one with 1 would read "1 devices".
     */
    public static final String MSG_COMPONENT_MANY_DEVICES                    = "{0} devices";
    public static final String MSG_COMPONENT_ONE_DEVICE                      = "1 device";
    /**
     * Two arguments joined by a literal colon. Arguments "a" and "b" produce "Ensemble server
     * a:b".
     */
    public static final String MSG_COMPONENT_ENSEMBLE_SERVER_TOOLTIP         = "Ensemble server {0}:{1}";
    public static final String MSG_COMPONENT_ENSEMBLE_MANAGER                = "Ensemble Manager";
    public static final String MSG_COMPONENT_OPEN                            = "Open";
    /**
     * This short text and the HELP text on the next line both use {0} for the same server, so a
     * caller that shows them together passes the same value to both.
     */
    public static final String MSG_COMPONENT_NO_ENSEMBLE_SERVER_FOUND        = "Can not connect to \"{0}\"";
    public static final String MSG_COMPONENT_NO_ENSEMBLE_SERVER_FOUND_HELP   = "Server \"{0}\" seems to be offline. Make sure the server is running and the are no network issues.";
   
    public static final String MSG_COMPONENT_MAP_EXPRESS_CAMERAS             = "Manage Express Cameras";
    public static final String MSG_COMPONENT_LOADING_IMAGE                   = "Loading image";
    /**
     * The literal "EB" comes before {0}, so the argument supplies only what follows the prefix;
     * "12" produces "Box EB12". If the argument were a Number formatted with
     * java.text.MessageFormat, locale grouping could apply, so 1234 would come out as "Box
     * EB1,234".
     */
    public static final String MSG_COMPONENT_BOX_WITH_ID                     = "Box EB{0}";
    public static final String MSG_COMPONENT_NO_BOX                          = "No box";
    public static final String MSG_COMPONENT_BOX_SNAPSHOT                    = "Box snapshot";
    public static final String MSG_COMPONENT_BOX_ID                          = "Box ID";
    public static final String MSG_COMPONENT_SAVING_MAPPINGS                 = "Saving mappings";
    public static final String MSG_COMPONENT_SELECT_BOXES_AND_CAMERAS        = "Map express boxes to camera images";
    public static final String MSG_COMPONENT_EXPRESS_BOXES_ON                = "Express Boxes on {0}";
    public static final String MSG_COMPONENT_SAVE_CHANGES                    = "Save Changes";
    public static final String MSG_COMPONENT_DEVICE_MANAGER                  = "Device Manager";
    /**
     * The {0} argument is the key code put into the sentence; an argument of "42" produces "Send
     * code 42 to the device".
     */
    public static final String MSG_COMPONENT_DISCOVER_KEY                    = "Send code {0} to the device";
    public static final String MSG_COMPONENT_KEY_MAPPINGS_DISCOVERY          = "Key Mappings Discovery";
    public static final String MSG_COMPONENT_KEY_CODES                       = "Key codes";
    public static final String MSG_COMPONENT_ADD_KEY_CODE                    = "Add Code...";
    public static final String MSG_COMPONENT_DEVICE_STATUS                   = "Device Status";
    public static final String MSG_COMPONENT_VIEW_OPTIONS                    = "View Options";
    public static final String MSG_COMPONENT_DEVICE_KEY_MAPPINGS             = "Key Mappings";
    public static final String MSG_COMPONENT_SOFTWARE_PROPERTIES             = "Software Properties";
    public static final String MSG_COMPONENT_VIRTUAL_KEY                     = "Virtual Key";
    public static final String MSG_COMPONENT_BUTTON_CODE                     = "Button Code";
    public static final String MSG_COMPONENT_DEVICE_RESULT                   = "Device Result";
    /**
     * The {0} argument goes before the fixed words; "Pixel" produces "Pixel Software Properties".
     */
    public static final String MSG_COMPONENT_DEVICE_SOFTWARE_PROPERTIES      = "{0} Software Properties";
    public static final String MSG_COMPONENT_REMOVE_PROPERTY                 = "Remove \"{0}\"";
    public static final String MSG_COMPONENT_UNABLE_TO_DISCOVER_KEY_CODE     = "Unable to discover key code";
    public static final String MSG_COMPONENT_QUICK_ADD                       = "Quick Add";
    public static final String MSG_COMPONENT_ANDROID_PROPERTIES              = "Android Properties";
    public static final String MSG_COMPONENT_AUTOMATIC_KEY_MAPPINGS          = "Automatic Key Mappings";
    public static final String MSG_COMPONENT_MAP_KEYS                        = "Map Keys";
    public static final String MSG_COMPONENT_MAPPING_KEYS                     = "Mapping Keys";
    /**
     * This text, "ask me" and "ignore" on the next two lines are the three choices labelled by
     * MSG_COMPONENT_WHEN_CODE_IS_ASSIGNED. They are lowercase fragments, not full sentences.
     */
    public static final String MSG_COMPONENT_OVERWRITE_EXISTING               = "overwrite existing";
    public static final String MSG_COMPONENT_PROMPT                          = "ask me";
    public static final String MSG_COMPONENT_IGNORE_1                        = "ignore";
    /**
     * This text, "to", "." and "excluding" below are sentence fragments with no placeholders. They
     * only read as a sentence when shown in sequence, so rewording one means checking that the
     * others still fit around it.
     */
    public static final String MSG_COMPONENT_DISCOVER_CODES_FROM             = "Discover codes from";
    public static final String MSG_COMPONENT_TO                              = "to";
    public static final String MSG_COMPONENT_DOT                             = ".";
    public static final String MSG_COMPONENT_EXCLUDING                       = "excluding";
    public static final String MSG_COMPONENT_WHEN_CODE_IS_ASSIGNED           = "When code is already assigned";
    public static final String MSG_COMPONENT_TOOLTIP_MAP_KEYS                = "Automatically discover and map keys";
    public static final String MSG_COMPONENT_DISCOVERING_KEY_MAPPINGS        = "Discovering key mappings...";
    public static final String MSG_COMPONENT_UNABLE_TO_DISCOVER_KEY          = "Unable to discover key";
	public static final String MSG_COMPONENT_OVERWRITE_BUTTON_CODE           = "Overwrite Button Code";
	/**
	 * Uses one argument, the quoted key name; MSG_COMPONENT_OVERWRITE_BUTTON_MESSAGE below is the
	 * longer form with three.
	 */
	public static final String MSG_COMPONENT_OVERWRITE_BUTTON                = "Would you like to overwrite button code for \"{0}\"?";
	/**
	 * The placeholders appear in the order {0}, {2}, {1}, but arguments are matched by index.
	 * Arguments ("Menu", "OK", "5") produce "...key "Menu" with button code 5? <br>Device has
	 * responded to this button code with string "OK"." The <br> only becomes a line break where
	 * HTML is interpreted.
	 */
	public static final String MSG_COMPONENT_OVERWRITE_BUTTON_MESSAGE        = "Would you like to overwrite button code for key \"{0}\" with button code {2}? <br>Device has responded to this button code with string \"{1}\".";
	public static final String MSG_COMPONENT_KEEP_EXISTING                   = "Keep Existing";
	public static final String MSG_COMPONENT_BREW_DEVICE_DETECTED_AUTOMATICALLY = "BREW component is detected at application load time";
    public static final String MSG_COMPONENT_UNABLE_TO_PARSE_DEVICE_XML         = "Unable to parse device XML";
    /**
     * The {0} argument is put inside double quotes after the word "server".
     */
    public static final String MSG_COMPONENT_HARDWARE_CONNECTION_INSTRUCTIONS   = "Make sure that the ensemble box is plugged-in via USB cable to the server  \"{0}\".";
    public static final String MSG_COMPONENT_KEY_MAPPINGS                       = "Key Mappings";
    public static final String MSG_COMPONENT_ORIENTATION                        = "Orientation";
    public static final String MSG_COMPONENT_ORIENTATION_CONFIGURATION          = "Orientation Configuration";
    public static final String MSG_COMPONENT_DEVICE_FEATURES                    = "Device features";
    public static final String MSG_COMPONENT_SUPPORTS_ACCELEROMETER              = "Supports accelerometer";
    public static final String MSG_COMPONENT_SUPPORTS_FLIP                       = "Supports flip";
    public static final String MSG_COMPONENT_VIDEO_CONFIGURATION                = "Video configuration";
    public static final String MSG_COMPONENT_FLIP_OPEN                          = "Flip open";
    public static final String MSG_COMPONENT_FLIP_CLOSED                        = "Flip closed";
    public static final String MSG_COMPONENT_NO_ROTATION                        = "No rotation";
    public static final String MSG_COMPONENT_FLIP                               = "Flip image";
    public static final String MSG_COMPONENT_NO_CONFIGURATION_AVAILABLE         = "No video configuration available";
    public static final String MSG_COMPONENT_PICK_CONNECTION_METHOD             = "Pick Connection Method";
    public static final String MSG_COMPONENT_BLUETOOTH                          = "Bluetooth";
    public static final String MSG_COMPONENT_WIFI                               = "Wi-fi";
    public static final String MSG_COMPONENT_SERIAL                             = "Serial port";
    public static final String MSG_COMPONENT_ADB                                = "Android Debug Bridge";
    public static final String MSG_COMPONENT_DATA_CABLE                         = "USB Cable";
    public static final String MSG_COMPONENT_DATA_CABLE_APPS_ONLY               = "USB Cable (Apps Upload Only)";
    public static final String MSG_COMPONENT_ON_DEVICE_AGENT                    = "on-device agent";
    public static final String MSG_COMPONENT_NATIVE                             = "direct device connection";
    /**
     * Combines two other texts. Arguments (MSG_COMPONENT_WIFI, MSG_COMPONENT_ON_DEVICE_AGENT)
     * produce "Wi-fi (via on-device agent)".
     */
    public static final String MSG_COMPONENT_CONNECT_VIA                        = "{0} (via {1})";
    public static final String MSG_COMPONENT_LOADING_DEVICE                     = "Loading device";
    public static final String MSG_COMPONENT_DIRECT_SHOW_DEVICE_DETECTED_AUTOMATICALLY = "DirectShow device is detected automatically";
    public static final String MSG_COMPONENT_UPDATE_ENSEMBLE                    = "Update Ensemble";
    public static final String MSG_COMPONENT_DIRECT_SHOW                        = "Direct Show";
    public static final String MSG_COMPONENT_KEY_PATTERN_CHANGED                = "Key Pattern Changed";
    public static final String MSG_COMPONENT_VIRTUAL_KEY_CHANGED                = "Virtual Key Changed";
    public static final String MSG_COMPONENT_KEY_PATTERNS                       = "Key Patterns";
    public static final String MSG_COMPONENT_LOADING_KEY_PATTERNS               = "Loading key patterns";
    public static final String MSG_COMPONENT_ADD_INPUT_MODE                     = "Add Input Mode";
    public static final String MSG_COMPONENT_PATTERN                            = "Pattern";
    /**
     * A lowercase fragment with no placeholder, meant to sit next to other text rather than stand
     * alone.
     */
    public static final String MSG_COMPONENT_KEY_MODE_FOR                       = "key patterns for";
    public static final String MSG_COMPONENT_KEY_PATTERN_EDITOR                 = "Key Patterns";
    public static final String MSG_COMPONENT_INPUT_MODE                         = "Input mode";
    public static final String MSG_COMPONENT_ADD_CAPITAL_LETTERS                = "Add Capital Letters (A-Z)";
    public static final String MSG_COMPONENT_ADD_NUMBERS                        = "Add Numbers (0-9)";        
    public static final String MSG_COMPONENT_ADD_SMALL_LETTERS                  = "Add Small Letters (a-z)";
    public static final String MSG_COMPONENT_ADD_SPECIAL_CHARACTERS             = "Add Special Characters";    
    public static final String MSG_COMPONENT_CREATE_KEY_PATTERN                 = "Create Key Pattern";
    public static final String MSG_COMPONENT_REMOVE_KEY_PATTERNS                = "Remove Key Patterns";
    /**
     * Forms a pair with the HELP text on the next line; both take the count as {0}. A count of 3
     * produces "Remove 3 key patterns?" and "3 key patterns will be removed from the database."
     */
    public static final String MSG_COMPONENT_REMOVE_KEY_PATTERNS_QUESTION       = "Remove {0} key patterns?";
    public static final String MSG_COMPONENT_REMOVE_KEY_PATTERNS_HELP           = "{0} key patterns will be removed from the database.";
    public static final String MSG_COMPONENT_UNABLE_TO_CREATE_KEY_MAPPING       = "Unable to create key mapping";
    /**
     * The {0} argument comes before the literal "..."; "T9" produces "Remove T9...".
     */
    public static final String MSG_COMPONENT_REMOVE_MODE                        = "Remove {0}...";
    public static final String MSG_COMPONENT_PASTE_PATTERNS                     = "Paste patterns";
    public static final String MSG_COMPONENT_REMOVE_INPUT_MODE                  = "Remove";
    public static final String MSG_COMPONENT_NO_INPUT_MODES_DEFINED             =  "No input modes defined";
    public static final String MSG_COMPONENT_NO_INPUT_MODES_SELECTED            = "Input mode not selected";
    public static final String MSG_COMPONENT_DEVICE_SETTINGS                    = "Device Settings";
    /**
     * The {0} argument follows the colon; "Pixel" produces "Device Settings: Pixel".
     */
    public static final String MSG_COMPONENT_NAMED_DEVICE_SETTING               = "Device Settings: {0}";
    public static final String MSG_COMPONENT_ADD_PATTERN                        = "Add Pattern";
    public static final String MSG_COMPONENT_MANAGE_TEMP_FAILURES = "Report Failure";    
    
    /**
     * Each of the six platform texts from here on has the same shape: {0} is put after "Ensemble
     * Server" in the first sentence, and {1} is the href of an HTML anchor after a <br>. An empty
     * {1} still produces an anchor, only with an empty target.
     */
    public static final String MSG_COMPONENT_BLACKBERRY_CONNECTION_INSTRUCTIONS = "Ensure that your BlackBerry device is prepared for connecting to the Ensemble Server {0}.<br> Refer to the <a href=\"{1}\">Acme BlackBerry Setup Guide</a> for details.";
    public static final String MSG_COMPONENT_ANDROID_CONNECTION_INSTRUCTIONS    = "Ensure that your Android device is prepared for connecting to the Ensemble Server {0}.<br> Refer to the <a href=\"{1}\">Acme Android Setup Guide</a> for details.";    
    public static final String MSG_COMPONENT_SYMBIAN_CONNECTION_INSTRUCTIONS    = "Ensure that your Symbian device is prepared for connecting to the Ensemble Server {0}.<br> Refer to the <a href=\"{1}\">Acme Symbian Setup Guide</a> for details.";
    public static final String MSG_COMPONENT_IPHONE_CONNECTION_INSTRUCTIONS     = "Ensure that your iOS device is prepared for connecting to the Ensemble Server {0}.<br> Refer to the <a href=\"{1}\">Acme iOS Setup Guide</a> for details.";
    public static final String MSG_COMPONENT_WINDOWS_MOBILE_CONNECTION_INSTRUCTIONS = "Ensure that your Windows Mobile device is prepared for connecting to the Ensemble Server {0}.<br> Refer to the <a href=\"{1}\">Acme Windows Mobile Setup Guide</a> for details.";
    public static final String MSG_COMPONENT_WEB_OS_CONNECTION_INSTRUCTIONS     = "Ensure that your webOS device is prepared for connecting to the Ensemble Server {0}.<br> Refer to the <a href=\"{1}\">Acme webOS Setup Guide</a> for details.";    

    public static final String MSG_COMPONENT_UPDATE_CAMERA_CONTROL               = "Upate camera config";

    /**
     * Works with the HELP text on the next line; only this question takes an argument, while the
     * help sentence is fixed.
     */
    public static final String MSG_COMPONENT_REMOVE_INPUT_MODE_QUESTION         = "Are you sure you want to remove {0}?";
    public static final String MSG_COMPONENT_REMOVE_INPUT_MODE_HELP             = "Key mode's key patterns for all orienations will be removed from the database.";
    
    public static final String MSG_COMPONENT_EXPORT_KEY_PATTERNS_TO_FILE        = "Export Key Patterns to File";
    public static final String MSG_COMPONENT_IMPORT_KEY_PATTERNS_FROM_DEVICE    = "Import Key Patterns From Other Device";
    public static final String MSG_COMPONENT_IMPORT_KEY_PATTERNS_FROM_FILE      = "Import Key Patterns From File";    
    public static final String MSG_COMPONENT_TOOLS                              = "Tools";
    public static final String MSG_COMPONENT_EXPORTED_KEY_PATTERNS              = "Exported key patterns";
    public static final String MSG_COMPONENT_EXPORT                             = "Export";
    public static final String MSG_COMPONENT_EXPORT_KEY_PATTERNS_TOOLTIP        = "Export all key patterns to selected file";
    public static final String MSG_COMPONENT_OVERWRITE_FILE                      = "Overwrite File";   
    
    public static final String MSG_COMPONENT_OVERWRITE_FILE_QUESTION_TITLE       = "Overwrite existing file?";
    /**
     * The {0} argument starts the sentence, followed by "will be overwritten".
     */
    public static final String MSG_COMPONENT_OVERWRITE_FILE_QUESTION_HELP        = "{0} will be overwritten with the new key mappging content.";
    
    public static final String MSG_COMPONENT_EXPORT_KEY_PATTERNS_EXPORTED_SUCCESSFULLY = "Key patterns exported successfully";
    /**
     * The {0} argument goes after the colon; this text and the matching import failure text below
     * have the same form.
     */
    public static final String MSG_COMPONENT_EXPORT_KEY_PATTERNS_NOT_EXPORTED   = "Unable to export key patterns: {0}";
    public static final String MSG_COMPONENT_IMPORT                             = "Import";
    public static final String MSG_COMPONENT_IMPORT_KEY_PATTERNS_TOOLTIP        = "Import all key patterns";
    public static final String MSG_COMPONENT_OVERWRITE                           = "Overwrite";
    public static final String MSG_COMPONENT_OVERWRITE_EXISTING_PATTERNS         = "Overwrite existing key pattersn";
    public static final String MSG_COMPONENT_OVERWRITE_EXISTING_PATTERNS_QUESTION_TITLE = "Overwrite existing key patterns?";
    /**
     * The {0} argument names the source the replacement patterns come from and ends the sentence.
     */
    public static final String MSG_COMPONENT_OVERWRITE_EXISTING_PATTERNS_QUESTION_HELP = "All existing device key patterns will be replaced with ones from {0}.";
    public static final String MSG_COMPONENT_IMPORT_KEY_PATTERNS_NOT_IMPOTRTED = "Unable to import key patterns: {0}";
    public static final String MSG_COMPONENT_IMPORT_KEY_PATTERNS_IMPORTED_SUCCESSFULLY = "Key patterns imported successfully";
    public static final String MSG_COMPONENT_IMPORT_KEY_PATTERNS_FROM_SELECT_DEVICE    = "Select a device to import key patterns from";
    public static final String MSG_COMPONENT_LEGACY = "Legacy";
    public static final String MSG_COMPONENT_DEFAULT = "Default";    
    public static final String MSG_COMPONENT_REFRESHING = "Refreshing";
    /**
     * The {0} argument comes before the fixed words; "Android" produces "Android installation
     * guide".
     */
    public static final String MSG_COMPONENT_PLATFORM_DOCUMENTATION             = "{0} installation guide";

    /**
     * The strings from here down to MSG_COMPONENT_HTML5 have no placeholders, so they are used as
     * plain labels.
     */
    public static final String MSG_COMPONENT_GLOBAL_ID              ="Device Global ID";
    public static final String MSG_COMPONENT_OS_TYPE                ="Operating System";
    public static final String MSG_COMPONENT_MAJOR_VERSION          ="Major OS Version";
    public static final String MSG_COMPONENT_MINOR_VERSION          ="Minor OS Version";
    public static final String MSG_COMPONENT_MINOR_MINOR_VERSION    ="Minor minor OS Version";
    public static final String MSG_COMPONENT_HTML5                  ="HTML5 Support Level";

    public static final String MSG_COMPONENT_INFORMATION            = "Information";
    public static final String MSG_COMPONENT_GLOBAL_INFO            = "Global Information";
    /**
     * Has the same text as MSG_COMPONENT_OS_TYPE above but is a separate constant, so changing one
     * does not change the other.
     */
    public static final String MSG_COMPONENT_OS_INFO                ="Operating System";
    public static final String MSG_COMPONENT_OS_COMPONENTS          ="OS Components";
    
    
    /**
     * These three labels appear related: one for each of two versions and a third for an update
     * from the first; the texts alone do not link them, and none takes an argument.
     */
    public static final String MSG_COMPONENT_EXPECTED_OS                ="Unabridged Version";
    public static final String MSG_COMPONENT_DETECTED_OS                ="Agent Reported Version";
    public static final String MSG_COMPONENT_ACCEPT_OS_VER_CHANGE       ="Update From Unabridged Version";    
    public static final String MSG_COMPONENT_APPACTIVITY               = "App Activity";
    public static final String MSG_COMPONENT_MONITORING               = "Monitoring";
    /**
     * A lowercase predicate fragment with no subject, so it reads as a sentence only after text
     * placed before it.
     */
    public static final String MSG_COMPONENT_MINOR_PROBLEM_DETECTED     = "has a minor problem";

    public static final String MSG_COMPONENT_PASTE_KEY_PATTERNS = "Paste Key Patterns";
    /**
     * Works with the HELP text on the next line; both take the count as {0}. A count of 4 produces
     * "Paste 4 key patterns?" and "4 key patterns will be inserted into this key mode."
     */
    public static final String MSG_COMPONENT_PASTE_KEY_PATTERNS_QUESTION = "Paste {0} key patterns?";
    public static final String MSG_COMPONENT_PASTE_KEY_PATTERNS_HELP = "{0} key patterns will be inserted into this key mode.";

}
