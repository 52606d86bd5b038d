package com.mc.device.manager.managers;

import com.mc.common.device_bridge.BridgeErrorMessage;
import com.mc.common.device_bridge.BridgeException;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.utils.ExpressImageUtils;
import com.mc.net.NetMessage;
import com.mc.netobjects.AssignExpressCameraMappingRequest;
import com.mc.netobjects.CameraConfigPanelStatus;
import com.mc.netobjects.ExpressCameraMapping;
import com.mc.netobjects.FetchExpressCameraMappingRequest;
import com.mc.netobjects.FetchExpressCameraMappingResponse;
import com.mc.netobjects.GetCameraImageRequest;
import com.mc.netobjects.GetCameraImageResponse;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Utility for interacting with an ensemble server connection regarding camera
 * operations such as assigning cameras to boxes, retrieving images, etc.
 */
public class ExpressBoxManager
{

    /**
     * These values are passed as the timeout argument to m_connection.sendSync.
     */
    private static final int CAPTURE_IMAGE_TIMEOUT = 5;

    private static final int ASSIGN_CAMERAS_TIMEOUT = 5;

    private static final int FETCH_CAMERA_MAPPINGS_TIMEOUT = 5;

    private final EnsembleConnection m_connection;

    /**
     * Creates an ExpressBoxManager to manage camera operations
     * 
     * @param connection
     *            The connection to the target ensemble server to manage the cameras of, may not be <code>null</code>
     */
    public ExpressBoxManager(EnsembleConnection connection)
    {
        if (connection == null) {
            throw new IllegalArgumentException("No connection specified");
        }
        m_connection = connection;
    }

    /**
     * Retrieves the friendly name of the target server
     * 
     * @return The friendly name of the target server
     */
    public String getServerName()
    {
        return m_connection.getDisplayName();
    }

    /**
     * Assigns cameras to boxs. Cameras not in the array will not be re-assigned to boxs.
     * 
     * @param boxes
     *            The cameras to assign to boxs.
     * @throws BridgeException
     *             if a problem occurs
     */
    public void assignCamerasToBoxes(Collection<CameraToBoxMapping> boxes) throws BridgeException
    {
        AssignExpressCameraMappingRequest request = new AssignExpressCameraMappingRequest();
        for (CameraToBoxMapping mapping : boxes) {
            String boxID = mapping.getBoxID();
            ExpressCameraMapping mappingObject = request.growExpressCameraMapping();
            // A null box ID is sent as 0, and retrieveCameraBoxMappings turns 0 back into null.
            // Example: "7" goes out as 7, and null goes out as 0. A non-numeric ID makes
            // Integer.parseInt throw NumberFormatException before anything is sent. A box ID of
            // "0" comes back as null.
            mappingObject.setBoxID(boxID != null? Integer.parseInt(boxID) : 0);
            mappingObject.setCameraID(mapping.getCameraID());
        }
        m_connection.sendSync(request, ASSIGN_CAMERAS_TIMEOUT);
    }

    /**
     * Forces the capture of a new image from the target camera
     * 
     * @param cameraID
     *            The ID of the camera to take the image from
     * @return The image snapshot from the target camera
     * @throws BridgeException
     *             if an exception occurs reading the image
     */
    public BufferedImage captureImage(String cameraID) throws BridgeException
    {
        GetCameraImageRequest getCameraImageRequest = new GetCameraImageRequest();
        getCameraImageRequest.setCameraID(cameraID);
        NetMessage resultMessage = m_connection.sendSync(getCameraImageRequest, CAPTURE_IMAGE_TIMEOUT);
        GetCameraImageResponse response = GetCameraImageResponse.factory(resultMessage);
        if (response != null) {
            return ExpressImageUtils.toBufferedImage(response);
        }
        // A null or unrecognised reply is an error here, unlike retrieveCameraBoxMappings, which
        // returns an empty collection instead.
        throw new BridgeException(BridgeErrorMessage.TRAY_UNABLE_TO_FETCH_CAMERA_IMAGE);
    }

    /**
     * Retrieves a listing of the camera to box mappings
     * 
     * @return The known cameras and their associated boxs
     * @throws BridgeException
     *             if a problem occurs
     */
    public Collection<CameraToBoxMapping> retrieveCameraBoxMappings() throws BridgeException
    {
        FetchExpressCameraMappingRequest fetchCameraRequest = new FetchExpressCameraMappingRequest();
        NetMessage responseMessage = m_connection.sendSync(fetchCameraRequest, FETCH_CAMERA_MAPPINGS_TIMEOUT);
        FetchExpressCameraMappingResponse response = FetchExpressCameraMappingResponse.factory(responseMessage);
        if (response != null) {
            Collection<CameraToBoxMapping> result = new ArrayList<>();
            for (ExpressCameraMapping mapping : response.getExpressCameraMapping()) {
                result.add(new CameraToBoxMapping(mapping.getCameraID(), mapping.getBoxID() == 0? null : Integer.toString(mapping.getBoxID())));
            }
            return result;
        }
        // An unrecognised or null reply cannot be told apart from a server that has no mappings.
        return Collections.emptySet();
    }

    /**
     * Sends the camera configuration panel status (feed started or stopped) for the target camera
     */
    public void sendCameraFeedStatus(boolean startFeed, String cameraID, int jumperID)
    {
        CameraConfigPanelStatus status = new CameraConfigPanelStatus();
        status.setCameraID(cameraID);
        status.setDeviceID(jumperID);
        status.setPanelStatus(startFeed);
        status.send(m_connection);
    }

    /**
     * Structure used to indicate the assignment of a camera to a box
     */
    public static class CameraToBoxMapping
    {

        private final String m_cameraID;

        private final String m_boxID;

        public CameraToBoxMapping(String cameraID, String boxID)
        {
            m_cameraID = cameraID;
            m_boxID = boxID;
        }

        public String getCameraID()
        {
            return m_cameraID;
        }

        public String getBoxID()
        {
            return m_boxID;
        }

    }

}
