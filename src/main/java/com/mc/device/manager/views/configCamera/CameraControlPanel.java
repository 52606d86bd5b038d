/*
 * Shows a live camera picture of a device screen, lets the user pick the screen's clip rectangle,
 * and saves that rectangle into the device's LCD settings. The constructor tells the connection
 * the panel is open, builds the view, and loads the stored clip into the spinners and the picture.
 * It then starts a background thread that fetches 960x720 frames when asked. The clip is kept in
 * step in two directions: dragging on the picture raises clipChanged, which fills the spinners,
 * and spinner edits write the clip back, with m_setVal muting the spinner handler while code sets
 * values. Save and Cancel both end in closePanel, which stops the thread and tells the connection
 * the panel is closed.
 */
package com.mc.device.manager.views.configCamera;

import com.mc.common.Log;
import com.mc.common.resource.Messages;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.net.NetMessage;
import com.mc.netobjects.CameraConfigPanelStatus;
import com.mc.netobjects.GetCameraImageRequest;
import com.mc.netobjects.GetCameraImageResponse;
import com.mc.obmodel.PackageInstanceDevice;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * This class is responsible for rendering the main config Camera screen It is used by the view to display information.
 */
public class CameraControlPanel extends JPanel implements ChangeListener, MouseListener, MouseMotionListener,
        ActionListener, Runnable, CameraDefines, PropertyChangeListener {

    public static final int PREFERRED_WIDTH = 980;
    public static final int PREFERRED_HEIGHT = 800;

    protected JSpinner xSpinner;
    protected JSpinner ySpinner;
    protected JSpinner widthSpinner;
    protected JSpinner heightSpinner;
    protected JLabel fineControlX = new JLabel("Adjust X Value");
    protected JLabel fineControlY = new JLabel("Adjust Y Value");
    protected JLabel fineControlWidth = new JLabel("Adjust Width");
    protected JLabel fineControlHeight = new JLabel("Adjust Height");
    protected com.mc.common.component.phone.ScreenComponent m_verticalPicture;
    protected JButton m_okButton, m_cancelButton, m_snapShotButton;
    protected Thread m_cameraThread;
    /**
     * Ends the camera loop once true; closePanel tests and sets it under a lock, so after it turns
     * true later calls to closePanel send nothing.
     */
    protected volatile Boolean m_stopped = new Boolean(false);
    /**
     * Set by the camera thread in notifyStart; waitForStart blocks the constructor until then.
     */
    protected boolean started;
    protected boolean mousePressed = false;
    /**
     * Asks the camera thread for a frame: true sends the next request at once, while false keeps
     * the thread polling every 100 ms. It is set by notifyStart and by the snapshot button, and
     * cleared after a frame with data arrives.
     */
    protected volatile boolean dontSleep = false;
    ArrayList<Integer> m_trayProps = new ArrayList<Integer>();
    protected int trayNum = 255;
    protected int m_trayID = 255;
    protected EnsembleDeviceController m_device;
    protected final DeviceManagerContext m_context;
    /**
     * Camera ID sent with every status message and image request; the constructor replaces this
     * default with camID.
     */
    protected String directShowSerialID = "5678";
    protected EnsembleConnection m_activeConnection;
    /**
     * Starts true so that spinner change events during construction are ignored; propertyChange
     * also sets it around its spinner updates so they are not fed back into the clip.
     */
    protected boolean m_setVal = true;
    /**
     * Clip read from the LCD settings, kept so saveData can tell whether the user moved the
     * selection.
     */
    protected Rectangle m_origScreenSelection;

    protected Box createHorizontalBox() {
        return new Box(BoxLayout.X_AXIS);
    }

    protected Box createVerticalBox() {
        return new Box(BoxLayout.Y_AXIS);
    }

    /**
     * Buttons use BUTTON_FONT from CameraDefines; the JButton.buttonType client property only
     * changes the look under look-and-feels that read it.
     */
    public static JButton createButton(String strLabel) {
        JButton button = new JButton(strLabel);
        button.setFont(BUTTON_FONT);
        button.putClientProperty("JButton.buttonType", "square");
        return button;
    }

    protected JPanel createPanel() {
        return new JPanel();
    }

    /**
     * Constructor
     */
    public CameraControlPanel(EnsembleDeviceController device, DeviceManagerContext context,
                              EnsembleConnection activeConnection, String camID) {
        directShowSerialID = camID;
        setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
        m_device = device;
        m_context = context;
        m_activeConnection = activeConnection;

        // Tells the far side that this camera's config panel is open, using the device's jumper
        // position as the device ID; closePanel later sends the same message with status false.
        CameraConfigPanelStatus panelMsg = new CameraConfigPanelStatus();
        panelMsg.setPanelStatus(true);
        panelMsg.setCameraID(camID);
        panelMsg.setDeviceID(m_device.getDevice().getJumperPosition());
        panelMsg.send(m_activeConnection);

        //	Create the thread for the camera image
        m_cameraThread = new Thread(this);

        //	Initialize the view
        init();

        //	Initialize properties for this tray
        initTrayProperties();
        // Spinner values set by initTrayProperties were ignored up to this point; from here on,
        // spinner edits move the clip.
        m_setVal = false;


        // The thread starts only after init, because run draws into m_verticalPicture, which init
        // creates; waitForStart then blocks until run has called notifyStart.
        m_cameraThread.start();
        waitForStart();

        this.addMouseListener(this);
    }



    /**
     * Tests started while holding the panel's monitor, and notifyStart sets it under the same
     * monitor, so the wakeup is not missed when the thread gets there first.
     */
    public synchronized void waitForStart() {
        if (!started) {
            try {
                wait(0);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Setting dontSleep here makes the first frame load at once instead of waiting for a snapshot
     * request.
     */
    public synchronized void notifyStart() {
        try {
            notifyAll();
            started = true;
            dontSleep = true;
        } catch (Exception ex) {
        }
    }

    /**
     * Only ends the loop; unlike closePanel, it sends no closed status and fires no event.
     */
    public void stopThread() {
        m_stopped = true;
    }

    /**
     * Wait for the thread that updates the image displayed to finish
     */
    public void waitForThread() {
        try {
            // Returns once run leaves its loop, which needs m_stopped set first by stopThread or
            // closePanel; otherwise this call blocks.
            m_cameraThread.join();
        } catch (Exception exc) {
        }
    }

    /**
     * Each pass waits in 100 ms steps until a frame is wanted, then asks the connection
     * synchronously for one image from directShowSerialID.
     */
    public void run() {
        while (!m_stopped) {
            if (!started) {
                notifyStart();
            }
            while (!dontSleep && !m_stopped) {
                Log.debug3("CameraControlPanel", "Sleeping, mouse moved");
                try {
                    Thread.sleep(100);
                } catch (Exception exc) {
                }
            }
            // Stopped while idle: no request after the closed status.
            if (m_stopped) {
                break;
            }

            byte[] cBuffer = null;
            GetCameraImageRequest getCameraImage = new GetCameraImageRequest();
            getCameraImage.setCameraID(directShowSerialID);
            NetMessage resultMsg = getCameraImage.sendSync(m_activeConnection);
            GetCameraImageResponse res = GetCameraImageResponse.factory(resultMsg);
            // A frame is drawn only when the response carries data of positive size; otherwise
            // dontSleep stays true and the next pass sends a request again without sleeping.
            if (res != null && res.getBinaryData() != null && res.getdataSize() > 0) {
                cBuffer = res.getBinaryData().getData();
                if (cBuffer != null && cBuffer.length > 0)
                    m_verticalPicture.toImage(960, 720, 0, 0, cBuffer);
                // Back to idle until the snapshot button sets dontSleep again.
                dontSleep = false;
            }
        }
    }

    /**
     * Retrieve the LCD properties of the device and create the clip area rectangle.
     */
    protected void initTrayProperties() {
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        // Any exception is logged, and the spinners, clip and m_origScreenSelection that come
        // after the failing step are left as they were.
        try {
            x = m_device.getDevice().getLcd().getXSkipBefore();
            y = m_device.getDevice().getLcd().getYSkipBefore();
            width = m_device.getDevice().getLcd().getDisplayWidth();
            height = m_device.getDevice().getLcd().getDisplayHeight();

            // Set the spinners
            xSpinner.setValue(x);
            ySpinner.setValue(y);
            widthSpinner.setValue(width);
            heightSpinner.setValue(height);

            // Update the display
            m_verticalPicture.setClip(new Rectangle(x, y, width, height));
            // A Rectangle separate from the one passed to setClip, so this saved original is a
            // distinct object from the clip handed to the picture.
            m_origScreenSelection = new Rectangle(x, y, width, height);

        } catch (Exception exc) {
            Log.error(exc);
        }

    }

    void initProperties() {
    }

    void init() {

        // initButtons must run first, because it creates m_verticalPicture and the buttons that
        // initAllButtons places.
        initButtons();
        fineControlX.setFont(DIALOG_FONT);
        fineControlY.setFont(DIALOG_FONT);
        fineControlWidth.setFont(DIALOG_FONT);
        fineControlHeight.setFont(DIALOG_FONT);

        initAllButtons();
    }

    protected void initAllButtons() {

        JPanel panelSpinners = createPanel();
        panelSpinners.setLayout(new MigLayout("", "[]", "[20][20][20][20][20][20]"));
        panelSpinners.setPreferredSize(new Dimension(960, 28));
        panelSpinners.setMaximumSize(new Dimension(960, 28));
        // Spinner ranges match the 960x720 frame: x and width run from 0 to 960, y and height from
        // 0 to 720.
        xSpinner = initSpinner(0, 0, 960, 1);
        ySpinner = initSpinner(0, 0, 720, 1);
        widthSpinner = initSpinner(0, 0, 960, 1);
        heightSpinner = initSpinner(0, 0, 720, 1);

        fineControlX.setAlignmentX(Component.LEFT_ALIGNMENT);
        fineControlX.setAlignmentY(Component.TOP_ALIGNMENT);

        fineControlY.setAlignmentX(Component.LEFT_ALIGNMENT);
        fineControlY.setAlignmentY(Component.TOP_ALIGNMENT);

        fineControlWidth.setAlignmentX(Component.LEFT_ALIGNMENT);
        fineControlHeight.setAlignmentY(Component.TOP_ALIGNMENT);

        panelSpinners.add(fineControlX);
        panelSpinners.add(xSpinner);
        panelSpinners.add(fineControlY, "gapx 5");
        panelSpinners.add(ySpinner);
        panelSpinners.add(fineControlWidth, "gapx 5");
        panelSpinners.add(widthSpinner);
        panelSpinners.add(fineControlHeight, "gapx 5");
        panelSpinners.add(heightSpinner);

        panelSpinners.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelSpinners.setAlignmentY(Component.TOP_ALIGNMENT);

        JScrollPane scrollPane = new JScrollPane(m_verticalPicture);
        m_verticalPicture.setMaximumSize(new Dimension(960, 720));
        m_verticalPicture.setPreferredSize(new Dimension(960, 720));
        m_verticalPicture.setMinimumSize(new Dimension(960, 720));
        scrollPane.setMaximumSize(new Dimension(970, 735));
        scrollPane.setPreferredSize(new Dimension(970, 735));
        scrollPane.setMinimumSize(new Dimension(970, 740));
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        scrollPane.setAlignmentY(Component.TOP_ALIGNMENT);
        m_verticalPicture.setAlignmentX(Component.LEFT_ALIGNMENT);
        m_verticalPicture.setAlignmentY(Component.TOP_ALIGNMENT);

        JPanel panelButtonContainer = createPanel();
        panelButtonContainer.setPreferredSize(new Dimension(480, 20));
        // Layout manager to align buttons at top
        panelButtonContainer.setLayout(new MigLayout("rtl", "[][][]", "[]"));
        panelButtonContainer.add(m_cancelButton, "align right, aligny top");
        panelButtonContainer.add(m_okButton, "align right, aligny top");
        panelButtonContainer.add(m_snapShotButton, "align right, aligny top");


        panelButtonContainer.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelButtonContainer.setAlignmentY(Component.TOP_ALIGNMENT);
        panelButtonContainer.setBorder(null);

        // Stacks the picture, the spinners and the buttons from top to bottom.
        Box screenBox = Box.createVerticalBox();
        screenBox.add(scrollPane);
        screenBox.add(panelSpinners);
        screenBox.add(panelButtonContainer);


        setLayout(new BorderLayout());
        add(screenBox, BorderLayout.CENTER);
        requestFocus();
    }

    protected JSpinner initSpinner(int val, int min, int max, int stepSize) {
        JSpinner spinner = new JSpinner();
        // The panel listens to every spinner; stateChanged tells them apart by identity.
        spinner.addChangeListener(this);
        spinner.setAlignmentX(Component.LEFT_ALIGNMENT);
        spinner.setAlignmentY(Component.TOP_ALIGNMENT);
        SpinnerNumberModel numModel = new SpinnerNumberModel(val, min, max, stepSize);
        spinner.setModel(numModel);
        return spinner;

    }

    /**
     * Create the cancel, save and snapshot buttons and the screen component
     */
    void initButtons() {

        m_cancelButton = createButton("Cancel");
        m_okButton = createButton("Save");
        m_snapShotButton = createButton(Messages.MSG_COMPONENT_UPDATE_SNAPSHOT);

        m_okButton.addActionListener(this);
        m_cancelButton.addActionListener(this);
        m_snapShotButton.addActionListener(this);

        m_verticalPicture = new com.mc.common.component.phone.ScreenComponent();
        m_verticalPicture.setImageRatios(960, 720, 960, 720);
        // The panel hears the picture's clipChanged events through this listener; closePanel
        // removes it.
        m_verticalPicture.addPropertyChangeListener(this);
        m_verticalPicture.setAlignmentX(Component.LEFT_ALIGNMENT);

    }

    public void propertyChange(PropertyChangeEvent evt) {

        if (evt.getPropertyName() != null && evt.getPropertyName().equals("clipChanged")) {
            Rectangle clip = (Rectangle) evt.getNewValue();
            // Spinner updates run on the event thread with m_setVal set, so stateChanged ignores
            // them and does not write the clip back. For example, dragging to (10,20,300,200)
            // fills the four spinners with those numbers.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    m_setVal = true;
                    xSpinner.setValue((int) clip.getX());
                    ySpinner.setValue((int) clip.getY());
                    widthSpinner.setValue((int) clip.getWidth());
                    heightSpinner.setValue((int) clip.getHeight());
                    m_setVal = false;
                }
            });
        }
    }

    /**
     * Handle action events
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == m_okButton) {
            saveData();
        }
        if (e.getSource() == m_cancelButton) {
            // Cancel first reloads the stored LCD values into the spinners and the picture,
            // dropping unsaved edits, and then closes.
            initTrayProperties();
            closePanel();
        }

        if (e.getSource() == m_snapShotButton) {
            // Snapshot only wakes the camera thread for one more frame.
            dontSleep = true;
        }
    }

    public void closePanel() {
        // Locks the current m_stopped object and tests it, so only the call that flips it to true
        // sends the closed status, detaches the picture listener and fires CameraPanelClosed to
        // this panel's property listeners.
        synchronized (m_stopped) {
            if (!m_stopped) {
                m_stopped = true;
                m_verticalPicture.removePropertyChangeListener(this);
                CameraConfigPanelStatus panelMsg = new CameraConfigPanelStatus();
                panelMsg.setPanelStatus(false);
                panelMsg.setCameraID(directShowSerialID);
                panelMsg.setDeviceID(m_device.getDevice().getJumperPosition());
                panelMsg.send(m_activeConnection);
                firePropertyChange("CameraPanelClosed", null, "Closed");
            }
        }
    }

    protected void saveData() {
        Rectangle clip = m_verticalPicture.getClip();
        boolean bScreenSelect = false;

        // The warning appears only if an original selection was loaded, that selection was not all
        // zeros, and at least one of x, y, width or height now differs. For example, an original
        // of (0,0,0,0) never warns, while (10,20,300,200) against a clip of (12,20,300,200) does.
        if (m_origScreenSelection != null &&
                (m_origScreenSelection.x != 0 || m_origScreenSelection.y != 0 || m_origScreenSelection.width != 0 || m_origScreenSelection.height != 0) &&
                (m_origScreenSelection.x != clip.x || m_origScreenSelection.y != clip.y || m_origScreenSelection.width != clip.width || m_origScreenSelection.height != clip.height))
            bScreenSelect = true;

        // Show a message if nessesary
        if (bScreenSelect) {
            JOptionPane.showMessageDialog(this, "You have changed Active Screen selection. If you have captured any images for Wait State or Wait Image you have to recapture those images.", "Screen selections Changed", JOptionPane.INFORMATION_MESSAGE);
        }

        // The message dialog is modal, so saving and closing happen after the user dismisses it.
        saveClipInfo();
        closePanel();

    }

    /**
     * Save the clip information
     */
    public void saveClipInfo() {
        // All LCD writes and the change flag happen between beginTransaction and commit on the
        // context's data access.
        m_context.getDataAccess().beginTransaction("Save LCD Info");
        Rectangle clip = m_verticalPicture.getClip();

        m_device.getDevice().getLcd().setXSkipBefore(clip.x);
        m_device.getDevice().getLcd().setYSkipBefore(clip.y);
        m_device.getDevice().getLcd().setDisplayHeight((int) clip.getHeight());
        m_device.getDevice().getLcd().setDisplayWidth((int) clip.getWidth());
        // Marks only the first package instance device whose device ID matches this device as
        // changed.
        if (m_device.getDevice().getPackageInstanceDevices() != null) {
            for (PackageInstanceDevice pid : m_device.getDevice().getPackageInstanceDevices()) {
                if (pid != null && pid.getDeviceID() == m_device.getDeviceID()) {
                    pid.setIsDataChanged(true);
                    break;
                }
            }
        }
        m_context.getDataAccess().commit();

    }

    /**
     * Handle spinner changes
     */
    public void stateChanged(ChangeEvent e) {

        // Values set by code while m_setVal is true are skipped.
        if (m_setVal) {
            return;
        }

        if (e.getSource() instanceof JSpinner) {
            JSpinner spin = (JSpinner) e.getSource();
            Object object = spin.getValue();
            if (object instanceof Integer) {
                int val = ((Integer) object).intValue();
                // Edits one side of the current clip and hands it back to the picture; for
                // example, a clip of (10,20,300,200) with ySpinner set to 40 becomes
                // (10,40,300,200).
                Rectangle clip = m_verticalPicture.getClip();

                if (spin == xSpinner) {
                    clip.x = val;
                } else if (spin == ySpinner) {
                    clip.y = val;
                } else if (spin == widthSpinner) {
                    clip.width = val;
                } else if (spin == heightSpinner) {
                    clip.height = val;
                }
                m_verticalPicture.setClip(clip);
            }
        }
    }

    /**
     * The mouse handlers set mousePressed true while a JScrollBar is pressed or dragged, and false
     * after it is clicked, released or exited; events from other sources leave it alone.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getSource() instanceof JScrollBar) {
            Log.debug3(e.getSource().toString(), "Mouse moved false");
            mousePressed = false;
        }
    }

    public void mousePressed(MouseEvent e) {
        // A press anywhere except on the picture moves keyboard focus to the panel.
        if (!(e.getSource() instanceof com.mc.common.component.phone.ScreenComponent))
            this.requestFocus();
        if (e.getSource() instanceof JScrollBar) {
            Log.debug3(e.getSource().toString(), "Mouse moved true");
            mousePressed = true;
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.getSource() instanceof JScrollBar) {
            Log.debug3(e.getSource().toString(), "Mouse moved false");
            mousePressed = false;
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        if (e.getSource() instanceof JScrollBar) {
            Log.debug3(e.getSource().toString(), "Mouse moved false");
            mousePressed = false;
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (e.getSource() instanceof JScrollBar) {
            Log.debug3(e.getSource().toString(), "Mouse moved true");
            mousePressed = true;
        }
    }

    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Side tabs get a VerticalTextIcon and no text, with the icon's flag true only for RIGHT
     * placement; TOP, BOTTOM and any other value get a plain text tab.
     */
    public static void addTab(JTabbedPane tabPane, String title, Component comp) {
        int placement = tabPane.getTabPlacement();
        switch (placement) {
            case JTabbedPane.LEFT:
            case JTabbedPane.RIGHT:
                tabPane.addTab(null, new VerticalTextIcon(title, (placement == JTabbedPane.RIGHT)), comp);
                break;
            case JTabbedPane.TOP:
            case JTabbedPane.BOTTOM:
            default:
                tabPane.addTab(title, null, comp);
        }
    }

    public static JTabbedPane createTabbedPane(int placement) {
        switch (placement) {
            case JTabbedPane.LEFT:
            case JTabbedPane.RIGHT:
                // For side tabs, the global UIManager defaults are changed only while the
                // JTabbedPane is built, then restored, so tabbed panes created later are
                // unaffected.
                Object old = UIManager.get("TabbedPane.textIconGap");
                Insets insets = UIManager.getInsets("TabbedPane.tabInsets");
                UIManager.put("TabbedPane.textIconGap", new Integer(1));
                // Transposes the insets for vertical tabs: the new top is the old left, the new
                // left is the old top, the new bottom is the old right, and the new right is the
                // old bottom. For example, (2,4,1,4) becomes (4,2,4,1).
                UIManager.put("TabbedPane.tabInsets", new Insets(insets.left, insets.top, insets.right, insets.bottom));
                JTabbedPane tabbedPanel = new JTabbedPane(placement);
                UIManager.put("TabbedPane.textIconGap", old);
                UIManager.put("TabbedPane.tabInsets", insets);
                return tabbedPanel;
            case JTabbedPane.TOP:
            case JTabbedPane.BOTTOM:
            default:
                return new JTabbedPane(placement);
        }
    }
}// end of CameraControlPanel class
