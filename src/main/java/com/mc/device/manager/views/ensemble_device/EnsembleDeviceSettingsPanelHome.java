/*
 * Shows an Ensemble device's settings as a list of categories on the left and a card panel on the
 * right, with a title above. The constructor only lays out empty parts and shows a busy label.
 * initialize then queues a background task that posts work straight back to the event thread,
 * where four feature controllers are created, their views added as cards named after their
 * categories, and the list filled and set to its first entry. Choosing a list entry shows the card
 * of the same name and puts that name in the title. cleanup releases the key-mapping controller if
 * loading has created it.
 */
package com.mc.device.manager.views.ensemble_device;

import com.mc.common.resource.Messages;
import com.mc.common.util.ComponentSupportsCleanup;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.features.information.controllers.DeviceInformationConfigController;
import com.mc.device.manager.features.key.discovery.controllers.KeyMapDiscoveryController;
import com.mc.device.manager.features.key.patterns.controllers.DeviceInputModesController;
import com.mc.device.manager.features.orientation.controllers.DeviceOrientationConfigController;
import com.mc.ui.framework.components.lists.ListItemLabelBase;
import com.mc.ui.framework.components.panels.BusyPanel;
import com.mc.ui.framework.components.panels.SeamlessSplitPanel;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.eclipse.osgi.util.NLS;

public class EnsembleDeviceSettingsPanelHome extends BusyPanel implements ComponentSupportsCleanup {
    private static final long serialVersionUID = 1L;

    private final EnsembleDeviceController m_device;
    private final DeviceManagerContext m_context;

    /**
     * These controllers stay null until loadSettingsPanel runs on the event thread, after
     * initialize has been called.
     */
    protected DeviceInformationConfigController m_deviceInformationController;
    protected DeviceOrientationConfigController m_deviceOrientationController;
    protected DeviceInputModesController m_inputModesController;
    protected KeyMapDiscoveryController m_keyMapController;

    /**
     * Holds only SettingsPanelWrapper values, because SettingsPanelRenderer throws for any other
     * value.
     */
    private final JList m_selectorList;
    private final JPanel m_contentPanel;
    private final JLabel m_titleLabel;

    public EnsembleDeviceSettingsPanelHome( final EnsembleDeviceController device,
            final DeviceManagerContext context ) {
        m_device = device;
        m_context = context;

        m_selectorList = new JList();
        m_selectorList.setCellRenderer( new SettingsPanelRenderer() );
        // The selected value is null when the selection is cleared, and handleSettingSelected
        // ignores null.
        m_selectorList.addListSelectionListener( new ListSelectionListener() {

            @Override
            public void valueChanged( final ListSelectionEvent e ) {
                handleSettingSelected( (SettingsPanelWrapper)m_selectorList.getSelectedValue() );
            }
        } );
        final JScrollPane listWrapper = new JScrollPane( m_selectorList );
        listWrapper.setOpaque( true );
        listWrapper.setBackground( Color.white );
        ComponentUtils.removeBorder( listWrapper );
        listWrapper.setBorder( BorderFactory.createMatteBorder( 0, 0, 0, 1, Color.lightGray ) );

        // Cards are keyed by category name, the same string shown in the list and in the title.
        m_contentPanel = new JPanel( new CardLayout() );
        m_contentPanel.setBorder( BorderFactory.createMatteBorder( 0, 1, 0, 0, Color.lightGray ) );

        final JSplitPane mainSplit = new SeamlessSplitPanel();
        mainSplit.setBorder( BorderFactory.createLineBorder( Color.lightGray ) );
        // The category list starts 100 pixels wide.
        mainSplit.setDividerLocation( 100 );
        mainSplit.setLeftComponent( listWrapper );
        mainSplit.setRightComponent( m_contentPanel );

        m_titleLabel = new JLabel( "Device Settings" );
        ComponentUtils.makeBig( m_titleLabel );
        ComponentUtils.makeBold( m_titleLabel );
        ComponentUtils.makeWhite( this );

        // Uses 9-pixel insets on both sides and 11-pixel gaps above, between and below the title
        // row and the split row.
        this.setLayout( new MigLayout( "fill", "9[left]9", "11[]11[]11" ) );
        this.add( m_titleLabel, "wrap" );
        this.add( mainSplit, "grow" );

        // The panel stays busy until initialize has run and loading has finished on the event
        // thread.
        setBusyLabel( Messages.MSG_COMPONENT_LOADING_2 );
        setBusy( true );
    }

    public void initialize() {
        // The background task only posts work to the event thread, because Swing components must
        // be built there.
        m_context.getBackgroundTaskManager().executeTask( "", new Runnable() {

            @Override
            public void run() {
                // The views are built and shown on the event thread. setBusy(false) runs only
                // after loadSettingsPanel returns normally.
                SwingUtilities.invokeLater( new Runnable() {

                    @Override
                    public void run() {
                        loadSettingsPanel();
                        setBusy( false );
                    }
                } );
            }
        } );
    }

    @Override
    public void cleanup() {
        // The null check covers cleanup before loading has run; only the key-mapping controller is
        // released.
        if ( m_keyMapController != null ) {
            m_keyMapController.cleanup();
        }
    }

    private void handleSettingSelected( final SettingsPanelWrapper selectedValue ) {
        if ( selectedValue != null ) {
            final CardLayout cardLayout = (CardLayout)m_contentPanel.getLayout();
            // Works because each card was added under its wrapper's panel name in
            // addAllSettingPanels.
            cardLayout.show( m_contentPanel, selectedValue.m_panelName );
            // For example, choosing "Orientation" sets the title to "Device Settings:
            // Orientation".
            m_titleLabel.setText( NLS.bind( "Device Settings: {0}", selectedValue.m_panelName ) );
        }
    }

    private void loadSettingsPanel() {
        // All four controllers must exist before createSettingPanels, which calls getView on each
        // of them.
        m_keyMapController = new KeyMapDiscoveryController( m_device.getModel(), m_context );
        m_deviceInformationController = new DeviceInformationConfigController( m_device, m_context );
        m_deviceOrientationController = new DeviceOrientationConfigController( m_device, m_context );
        m_inputModesController = DeviceInputModesController.create( m_device, m_context );
        final List<SettingsPanelWrapper> settingsPanels = createSettingPanels();
        addAllSettingPanels( settingsPanels, m_contentPanel );
        m_selectorList.setListData( settingsPanels.toArray() );
        // Selecting index 0 fires the listener only if the selection changes; the explicit call
        // below shows the first card and its title either way.
        m_selectorList.setSelectedIndex( 0 );
        handleSettingSelected( settingsPanels.get( 0 ) );
    }

    private List<SettingsPanelWrapper> createSettingPanels() {
        // The order of the adds sets the order of the list, so index 0, the default choice, is
        // "Information".
        final List<SettingsPanelWrapper> result = new ArrayList<SettingsPanelWrapper>( 5 );
        result.add( new SettingsPanelWrapper( "Information", m_deviceInformationController.getView() ) );
        result.add( new SettingsPanelWrapper( "Orientation", m_deviceOrientationController.getView() ) );
        result.add( new SettingsPanelWrapper( "Key Patterns", m_inputModesController.getView() ) );
        result.add( new SettingsPanelWrapper( "Key Mappings", m_keyMapController.getView() ) );
        return result;
    }

    private void addAllSettingPanels( final List<SettingsPanelWrapper> settingsPanels,
            final JPanel contentPanel ) {
        for ( final SettingsPanelWrapper wrapper : settingsPanels ) {
            contentPanel.add( wrapper.m_panel, wrapper.m_panelName );
        }
    }

    /**
     * Pairs a category name with its view; the renderer reads the name, so no toString is needed.
     */
    private static class SettingsPanelWrapper {

        private final String m_panelName;
        private final JComponent m_panel;

        private SettingsPanelWrapper( final String panelName, final JComponent panel ) {
            m_panelName = panelName;
            m_panel = panel;
        }
    }

    private static class SettingsPanelRenderer extends ListItemLabelBase implements ListCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent( final JList list,
                final Object value,
                final int index,
                final boolean isSelected,
                final boolean cellHasFocus ) {
            // Any value that is not a wrapper, null included, throws instead of rendering.
            if ( value instanceof SettingsPanelWrapper == false ) {
                throw new IllegalArgumentException( "Value is not a settings panel: " + value );
            }
            final SettingsPanelWrapper panel = (SettingsPanelWrapper)value;
            // Styling depends on the list's enabled state as well as on selection.
            setSelected( isSelected, list.isEnabled() );
            setText( panel.m_panelName );
            // One renderer instance is shared, so every cell is painted with this label after its
            // text is set.
            return this;
        }
    }
}
