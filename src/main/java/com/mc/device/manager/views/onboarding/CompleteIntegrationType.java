/*
 * Holds one pairing of platform, integration type and transport type as a fixed value, so that
 * choices from the connection-method step can be compared, hashed and stored as map values. The
 * constructor rejects any null part. equals and hashCode both use exactly the three enum fields,
 * which keeps them consistent.
 */
package com.mc.device.manager.views.onboarding;

import com.mc.common.device_bridge.IntegrationType;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.TransportType;

// helper class that represents an integration type (Agent vs Native)
// and a transport type, as well as the platform for which this combination is valid
public class CompleteIntegrationType {

    final Platform m_platform;
    final IntegrationType m_integrationType;
    final TransportType m_transportType;

    /**
     * All three arguments must be non-null, and each null one throws IllegalArgumentException.
     * That is what lets hashCode call ordinal() and equals compare the fields without null checks.
     */
    public CompleteIntegrationType(Platform platform,
                                   IntegrationType integrationType,
                                   TransportType transportType) {
        if (platform == null) {
            throw new IllegalArgumentException("No platform specified");
        }
        if (integrationType == null) {
            throw new IllegalArgumentException("No variable specified");
        }
        if (transportType == null) {
            throw new IllegalArgumentException("No variable specified");
        }
        m_platform = platform;
        m_integrationType = integrationType;
        m_transportType = transportType;
    }

    public IntegrationType getIntegrationType() {
        return m_integrationType;
    }

    public TransportType getTransportType() {
        return m_transportType;
    }

    public Platform getPlatform() {
        return m_platform;
    }

    @Override
    public int hashCode() {
        int result = 23;
        // Each step computes result * 32 + ordinal. With every ordinal 0, the value goes 23, 736,
        // 23552, 753664.
        result = result + result * 31 + m_integrationType.ordinal();
        result = result + result * 31 + m_transportType.ordinal();
        result = result + result * 31 + m_platform.ordinal();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CompleteIntegrationType) {
            CompleteIntegrationType other = (CompleteIntegrationType) obj;
            return m_integrationType == other.m_integrationType &&
                   m_transportType == other.m_transportType &&
                   m_platform == other.m_platform;
        }
        return false;
    }
}
