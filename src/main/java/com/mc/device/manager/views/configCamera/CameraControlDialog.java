/*
 * Hosts a camera control panel for one device and connection in a fixed-size dialog owned by the
 * main frame. The modal flag also chooses the simpler panel. The dialog closes in two ways: the
 * window close button lets the panel close itself before disposing, and a "CameraPanelClosed"
 * property event from the panel schedules disposal on the Swing event thread.
 */
package com.mc.device.manager.views.configCamera;

import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.ui.framework.components.dialogs.DialogBase;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Dialog hosting the camera control panel.
 *
 */
public class CameraControlDialog extends DialogBase implements PropertyChangeListener
{
    // instance data
    /** the owning device model */
    protected EnsembleDeviceController m_device;
    protected DeviceManagerContext m_context;
    protected EnsembleConnection m_activeConnection;
    protected CameraControlPanel cameraControlPanel;
    
    
    /**
     * Default constructor for CameraControlDialog
     * 
     * @param device
     *            the device to control
     * @param context
     *            {@link DeviceManagerContext}
     * @param activeConnection
     *            the active connection to the device
     * @param isModal
     *            {@code true} to show a modal dialog with the simple panel
     * @param directShowSerialID
     *            DirectShow serial ID of the camera
     */
    public CameraControlDialog(EnsembleDeviceController device, DeviceManagerContext context, EnsembleConnection activeConnection, boolean isModal, String directShowSerialID)
    {
        // context must be non-null, since its main frame is read before any field is set.
        super(context.getMainFrame(), "Camera Control", isModal);
        setSize(850, 730);
        
        m_device = device;
        m_context = context;
        m_activeConnection = activeConnection;
        // Modal dialogs get the simple panel; non-modal ones get the full CameraControlPanel.
        if(isModal){
            cameraControlPanel = new SimpleCameraControlPanel(m_device, m_context, m_activeConnection, directShowSerialID);
        }
        else
            cameraControlPanel = new CameraControlPanel(m_device, m_context, m_activeConnection, directShowSerialID); 
        // Lets the panel request the dialog's closing through the "CameraPanelClosed" property.
        cameraControlPanel.addPropertyChangeListener(this);
        
        // The panel's vertical picture receives the dialog's component events, such as resizes.
        addComponentListener(cameraControlPanel.m_verticalPicture);
                
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // The panel closes before the window is disposed.
                if(cameraControlPanel != null)
                    cameraControlPanel.closePanel();
                
                dispose();
            }
        });
        
        setLayout(new BorderLayout());
        // With the default close disabled, closing goes only through the windowClosing listener
        // above, so closePanel always runs first.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        add(cameraControlPanel, BorderLayout.CENTER);
        setResizable(false);
        
        // Sizes the dialog to the panel's preferred size, which replaces the earlier setSize.
        pack();   
    }    
    
    @Override
    public void dispose() 
    {
        super.dispose();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) 
    {
        if (evt.getPropertyName() != null && evt.getPropertyName().equals("CameraPanelClosed")) 
        {
            // Disposal is deferred until the panel's property notification has returned, and it
            // runs on the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                
                @Override
                public void run() 
                {
                    dispose();
                }
            });
        }
    }
   


}//end of CameraControlDialog class
