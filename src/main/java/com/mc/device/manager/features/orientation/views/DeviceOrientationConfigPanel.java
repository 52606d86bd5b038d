/*
 * Swing panel that edits one device's orientation config: two feature checkboxes and a column of
 * rows, each showing an icon, caption and rotation combo for one orientation. The checkbox pair
 * picks the rows: both gives OPEN plus four closed orientations, accelerometer only the four
 * closed ones, flip only OPEN and CLOSED_VERTICAL, neither OPEN alone. Any checkbox or combo
 * change rebuilds a config from the widgets, hands it to the controller and reapplies it so the
 * rows follow the features. m_isChanging stops widget updates made while a config is applied from
 * starting another change.
 */
package com.mc.device.manager.features.orientation.views;

import com.mc.common.device_bridge.Orientation;
import com.mc.common.device_bridge.RotationType;
import com.mc.common.resource.Messages;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.features.orientation.DeviceOrientationConfig;
import com.mc.device.manager.features.orientation.controllers.DeviceOrientationConfigController;
import com.mc.ui.framework.components.buttons.ToolbarButton;
import com.mc.ui.framework.components.panels.ToolbarPanel;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class DeviceOrientationConfigPanel extends JPanel  {
	private final static long	serialVersionUID	= 1L;

	/**
	 * Row layout picked from the two feature flags; it decides each row's icon and caption, not
	 * which rotations can be chosen.
	 */
	private enum DeviceOrientationType {
		ACCELEROMETER_AND_FLIP,
		FLIP_ONLY,
		ACCELEROMETER_ONLY,
		NONE
	}

	protected final DeviceOrientationConfigController m_controller;

	private final JCheckBox m_supportsAccelerometer;
	private final JCheckBox m_supportsFlip;
	private final JPanel m_videoConfigPanel;

	/**
	 * Config last applied to the widgets; orientations without a row take their rotation from it
	 * when a new config is built.
	 */
	protected DeviceOrientationConfig m_currentConfig;
	/**
	 * True while a config is being applied or a change is handled; widget listeners that fire
	 * during that time do nothing.
	 */
	protected AtomicBoolean m_isChanging = new AtomicBoolean(false);
	/**
	 * Rows currently on screen. The HashSet's iteration order does not matter, as each layout has
	 * at most one row per orientation.
	 */
	private Collection<OrientationConfigPanel> m_videoConfigPanels = new HashSet<OrientationConfigPanel>();


	/**
	 * Throws IllegalArgumentException on a null controller. Checkbox states and rows stay empty
	 * until setDeviceOrientationConfig first runs, which the controller does right after building
	 * this panel.
	 */
	public DeviceOrientationConfigPanel( DeviceOrientationConfigController controller ) {
		if( controller == null ) {
			throw new IllegalArgumentException( "No controller specified" );
		}

		m_controller = controller;

		ToolbarButton updateDeviceOrientation = new ToolbarButton( ToolbarButton.ButtonAlign.LEFT );
		updateDeviceOrientation.setText( "Update Ensemble" );
		updateDeviceOrientation.addActionListener( new ActionListener() {
			@Override public void actionPerformed( ActionEvent e ) {
				m_controller.updateDeviceOrientation();
			}
		} );

		ToolbarPanel toolbar = new ToolbarPanel( new MigLayout( "fillx, hmin 25", "0[]push", "0[]0" ) );
		toolbar.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, Color.lightGray ) );
		toolbar.add( updateDeviceOrientation, "wmin button" );

		JLabel featuresLabel = new JLabel( "Device features:" );
		ComponentUtils.makeBold( featuresLabel );

		m_supportsAccelerometer = new JCheckBox( "Supports accelerometer" );
		ComponentUtils.makeWhite( m_supportsAccelerometer );
		// These listeners fire on user clicks; setSelected in updateFeaturesPanel fires no
		// ActionEvent, so reapplying a config does not reach them.
		m_supportsAccelerometer.addActionListener( new ActionListener() {
			@Override public void actionPerformed( ActionEvent e ) { handleSettingsChanged(); }
		} );

		m_supportsFlip = new JCheckBox( "Supports flip" );
		ComponentUtils.makeWhite( m_supportsFlip );
		m_supportsFlip.addActionListener( new ActionListener() {
			@Override public void actionPerformed( ActionEvent e ) { handleSettingsChanged(); }
		} );

		JPanel featuresPanel = new JPanel( new MigLayout( "fill", "0[]", "0[]7[]0" ) );
		ComponentUtils.makeWhite( featuresPanel );
		featuresPanel.add( m_supportsAccelerometer, "wrap" );
		featuresPanel.add( m_supportsFlip, "" );

		JLabel videoConfiguration = new JLabel( "Video configuration:" );
		ComponentUtils.makeBold( videoConfiguration );

		m_videoConfigPanel = new JPanel( new MigLayout( "fill", "0[]0", "0[]0" ) );
		ComponentUtils.makeWhite( m_videoConfigPanel );

		JPanel mainPanel = new JPanel( new MigLayout( "fill", "9[]9", "9[]5[]18[]5[]9" ) );
		ComponentUtils.makeWhite( mainPanel );
		mainPanel.add( featuresLabel, "wrap" );
		mainPanel.add( featuresPanel, "gap 18, growx, wrap" );
		mainPanel.add( videoConfiguration, "wrap" );
		mainPanel.add( m_videoConfigPanel, "gap 18, grow, wrap" );

		setLayout( new BorderLayout() );
		add( toolbar, BorderLayout.NORTH );
		add( mainPanel, BorderLayout.CENTER );

	}

	/**
	 * Sets the flag with a plain set, not compareAndSet, so it still runs when called from
	 * handleSettingsChanged, and clears it at the end either way. Checkboxes are updated before
	 * the rows, and the rows are rebuilt from the config's own feature flags.
	 */
	public void setDeviceOrientationConfig(DeviceOrientationConfig config) {
		m_isChanging.set(true);

		m_currentConfig = config;

		updateFeaturesPanel();
		updateVideoConfigPanel();

		m_isChanging.set(false);
	}

	/**
	 * Runs only when the flag was false, so events fired while a config is being applied are
	 * dropped. Example: with both features off, ticking flip reads flip on, accelerometer off and
	 * the OPEN row's rotation. The controller saves that config, then reapplying it builds the
	 * OPEN and CLOSED_VERTICAL rows, and CLOSED_VERTICAL keeps its earlier rotation.
	 */
	private void handleSettingsChanged() {
		if( m_isChanging.compareAndSet( false, true ) ) {
			// Read from the widgets as they are now. After a checkbox toggle the rows still show
			// the old layout, so the rows give the previous set of orientations.
			m_currentConfig = createDeviceOrientationConfig();

			// Passing this as sender tells the controller not to refresh the panel, since the
			// panel reapplies the config itself on the next step.
			m_controller.setNewDeviceOrientationConfig(m_currentConfig, this);

			setDeviceOrientationConfig(m_currentConfig);

			m_isChanging.set( false );
		}
	}

	/**
	 * Needs m_currentConfig to be set, since the rotation of every Orientation is read from it
	 * first.
	 */
	private DeviceOrientationConfig createDeviceOrientationConfig() {
		Map<Orientation, RotationType> rotations = new HashMap<Orientation, RotationType>();
		// Orientations not shown keep their current rotation; the shown ones take their row's. For
		// example, flip only shows just OPEN and CLOSED_VERTICAL.
		for(Orientation orientation : Orientation.values()) {
			rotations.put(orientation, m_currentConfig.getRotation(orientation));
		}
		for(OrientationConfigPanel panel : m_videoConfigPanels) {
			rotations.put(panel.getOrientation(), panel.getRotation());
		}

		return new DeviceOrientationConfig(m_supportsFlip.isSelected(), m_supportsAccelerometer.isSelected(), rotations);
	}

	private void updateFeaturesPanel() {
		m_supportsFlip.setSelected( m_currentConfig.isFlipSupported() );
		m_supportsAccelerometer.setSelected( m_currentConfig.isAccelerometerSupported() );
	}

	/**
	 * Each call discards the old rows and builds new ones, so combos and their listeners never
	 * carry over between layouts. Rows are added in the order OPEN, CLOSED_VERTICAL, CLOSED_RIGHT,
	 * CLOSED_LEFT, CLOSED_DOWN, leaving out those the layout hides.
	 */
	private void updateVideoConfigPanel() {
		boolean hasFlip=m_currentConfig.isFlipSupported();
		boolean hasAccelerometer=m_currentConfig.isAccelerometerSupported();

		clearVideoPanels();

		if( hasFlip && hasAccelerometer ) {
			DeviceOrientationType orientationType = DeviceOrientationType.ACCELEROMETER_AND_FLIP;
			addVideoPanel( new OrientationConfigPanel( Orientation.OPEN, orientationType ) );
			addVideoPanel( new OrientationConfigPanel( Orientation.CLOSED_VERTICAL, orientationType ) );
			addVideoPanel( new OrientationConfigPanel( Orientation.CLOSED_RIGHT, orientationType ) );
			addVideoPanel( new OrientationConfigPanel( Orientation.CLOSED_LEFT, orientationType ) );
			addVideoPanel( new OrientationConfigPanel( Orientation.CLOSED_DOWN, orientationType ) );
		} else if( !hasFlip && hasAccelerometer ) {
			DeviceOrientationType orientationType = DeviceOrientationType.ACCELEROMETER_ONLY;
			addVideoPanel( new OrientationConfigPanel( Orientation.CLOSED_VERTICAL, orientationType ) );
			addVideoPanel( new OrientationConfigPanel( Orientation.CLOSED_RIGHT, orientationType ) );
			addVideoPanel( new OrientationConfigPanel( Orientation.CLOSED_LEFT, orientationType ) );
			addVideoPanel( new OrientationConfigPanel( Orientation.CLOSED_DOWN, orientationType ) );
		} else if( hasFlip && !hasAccelerometer ) {
			DeviceOrientationType orientationType = DeviceOrientationType.FLIP_ONLY;
			addVideoPanel( new OrientationConfigPanel( Orientation.OPEN, orientationType ) );
			addVideoPanel( new OrientationConfigPanel( Orientation.CLOSED_VERTICAL, orientationType ) );
		} else {
			DeviceOrientationType orientationType = DeviceOrientationType.NONE;
			addVideoPanel( new OrientationConfigPanel( Orientation.OPEN, orientationType ) );
		}

		// The panel is handed to UIThreadUtils.refreshLater because its rows were just replaced.
		UIThreadUtils.refreshLater( this );
	}

	/**
	 * The tracking set and the container are cleared together, so m_videoConfigPanels always
	 * matches the rows on screen.
	 */
	private void clearVideoPanels() {
		m_videoConfigPanels.clear();
		m_videoConfigPanel.removeAll();
	}
	/**
	 * setSelectedItem inside setRotation fires the combo's listener; m_isChanging, held true by
	 * setDeviceOrientationConfig, turns that call into a no-op.
	 */
	private void addVideoPanel( OrientationConfigPanel panel ) {
		m_videoConfigPanel.add( panel, "dock north, wrap" );
		m_videoConfigPanels.add( panel );
		panel.setRotation( m_currentConfig.getRotation( panel.getOrientation() ) );
	}

	/**
	 * Inner rather than static so its combo listener can call the outer handleSettingsChanged. One
	 * row is a label of fixed width 50 with its caption under the icon, followed by the rotation
	 * combo.
	 */
	private class OrientationConfigPanel extends JPanel {
		private final static long	serialVersionUID	= 1L;
		private final JComboBox m_rotationCombo;
		private final Orientation m_orientation;

		OrientationConfigPanel(Orientation orientation, DeviceOrientationType orientationType) {
			m_orientation = orientation;
			Icon panelIcon = retrieveIcon(orientation, orientationType);
			String panelCaption = retrieveCaption(orientation, orientationType);

			JLabel panelIconLabel = new JLabel( panelCaption, SwingConstants.CENTER );
			panelIconLabel.setIcon( panelIcon );
			panelIconLabel.setVerticalTextPosition( SwingConstants.BOTTOM );
			panelIconLabel.setHorizontalTextPosition( SwingConstants.CENTER );

			// The combo lists every RotationType value and starts on the first, and addVideoPanel
			// then sets the stored rotation. The listener is added after construction, so building
			// the combo triggers no change. RotationTypeRenderer names only R_0, R_90, R_180 and
			// R_270 and throws on any other value.
			m_rotationCombo = new JComboBox( RotationType.values() );
			m_rotationCombo.setRenderer( new RotationTypeRenderer() );
			m_rotationCombo.addActionListener( new ActionListener() {
				@Override public void actionPerformed( ActionEvent e ) { handleSettingsChanged(); }
			} );

			this.setLayout( new MigLayout( "fillx", "0[]7[]push", "0[center]18" ) );
			ComponentUtils.makeWhite( this );
			this.add( panelIconLabel, "align center, w 50!" );
			this.add( m_rotationCombo, "align left, aligny baseline" );
		}

		void setRotation(RotationType rotation) {
			m_rotationCombo.setSelectedItem(rotation);
		}

		RotationType getRotation() {
			return (RotationType)m_rotationCombo.getSelectedItem();
		}

		Orientation getOrientation() {
			return m_orientation;
		}

		/**
		 * FLIP_ONLY only tells open from closed, so any orientation other than OPEN gets the
		 * closed icon. Both accelerometer layouts map each of the five orientations and throw on
		 * any other, and NONE always gets the vertical icon. Example: CLOSED_VERTICAL shows the
		 * flip-closed icon under FLIP_ONLY but the vertical icon under ACCELEROMETER_ONLY.
		 */
		private Icon retrieveIcon(Orientation orientation, DeviceOrientationType orientationType) {
			if(orientationType == DeviceOrientationType.FLIP_ONLY) {
				if(orientation == Orientation.OPEN) {
					return DeviceManagerUIDefines.s_deviceFlipOnlyFlipOpen;
				} else {
					return DeviceManagerUIDefines.s_deviceFlipOnlyFlipClosed;
				}
			} else if(orientationType == DeviceOrientationType.ACCELEROMETER_AND_FLIP
					  || orientationType == DeviceOrientationType.ACCELEROMETER_ONLY) {
				if(orientation == Orientation.OPEN) {
					return DeviceManagerUIDefines.s_deviceFlipOpen;
				} else if(orientation == Orientation.CLOSED_VERTICAL) {
					return DeviceManagerUIDefines.s_deviceVertical;
				} else if(orientation == Orientation.CLOSED_LEFT) {
					return DeviceManagerUIDefines.s_deviceFlipLeft;
				} else if(orientation == Orientation.CLOSED_RIGHT) {
					return DeviceManagerUIDefines.s_deviceFlipRight;
				} else if(orientation == Orientation.CLOSED_DOWN) {
					return DeviceManagerUIDefines.s_deviceDown;
				} else {
					throw new RuntimeException( "Programming error: unknown orientation: " + orientation );
				}
			} else {
				return DeviceManagerUIDefines.s_deviceVertical;
			}
		}

		/**
		 * Follows the same branches as retrieveIcon: under FLIP_ONLY, CLOSED_VERTICAL reads "Flip
		 * closed", and under NONE every orientation, in practice the single OPEN row, gets
		 * MSG_COMPONENT_DEFAULT_2.
		 */
		private String retrieveCaption(Orientation orientation, DeviceOrientationType orientationType) {
			if(orientationType == DeviceOrientationType.FLIP_ONLY) {
				if(orientation == Orientation.OPEN) {
					return "Flip open";
				} else {
					return "Flip closed";
				}
			} else if(orientationType == DeviceOrientationType.ACCELEROMETER_AND_FLIP
						|| orientationType == DeviceOrientationType.ACCELEROMETER_ONLY) {
				if(orientation == Orientation.OPEN) {
					return "Flip open";
				} else if(orientation == Orientation.CLOSED_VERTICAL) {
					return Messages.MSG_COMPONENT_VERTICAL;
				} else if(orientation == Orientation.CLOSED_LEFT) {
					return Messages.MSG_COMPONENT_LEFT;
				} else if(orientation == Orientation.CLOSED_RIGHT) {
					return Messages.MSG_COMPONENT_RIGHT;
				} else if(orientation == Orientation.CLOSED_DOWN) {
					return Messages.MSG_COMPONENT_DOWN;
				} else {
					throw new RuntimeException( "Programming error: unknown orientation: " + orientation );
				}
			} else {
				return Messages.MSG_COMPONENT_DEFAULT_2;
			}
		}
	}

	/**
	 * Swaps each RotationType for its caption and passes the caption to DefaultListCellRenderer,
	 * which keeps its usual selection and focus look.
	 */
	private static class RotationTypeRenderer extends DefaultListCellRenderer {
		private final static long	serialVersionUID	= 1L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			String caption;
			// Any value other than these four throws, so each new RotationType constant needs a
			// caption here too.
			if( value == RotationType.R_0 )
				caption = "No rotation";
			else if( value == RotationType.R_90 )
				caption = Messages.MSG_COMPONENT_ROTATE_CLOCKWISE;
			else if( value == RotationType.R_270 )
				caption = Messages.MSG_COMPONENT_ROTATE_COUNTERCLOCKWISE;
			else if( value == RotationType.R_180 )
				caption = "Flip image";
			else
				throw new RuntimeException( "Programming error: unknown rotation type: " + value );
			return super.getListCellRendererComponent(list, caption, index, isSelected, cellHasFocus);
		}

	}
}
