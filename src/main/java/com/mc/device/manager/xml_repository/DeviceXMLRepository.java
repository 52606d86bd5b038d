/*
 * Contract for fetching every available device XML as text.
 */
package com.mc.device.manager.xml_repository;

import java.util.Collection;

public interface DeviceXMLRepository {
    Collection<String> listAvailableXMLs();
}
