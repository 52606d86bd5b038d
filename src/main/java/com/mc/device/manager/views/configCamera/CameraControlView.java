/*
 * Lets a user tune the camera behind one ensemble device (focus, zoom, exposure, gain, white
 * balance, contrast, color intensity and brightness) from a Swing panel. The constructor looks up
 * the camera UUID over the device's ensemble connection, builds a slider and spinner per setting,
 * loads the values stored on the device's LCD, and scales them to a 0..100 slider range. Every
 * user change runs through stateChanged, which keeps each slider and spinner pair in step,
 * converts the sliders back to device ranges and sends a CameraControlRequest at once. The shared
 * m_setVal flag silences change events that the code itself causes. Save writes the values to the
 * LCD model inside a data transaction, and Discard reloads the stored values.
 */
package com.mc.device.manager.views.configCamera;

import com.mc.common.Log;
import com.mc.common.resource.Messages;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.actions.SendCameraControlRequest;
import com.mc.device.manager.connection.EnsembleConnection;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.net.NetMessage;
import com.mc.netobjects.CameraControlRequest;
import com.mc.netobjects.CameraUUIDRequest;
import com.mc.netobjects.CameraUUIDResponse;
import com.mc.obmodel.ExpressDeviceBox;
import com.mc.obmodel.ExpressDeviceTray;
import com.mc.obmodel.PackageInstanceDevice;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Acts as the listener for its own sliders, spinners and buttons, for mouse presses on the panel,
 * and for "clipChanged" property events; the fonts, limits and defaults it uses come from
 * CameraDefines.
 */
public class CameraControlView extends JPanel implements ChangeListener, MouseListener, ActionListener, 
CameraDefines, PropertyChangeListener
{
	public static final int PREFERRED_WIDTH = 980;
	public static final int PREFERRED_HEIGHT = 870;
	
	// DEAL WITH SLIDERS

	protected JLabel labelZoom = new JLabel("Zoom");
	protected JLabel labelFocus = new JLabel("Focus");
	protected JLabel labelExposure = new JLabel("Exposure");
	protected JLabel labelGain = new JLabel("Gain");
	protected JLabel labelWhiteBalance = new JLabel("White Balance");
	protected JLabel labelColorIntensity = new JLabel("Color Intensity");
	protected JLabel labelBrightness = new JLabel("Brightness");
	protected JLabel labelContrast = new JLabel("Contrast");

	// spinners 
	protected JSpinner xSpinner;
	protected JSpinner ySpinner;
	protected JSpinner widthSpinner;
	protected JSpinner heightSpinner;
	
	// DEAL WITH FINE CONTROLS
	protected JLabel fineControlX = new JLabel("Adjust X Value");
	protected JLabel fineControlY = new JLabel("Adjust Y Value");
	protected JLabel fineControlWidth = new JLabel("Adjust Width");
	protected JLabel fineControlHeight = new JLabel("Adjust Height");

	protected JSlider m_focusSlider;

	protected JSlider m_zoomSlider;

	protected JSlider m_exposureSlider;

	protected JSlider m_gainSlider;

	protected JSlider m_brightnessSlider;
	
	protected JSlider m_contrastSlider;

	protected JSlider m_colorIntensitySlider;

	protected JSlider m_whiteBalanceSlider;

	protected JSpinner m_focusSpinner;

	protected JSpinner m_exposureSpinner;

	protected JSpinner m_gainSpinner;
	
	protected JSpinner m_brightnessSpinner;

	protected JSpinner m_contrastSpinner;

	protected JSpinner m_colorIntensitySpinner;

	protected JSpinner m_whiteBalanceSpinner;

	protected JButton m_okButton;

	protected JButton m_cancelButton;

	protected boolean started;

	protected boolean mousePressed = false;

	protected boolean dontSleep = true;
	
	ArrayList<Integer> m_trayProps = new ArrayList<Integer>();
	protected int trayNum = 255;
	protected int m_trayID = 255;
	protected EnsembleDeviceController m_device;
	protected DeviceManagerContext m_context;
	/**
	 * Camera UUID put on every outgoing request; it stays null until a lookup runs and becomes an
	 * empty string when getCameraUUID finds nothing.
	 */
	protected String directShowSerialID = null;

	protected EnsembleConnection m_activeConnection;
	/**
	 * Re-entrancy guard for stateChanged: while true, change events are ignored. It starts true so
	 * that building and filling the controls during construction sends nothing, and the
	 * constructor clears it once they are ready.
	 */
	protected boolean m_setVal = true;
	protected Rectangle m_origScreenSelection;
	/**
	 * Baselines that saveData compares the current values against, set from the LCD at load (or
	 * from the defaults) and reset after each save; zoom has no baseline.
	 */
	protected int m_origGain;
	protected int m_origFocus;
	protected int m_origBright;
	protected int m_origExposure;
	protected int m_origWhiteBalance;
	protected int m_origContrast;
	protected int m_origColorIntensity;
	/**
	 * Current values in device units (not the 0..100 slider scale); stateChanged recomputes them
	 * from the sliders and setCameraValues sends or stores them.
	 */
	protected int focusValue;
	protected int zoomValue;
	protected int exposureValue;
	protected int gainValue;
	protected int whiteBalanceValue;
	protected int contrastValue;
	protected int colorIntensityValue;
	protected int brightnessValue;
	/**
	 * Makes the camera lookup in setStatusUpdate happen only once, on the first call that finds a
	 * live connection.
	 */
	protected boolean isStatusUpdated;

	/**
	 * Spinner range 0..100 in steps of 1 matches the sliders, so a value can be copied between a
	 * slider and its spinner unchanged.
	 */
	protected JSpinner createSpinner(int val) {
		JSpinner spinner = new JSpinner();
		spinner.setFont(SLIDER_FONT);
		ComponentUtils.makeWhite(spinner);
		spinner.setAlignmentX(Component.LEFT_ALIGNMENT);
		spinner.setAlignmentY(Component.TOP_ALIGNMENT);
		SpinnerNumberModel model = new SpinnerNumberModel(val, 0, 100, 1);
		spinner.setModel(model);
		spinner.addChangeListener(this);
		return spinner;
	}

	/**
	 * Range 0..100 is the slider scale that initTrayProperties and stateChanged convert device
	 * values to and from.
	 */
	protected JSlider createSlider() {
		JSlider slider = new JSlider(0, 100);
		slider.setFont(SLIDER_FONT);
		ComponentUtils.makeWhite(slider);
		return slider;
	}

	protected Box createHorizontalBox() {
		return new Box(BoxLayout.X_AXIS);
	}

	protected Box createVerticalBox() {
		return new javax.swing.Box(BoxLayout.Y_AXIS);
	}

	/**
	 * The "square" buttonType client property is read by the macOS Aqua look and feel; other looks
	 * ignore it.
	 */
	public static JButton createButton(String s)
	{
		JButton button = new JButton(s);
		button.setFont(BUTTON_FONT);
		button.putClientProperty( "JButton.buttonType", "square" );
	return button;
	}

	protected JPanel createPanel() {
		JPanel panel = new JPanel();
		ComponentUtils.makeWhite(panel);
		return panel;
	}

	/**
	 * The camera UUID is looked up only if the device already has a live connection; otherwise
	 * setStatusUpdate does it later.
	 */
	public CameraControlView(EnsembleDeviceController device, DeviceManagerContext context) {
		m_device = device;
		m_context = context;
		if (m_device.isConnectedToEnsemble())
		{	
			m_activeConnection = m_device.getEnsembleConnection();
			if (m_activeConnection != null) {
				directShowSerialID = getCameraUUID();
			}
		}
		// init must run before initTrayProperties, which writes into the sliders and spinners that
		// init creates.
		init();
		initTrayProperties();
		// Only from here on do slider and spinner changes reach stateChanged and the camera.
		m_setVal = false;
		if (m_activeConnection != null) {
		// Pushes the loaded values to the camera at once, so it matches what the controls show.
		setCameraValues(new CameraControlRequest(), false);
		}
		// Queued on the event thread, so the panel starts disabled after construction; only
		// setStatusUpdate enables it again.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				ComponentUtils.setEnabled(CameraControlView.this, false);
			}
		});
		addMouseListener(this);
	}

	/**
	 * Can be called repeatedly. The constructor does not set isStatusUpdated, so the first call
	 * after a construction that already had a connection looks the camera up and sends the values
	 * again.
	 */
	public void setStatusUpdate() {
		if (!isStatusUpdated) {
			if (m_device.isConnectedToEnsemble()) {
				m_activeConnection = m_device.getEnsembleConnection();
				if (m_activeConnection != null) {
					isStatusUpdated = true;
					directShowSerialID = getCameraUUID();
					setCameraValues(new CameraControlRequest(), false);
				}
			}
		}
		// Enabling needs both a camera ID and a locked device model, and it is checked on every
		// call, not only the first.
		if (directShowSerialID != null && m_device.getModel().isLocked()) {
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					ComponentUtils.setEnabled(CameraControlView.this, true);
				}
			});
		}
	}
	/**
	 * Loads the stored LCD values into the controls and baselines. When m_setVal is false, as on
	 * Discard, each slider and spinner whose value changes fires stateChanged, which sends the
	 * reloaded values to the camera.
	 */
	protected void initTrayProperties() {

		int focus = 0;
		int gain = 0;
		try {
			focus = m_device.getDevice().getLcd().getCameraFocusValue();
			int zoom = m_device.getDevice().getLcd().getCameraZoomValue();
			int exposure = m_device.getDevice().getLcd().getCameraExposureValue();
			gain = m_device.getDevice().getLcd().getCameraGainValue();
			int whiteBalance = m_device.getDevice().getLcd().getCameraWhitebalanceValue();
			int contrast = m_device.getDevice().getLcd().getCameraContrastValue();
			int brightness = m_device.getDevice().getLcd().getCameraBrightnessValue();
			int colorIntensity = m_device.getDevice().getLcd().getCameraColorintensityValue();
		// Eight zero values are treated as never stored and replaced with the defaults; if any one
		// is nonzero, the stored values are used as they are.
		if (brightness == 0 &&  colorIntensity == 0 && contrast == 0 && whiteBalance == 0 && gain == 0 && exposure == 0 && zoom == 0 && focus == 0)
		{
			focus = DEFAULT_FOCUS;
			colorIntensity = DEFAULT_COLOR;
			exposure = DEFAULT_EXPOSURE;
			gain = DEFAULT_GAIN;
			whiteBalance = DEFAULT_WHITEBALANCE;
			contrast = DEFAULT_CONTRAST;
			brightness = DEFAULT_BRIGHTNESS;
			zoom = DEFAULT_ZOOM;
		}
		// Current value and baseline start equal, so saveData sees no change until a control
		// moves.
		gainValue = gain;
		m_origGain = gain;
		
		focusValue = focus;
		m_origFocus = focus;
		
		brightnessValue = brightness;
		m_origBright = brightness;
		
		exposureValue = exposure;
		m_origExposure = exposure;
		
		whiteBalanceValue = whiteBalance;
		m_origWhiteBalance = whiteBalance;
		
		contrastValue = contrast;
		m_origContrast = contrast;
		
		colorIntensityValue = colorIntensity;
		m_origColorIntensity = colorIntensity;
		
		// Zoom gets no baseline, so saveData never treats a zoom change as a camera control
		// change.
		zoomValue = zoom;
		
		// scale the device values to the 0..100 slider range
		focus = (int) Math.round((float)(focus - MIN_FOCUS) * 100.0D / MAX_FOCUS);
		// This is the inverse of the formula in stateChanged; for example, with MIN 0 and MAX 250,
		// a stored 125 gives (125 - 0) * 100 / 250 = 50 on the slider.
		zoom = Math.round((zoom - MIN_ZOOM) * 100.0F / MAX_ZOOM);
		exposure = (int)Math.round((float)(exposure - MIN_EXPOSURE) * 100.0D / MAX_EXPOSURE);
		gain = (int) Math.round((float)(gain - MIN_GAIN) * 100.0D / MAX_GAIN);
		whiteBalance = (int) Math.round((whiteBalance - MIN_WHITEBALANCE) * 100.0D / MAX_WHITEBALANCE);
		contrast = (int) Math.round((contrast - MIN_CONTRAST) * 100.0D / MAX_CONTRAST);
		colorIntensity = (int) Math.round((colorIntensity - MIN_COLOR_INTENSITY) * 100.0D / MAX_COLOR_INTENSITY);
		brightness = (int) Math.round((brightness - MIN_BRIGHTNESS) * 100.0D / MAX_BRIGHTNESS);


				// set the initial slider values
				m_focusSlider.setValue(focus);
				m_focusSlider.setToolTipText(Integer.toString(focus));
				
				m_zoomSlider.setValue(zoom);
				m_zoomSlider.setToolTipText(Integer.toString(zoom));

				m_exposureSlider.setValue(exposure);
				m_exposureSlider.setToolTipText(Integer.toString(exposure));

				
				m_gainSlider.setValue(gain);
				m_gainSlider.setToolTipText(Integer.toString(gain));

				m_whiteBalanceSlider.setValue(whiteBalance);
				m_whiteBalanceSlider.setToolTipText(Integer.toString(whiteBalance));

				m_colorIntensitySlider.setValue(colorIntensity);
				m_colorIntensitySlider.setToolTipText(Integer.toString(colorIntensity));

				m_contrastSlider.setValue(contrast);
				m_contrastSlider.setToolTipText(Integer.toString(contrast));

				m_brightnessSlider.setValue(brightness);
				m_brightnessSlider.setToolTipText(Integer.toString(brightness));

				// set the initial spinner values
				m_focusSpinner.setValue(focus);

				m_exposureSpinner.setValue(exposure);

				m_gainSpinner.setValue(gain);

				m_whiteBalanceSpinner.setValue(whiteBalance);

				m_colorIntensitySpinner.setValue(colorIntensity);

				m_contrastSpinner.setValue(contrast);

				m_brightnessSpinner.setValue(brightness);

			}
			
		catch (Exception e)
		{
			// Any exception is logged and swallowed, so controls set before the failure keep their
			// new values and the rest keep their old ones.
			Log.error(e);
		}
	}

	void initProperties() {
	}

	/**
	 * Creates and lays out every control; called once from the constructor while m_setVal is still
	 * true, so setup events are ignored.
	 */
	void init() {

		m_focusSlider = createSlider();
		initSlider(m_focusSlider);

		m_zoomSlider = createSlider();
		initSlider(m_zoomSlider);

		m_exposureSlider = createSlider();
		initSlider(m_exposureSlider);
	
		m_gainSlider = createSlider();
		initSlider(m_gainSlider);

		m_brightnessSlider = createSlider();
		initSlider(m_brightnessSlider);

		m_contrastSlider = createSlider();
		initSlider(m_contrastSlider);

		m_colorIntensitySlider = createSlider();
		initSlider(m_colorIntensitySlider);


		m_whiteBalanceSlider = createSlider();
		initSlider(m_whiteBalanceSlider);

		// Spinners start at 0 and get their real values in initTrayProperties; zoom has no
		// spinner.
		m_focusSpinner = createSpinner(0);
		m_exposureSpinner = createSpinner(0);
		m_gainSpinner = createSpinner(0);
		m_brightnessSpinner = createSpinner(0);
		m_contrastSpinner = createSpinner(0);
		m_colorIntensitySpinner = createSpinner(0);
		m_whiteBalanceSpinner = createSpinner(0);
		// The clip spinners follow the clip that propertyChange reports; they are not laid out.
		xSpinner = initSpinner(0, 0, 960, 1);
		ySpinner = initSpinner(0, 0, 720, 1);
		widthSpinner = initSpinner(0, 0, 960, 1);
		heightSpinner = initSpinner(0, 0, 720, 1);
		
		initButtons();
		
		labelZoom.setFont(DIALOG_FONT);
		labelFocus.setFont(DIALOG_FONT);
		labelExposure.setFont(DIALOG_FONT);
		labelGain.setFont(DIALOG_FONT);
		labelWhiteBalance.setFont(DIALOG_FONT);
		labelColorIntensity.setFont(DIALOG_FONT);
		labelBrightness.setFont(DIALOG_FONT);
		labelContrast.setFont(DIALOG_FONT);
		
		fineControlX.setFont(DIALOG_FONT);
		fineControlY.setFont(DIALOG_FONT);
		fineControlWidth.setFont(DIALOG_FONT);
		fineControlHeight.setFont(DIALOG_FONT);
		
		// Must come after initButtons, because the layout adds the Save and Discard buttons.
		initAllButtons();
	
	}

	/**
	 * Turns a raw slider into a 0..100 control with labels every 10 and snapping to single steps,
	 * and registers this panel for its changes.
	 */
	protected void initSlider(JSlider slider)
	{
		slider.setOrientation(JSlider.HORIZONTAL);
		slider.setMaximum(100);
		slider.setMinimum(0);

		slider.setInverted(false);
		slider.setSnapToTicks(true);

		slider.setBorder(null);
		slider.setOpaque(true);

		{
			slider.setPaintLabels(true);
			slider.setPaintTicks(true);
			int majorTick = 10;

			slider.setLabelTable(slider.createStandardLabels(majorTick));
			slider.setMajorTickSpacing(majorTick);
			slider.setMinorTickSpacing(majorTick / 10);
		}
		slider.setFont(SLIDER_FONT);
		slider.setPreferredSize(new Dimension(700, 20));

		// Seeds the tooltip from the focus slider, so m_focusSlider must already be assigned
		// before any slider goes through here, which init ensures by creating it first.
		slider.setToolTipText(Integer.toString(m_focusSlider.getValue()));
		slider.setFocusable(false);
		slider.addChangeListener(this);
	}

	/**
	 * Builds a three-column grid of label, slider and spinner, with one row per setting, and
	 * places it in the center of the panel.
	 */
	protected void initAllButtons() {
		
		JPanel cameraControls = createPanel();
		cameraControls.setLayout(new MigLayout("", "[][][]", "[]10[]10[]10[]10[]10[]10[]10[]10[]10[]"));

		cameraControls.add(labelFocus, "newline, alignx left");
		cameraControls.add(m_focusSlider, "alignx left, aligny top, growx");
		cameraControls.add(m_focusSpinner, "alignx left, aligny top, growx");

		// The zoom row has only a slider, so its spinner column stays empty.
		cameraControls.add(labelZoom, "newline, alignx left");
		cameraControls.add(m_zoomSlider, "alignx left, aligny top, growx");

		
		cameraControls.add(labelExposure, "newline, alignx left");
		cameraControls.add(m_exposureSlider, "alignx left, aligny top, growx");
		cameraControls.add(m_exposureSpinner, "alignx left, aligny top, growx");

		
		cameraControls.add(labelGain, "newline, alignx left");
		cameraControls.add(m_gainSlider, "alignx left, aligny top, growx");
		cameraControls.add(m_gainSpinner, "alignx left, aligny top, growx");

		
		cameraControls.add(labelWhiteBalance, "newline, alignx left");
		cameraControls.add(m_whiteBalanceSlider, "alignx left, aligny top, growx");
		cameraControls.add(m_whiteBalanceSpinner, "alignx left, aligny top, growx");

		
		cameraControls.add(labelContrast, "newline, alignx left");
		cameraControls.add(m_contrastSlider, "alignx left, aligny top, growx");
		cameraControls.add(m_contrastSpinner, "alignx left, aligny top, growx");

		
		cameraControls.add(labelColorIntensity, "newline, alignx left");
		cameraControls.add(m_colorIntensitySlider, "alignx left, aligny top, growx");
		cameraControls.add(m_colorIntensitySpinner, "alignx left, aligny top, growx");

		
		cameraControls.add(labelBrightness, "newline, alignx left");
		cameraControls.add(m_brightnessSlider, "alignx left, aligny top, growx");
		cameraControls.add(m_brightnessSpinner, "alignx left, aligny top, growx");

		
		// skip 1 leaves the label column empty and split 2 puts Save and Discard side by side in
		// the next cell.
		cameraControls.add(m_okButton, "newline, align right, aligny top, skip 1, split 2");
		cameraControls.add(m_cancelButton, "align right, aligny top");
		
		setLayout(new BorderLayout());
		add(cameraControls, BorderLayout.CENTER);

		requestFocus();
	}

	/**
	 * Unlike createSpinner, this takes its own range and skips the font and white styling.
	 */
	protected JSpinner initSpinner(int val, int min, int max, int stepSize) {

		JSpinner spinner = new JSpinner();
		spinner.addChangeListener(this);
		spinner.setAlignmentX(Component.LEFT_ALIGNMENT);
		spinner.setAlignmentY(Component.TOP_ALIGNMENT);
		SpinnerNumberModel model = new SpinnerNumberModel(val, min, max,
				stepSize);
		spinner.setModel(model);
		return spinner;
	}

	void initButtons() {
		m_cancelButton = createButton(Messages.MSG_COMPONENT_DISCARD_CHANGES_11);		
		m_okButton = createButton(Messages.MSG_COMPONENT_SAVE_6);		

		m_okButton.addActionListener(this);
		m_cancelButton.addActionListener(this);
	}

	/**
	 * Mirrors a reported clip rectangle into the four clip spinners; other property names are
	 * ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName() != null && evt.getPropertyName().equals("clipChanged"))
		{
			final Rectangle clip = (Rectangle) evt.getNewValue();
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					// Raising m_setVal around the four updates stops stateChanged from treating
					// them as user edits and sending a camera request.
					m_setVal = true;
					xSpinner.setValue((int)clip.getX());
					ySpinner.setValue((int)clip.getY());
					widthSpinner.setValue((int)clip.getWidth());
					heightSpinner.setValue((int)clip.getHeight());
					m_setVal = false;		
							
				}
			});		
		}
			
	}

	/**
	 * Both sources are checked separately, but an event comes from at most one button.
	 */
	public void actionPerformed(ActionEvent event) {

		if (event.getSource() == m_okButton) {
			saveData();
		} 

		if (event.getSource() == m_cancelButton) {
			// Restores the stored values, which also restores the camera through stateChanged, and
			// then disables Discard.
			initTrayProperties();
			closePanel();
		}
	}

	/**
	 * Only disables Discard; stateChanged enables it again on the next change.
	 */
	public void closePanel() {
		
		m_cancelButton.setEnabled(false);

	}

	/**
	 * Shows the recapture notice only when values were stored before and at least one setting
	 * other than zoom differs from its baseline, then stores the values and moves the baselines.
	 */
	protected void saveData() {
		boolean showScreenMsg = false;
		boolean showToleranceMsg = false;
		// All-zero stored values mean nothing was stored before, so there are no earlier images to
		// warn about. (The baselines then hold the defaults.)
		if (m_device.getDevice().getLcd().getCameraFocusValue() == 0 && m_device.getDevice().getLcd().getCameraGainValue() == 0 &&
				m_device.getDevice().getLcd().getCameraExposureValue() == 0 && m_device.getDevice().getLcd().getCameraBrightnessValue() == 0 &&
				m_device.getDevice().getLcd().getCameraWhitebalanceValue() == 0 && m_device.getDevice().getLcd().getCameraContrastValue() == 0 &&
				m_device.getDevice().getLcd().getCameraColorintensityValue() == 0) {
			// loaded for the first time
			showToleranceMsg = false;
			
		}
		else {
			// For example, with a stored focus of 40 and the focus slider moved so that focusValue
			// is 55, this is true and the camera controls notice appears.
			if (m_origFocus != focusValue || m_origBright != brightnessValue || m_origContrast != contrastValue || m_origColorIntensity != colorIntensityValue || 
					m_origWhiteBalance != whiteBalanceValue || m_origGain != gainValue || exposureValue != m_origExposure)
			{
				showToleranceMsg = true;
			}
		}
		if (showScreenMsg && !showToleranceMsg) {
			JOptionPane.showMessageDialog(this, "You have changed Active Screen selection. If you have captured any images for Wait State or Wait Image you have to recapture those images.", "Screen selections Changed", JOptionPane.INFORMATION_MESSAGE);
		}
		else if (showScreenMsg && showToleranceMsg) {
			JOptionPane.showMessageDialog(this, "You have changed Active Screen selection and Camera controls. If you have captured any images for Wait State or Wait Image you have to recapture those images.", "Camera Controls and Screen selection changed ", JOptionPane.INFORMATION_MESSAGE);

		}
		else if (showToleranceMsg) {
				JOptionPane.showMessageDialog(this, "You have changed Camera controls. If you have captured any images for Wait State or Wait Image you have to recapture those images.", "Camera Controls Changed ", JOptionPane.INFORMATION_MESSAGE);
		}
		// Stores the values before the baselines move, so a later save compares against what was
		// just written.
		saveClipInfo();
		// The saved values are the baseline of the next save.
		m_origFocus = focusValue;
		m_origBright = brightnessValue;
		m_origContrast = contrastValue;
		m_origColorIntensity = colorIntensityValue;
		m_origWhiteBalance = whiteBalanceValue;
		m_origGain = gainValue;
		m_origExposure = exposureValue;
		closePanel();
	}

	/**
	 * Writes the current device values to the LCD model and flags the matching package instance
	 * device as changed, all in one data transaction.
	 */
	public void saveClipInfo()
	{
		m_context.getDataAccess().beginTransaction("Save LCD Info");
		// A null request means nothing is sent to the camera here; it already got each value live
		// from stateChanged.
		setCameraValues(null, true);
		// Only the first package instance whose device ID matches is flagged, and null entries are
		// skipped.
		if(m_device.getDevice().getPackageInstanceDevices() != null) {
			for (PackageInstanceDevice d : m_device.getDevice().getPackageInstanceDevices()) {
				if (d != null) {
					if (d.getDeviceID() == m_device.getDeviceID()) {
						d.setIsDataChanged(true);
						break;
					}
				}
			}
		}
		m_context.getDataAccess().commit();
	}
	/**
	 * Returns the slider's 0..100 position, not the device-range focusValue.
	 */
	public int getFocus() {
		return m_focusSlider.getValue();
	}

	/**
	 * Handles every slider and spinner change. It copies the new value to the partner control,
	 * recomputes all device values from the sliders, and sends them in one request. The clip
	 * spinners also end up here, and their edits lead to a request for the unchanged camera
	 * values.
	 */
	public void stateChanged(ChangeEvent e) {

		// Events caused by the setValue calls below, or by propertyChange, end here.
		if (m_setVal) {
			return;
		}
		
		// Set before the partner control is updated, so the event that update fires returns at
		// once instead of looping back.
		m_setVal = true;

		
		int focus = 0;
		int exposure = 0;
		int whiteBalance = 0;
		int contrast = 0;
		int brightness = 0;
		int gain = 0;
		int colorIntensity = 0;
		CameraControlRequest cameraControlRequest = new CameraControlRequest();

		// A slider or spinner change can be discarded. When a spinner change moves its slider,
		// that slider event is dropped by the guard.
		m_cancelButton.setEnabled(true);
		// The zoom slider has no branch here; its value is still read by the recompute below.
		if (e.getSource() instanceof JSlider) {
			JSlider slider = (JSlider) e.getSource();

			/* set tooltip and keep sliders and spinners in sync */
			int value = slider.getValue();

			if (slider == m_focusSlider) {
				m_focusSlider.setToolTipText(Integer.toString(value));
				m_focusSpinner.setValue(value);
				focus = value;
			}
			if (slider ==m_exposureSlider) {
				m_exposureSlider.setToolTipText(Integer.toString(value));
				m_exposureSpinner.setValue(value);
				exposure = value;
			}
			
			if (slider ==m_gainSlider) {
				m_gainSlider.setToolTipText(Integer.toString(value));
				gain = value;
				m_gainSpinner.setValue(gain);
			}
			
			if (slider ==m_whiteBalanceSlider) {
				m_whiteBalanceSlider.setToolTipText(Integer.toString(value));
				whiteBalance = value;
				m_whiteBalanceSpinner.setValue(value);
			}
			
			if (slider == m_colorIntensitySlider) {
				m_colorIntensitySlider.setToolTipText(Integer.toString(value));
				colorIntensity = value;
				m_colorIntensitySpinner.setValue(colorIntensity);
			}
			
			if (slider == m_brightnessSlider) {
				m_brightnessSlider.setToolTipText(Integer.toString(value));
				m_brightnessSpinner.setValue(value);
				brightness = value;
			}
			
			if (slider == m_contrastSlider) {
				m_contrastSlider.setToolTipText(Integer.toString(value));
				contrast = value;
				m_contrastSpinner.setValue(contrast);
			}
			

		} else if (e.getSource() instanceof JSpinner) {
			JSpinner spinner = (JSpinner) e.getSource();
			Object value = spinner.getValue();
			// SpinnerNumberModel built from an int holds Integer values, so this check passes for
			// every spinner created here.
			if (value instanceof Integer) {
				Integer number = (Integer) value;
				if (spinner == m_focusSpinner) {
					focus = number;
					m_focusSlider.setValue(focus);
				}
				
				if (spinner == m_whiteBalanceSpinner) {
					whiteBalance = number;
					m_whiteBalanceSlider.setValue(whiteBalance);
				}

				if (spinner == m_contrastSpinner) {
					contrast = number;
					m_contrastSlider.setValue(contrast);
				}

				if (spinner == m_colorIntensitySpinner) {
					colorIntensity = number;
					m_colorIntensitySlider.setValue(colorIntensity);
				}

				if (spinner == m_exposureSpinner) {
					exposure = number;
					m_exposureSlider.setValue(exposure);
				}

				if (spinner ==m_brightnessSpinner) {
					brightness = number;
					m_brightnessSlider.setValue(brightness);
				}
				
				if (spinner == m_gainSpinner) {
					gain = number;
					m_gainSlider.setValue(gain);
				}

			}
		}

		// All eight sliders are read, not only the one that changed, and a spinner edit has
		// already moved its slider, so the request always carries a full, consistent set of
		// values.
		if (m_brightnessSlider != null && m_exposureSlider != null && m_colorIntensitySlider != null && m_contrastSlider != null && 
				m_whiteBalanceSlider != null && m_focusSlider != null && m_zoomSlider != null && m_gainSlider != null) {
			// scale the 0..100 slider values back to the device ranges
			focusValue = ((Math.round((MAX_FOCUS * (float)m_focusSlider.getValue() / 100.0F)) + MIN_FOCUS));
			// For example, with MIN 0 and MAX 250, a slider at 50 gives round(250 * 50 / 100) + 0
			// = 125, which undoes the scaling in initTrayProperties.
			zoomValue = ((Math.round((MAX_ZOOM * (float)m_zoomSlider.getValue() / 100.0F)) + MIN_ZOOM));
			exposureValue = ((Math.round((MAX_EXPOSURE * (float)m_exposureSlider.getValue() / 100.0F)) 
					+ MIN_EXPOSURE));
			gainValue = ((Math.round((MAX_GAIN * (float)m_gainSlider.getValue() / 100.0F)) + MIN_GAIN));
			whiteBalanceValue = ((Math.round((MAX_WHITEBALANCE * (float)m_whiteBalanceSlider.getValue() / 100.0F)) + MIN_WHITEBALANCE));
			contrastValue = ((Math.round((MAX_CONTRAST * (float)m_contrastSlider.getValue() / 100.0F)) + MIN_CONTRAST));
			colorIntensityValue = ((Math.round((MAX_COLOR_INTENSITY * (float)m_colorIntensitySlider.getValue() / 100.0F)) + MIN_COLOR_INTENSITY));
			brightnessValue = ((Math.round((MAX_BRIGHTNESS * (float)m_brightnessSlider.getValue() / 100.0F)) + MIN_BRIGHTNESS));
			setCameraValues(cameraControlRequest, false);
		}
		// Cleared only at the end, so every event fired while the controls were being synchronized
		// was ignored.
		m_setVal = false;
	}
	/**
	 * Sends all eight values and the camera UUID when given a request, and separately copies them
	 * onto the LCD model when saveValues is true; the two steps are independent.
	 */
	private void setCameraValues(CameraControlRequest cameraControlRequest, boolean saveValues) {
		if (cameraControlRequest != null) {
			cameraControlRequest.setBrightness(brightnessValue);
			cameraControlRequest.setExposure(exposureValue);
			cameraControlRequest.setCameraID(directShowSerialID);
			cameraControlRequest.setColorIntensity(colorIntensityValue);
			cameraControlRequest.setContrast(contrastValue);
			cameraControlRequest.setFocus(focusValue);
			cameraControlRequest.setZoom(zoomValue);
			cameraControlRequest.setGain(gainValue);
			cameraControlRequest.setWhiteBalance(whiteBalanceValue);
			dontSleep = true;
			SendCameraControlRequest sendRequest = new SendCameraControlRequest(cameraControlRequest, m_device, m_context);
			// Runs the send action directly with a made-up event, so the request goes out on the
			// calling thread.
			sendRequest.actionPerformed(new ActionEvent(this, 0, ""));
		}
		// Only saveClipInfo passes true, inside its transaction.
		if (saveValues) {
			m_device.getDevice().getLcd().setCameraZoomValue(zoomValue);
			m_device.getDevice().getLcd().setCameraFocusValue(focusValue);
			m_device.getDevice().getLcd().setCameraExposureValue(exposureValue);
			m_device.getDevice().getLcd().setCameraGainValue(gainValue);
			m_device.getDevice().getLcd().setCameraWhitebalanceValue(whiteBalanceValue);
			m_device.getDevice().getLcd().setCameraContrastValue(contrastValue);
			m_device.getDevice().getLcd().setCameraColorintensityValue(colorIntensityValue);
			m_device.getDevice().getLcd().setCameraBrightnessValue(brightnessValue);
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * A click on the panel pulls keyboard focus off any spinner editor.
	 */
	public void mousePressed(MouseEvent e) {
		requestFocus();
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
	public void adjustmentValueChanged(AdjustmentEvent evt)
	{
	}

	/**
	 * Never returns null. On failure it shows an error and returns an empty string; if getCameraID
	 * has already shown its own error, the user sees both messages.
	 */
	private String getCameraUUID() {
		String directShowSerialID = getCameraID();
		if (directShowSerialID != null && directShowSerialID.length() > 0)
			return directShowSerialID;
		else {
			JOptionPane.showMessageDialog(m_context.getMainFrame(), "Camera ID for connected Express Device Box not found", "Camera ID for connected Express Device Box not found", JOptionPane.ERROR_MESSAGE);
		}
		return "";
	}

	 /**
	  * Finds the tray linked to this device and asks the ensemble, one box at a time, for a camera
	  * UUID. It returns the UUID of the first box that reports itself connected. It needs
	  * m_activeConnection to be set first, because each request is sent over it synchronously.
	  */
	 protected String getCameraID() {
		 String cameraID = null;
		 if (m_device.getDevice() != null) {
			 ExpressDeviceTray[] expressDeviceTrays =  m_context.getDataAccess().getCustomer().getOwningExpressDeviceTrays();
			 // super users see all trays, not only the owned ones
			 if (StaticCustomerModel.isRoleMCSuperUser()) {
				 expressDeviceTrays =  m_context.getDataAccess().getTrackingObjects(ExpressDeviceTray.class);
			 }
			 // Each tray's collection is loaded before its boxes are read; trays without boxes or
			 // with another device ID are passed over.
			 for (ExpressDeviceTray expressDeviceTray :  expressDeviceTrays) {
				 expressDeviceTray.loadCollection();
				 if (expressDeviceTray.getExpressDeviceBoxs().length > 0) {
					 if (expressDeviceTray.getDeviceWID() == m_device.getDeviceID()) {
						 for (int i = 0; i< expressDeviceTray.getExpressDeviceBoxs().length; i++) {
							 ExpressDeviceBox box = expressDeviceTray.getExpressDeviceBoxs()[i];
							 if (box != null) {
								 CameraUUIDRequest uuidRequest = new CameraUUIDRequest();
								 uuidRequest.setboxID(box.getBoxID());
								 // A blocking round trip per box, so the lookup time grows with
								 // the number of boxes tried.
								 NetMessage msg = uuidRequest.sendSync(m_activeConnection);
								 CameraUUIDResponse  uuidResponse =    CameraUUIDResponse.factory(msg);
								 if (uuidResponse != null) {
									 if (uuidResponse.getBoxConnected()) {
										 cameraID = uuidResponse.getCameraUUID();	
										 return cameraID;

									 }
								 }
							 }
						 }
						 // Reached when the matching tray has boxes but none reports being
						 // connected; it returns null right away without looking at any further
						 // trays.
						 if (cameraID == null) {
							 JOptionPane.showMessageDialog(m_context.getMainFrame(), "Express Device Box not connected to Ensemble " + m_device.getEnsembleName(), 
									 "Express Device Box not connected to Ensemble ", JOptionPane.ERROR_MESSAGE);
							 Log.error("Invalid camera id or Box not connected ");
							 return null;
						 }
					 }
				 }
			 }	  
		 }
		 // Null here means no tray matched this device, and no message has been shown yet.
		 return cameraID;
	 }

}
