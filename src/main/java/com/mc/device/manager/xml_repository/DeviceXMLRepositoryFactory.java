/*
 * Supplies a single file-backed repository, built at class load and shared by all callers.
 */
package com.mc.device.manager.xml_repository;

public class DeviceXMLRepositoryFactory {
    private static final DeviceXMLRepository s_repository = new FileDeviceXMLRepository();

    public static DeviceXMLRepository getRepository(){
        return s_repository;
    }
}
