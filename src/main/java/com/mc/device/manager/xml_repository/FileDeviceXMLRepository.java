/*
 * Reads every .xml file in the configured smartphone XML folder and returns the contents that pass
 * a minimal length check. The folder path is fixed once at class load. Files that fail the check
 * are logged and skipped. A missing or unreadable folder yields an empty set.
 */
package com.mc.device.manager.xml_repository;

import com.mc.common.Config;
import com.mc.common.FileUtil;
import com.mc.common.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collection;
import java.util.HashSet;

public class FileDeviceXMLRepository implements DeviceXMLRepository{
    /**
     * Read from the smartphone_xml_dir setting, with the install directory's smartphoneXMLs folder
     * passed as the default.
     */
    public static final String SMARTPHONE_XML_LOCATION = Config.get("smartphone_xml_dir", Config.getInstallDir() + File.separator + "smartphoneXMLs");

    private static final FilenameFilter s_xmlFilter = new FilenameFilter() {
        public boolean accept(File dir, String name) {
            // Case-insensitive, so both a.xml and A.XML match.
            return name.toLowerCase().endsWith(".xml");
        }};

    @Override
    public Collection<String> listAvailableXMLs() {
        Collection<String> result = new HashSet<String>();

        File smartphoneXMLFolder = new File(SMARTPHONE_XML_LOCATION);
        // listFiles returns null when the path is not a directory or cannot be read.
        File[] smartphoneXMLs = smartphoneXMLFolder.listFiles(s_xmlFilter);

        if(smartphoneXMLs!= null && smartphoneXMLs.length > 0) {
            for (File smartphoneXML : smartphoneXMLs) {
                String content = FileUtil.readFile(smartphoneXML.getAbsolutePath());

                // A HashSet is used, so two files with identical contents produce one entry.
                if (isSmartphoneXML(content))
                    result.add(content);
                else Log.error("Not a device XML: " + smartphoneXML.getAbsolutePath());
            }
        }
        return result;
    }

    // Only a minimal length check is done on the content
    private boolean isSmartphoneXML(String content) {
        // For example, a 13-character string is rejected, and a 14-character one passes.
        if (content == null || content.length() < 14)
            return false;

        return true;
    }
}
