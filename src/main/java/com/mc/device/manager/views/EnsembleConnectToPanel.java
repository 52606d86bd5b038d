package com.mc.device.manager.views;

import com.mc.common.resource.Messages;
import com.mc.common.util.ComponentSupportsBusy;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.ui.framework.utils.AutoCompletion;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXBusyLabel;

public class EnsembleConnectToPanel extends JPanel implements ComponentSupportsBusy {

	//-------------------------------------------------------------------------
	// Members
	//-------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;

	private final DeviceManagerContext m_context;

	private final JButton m_connectToButton;

	private final JXBusyLabel m_busyLabel;

	private final JComboBox m_smartphoneLocation;

	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	public EnsembleConnectToPanel(DeviceManagerContext context) {
		if (context == null) {
			throw new IllegalArgumentException("No context specified");
		}

		//-- Remember the context.
		m_context = context;

		m_connectToButton = new JButton(Messages.MSG_COMPONENT_CONNECT);
		m_connectToButton.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						handleConnectTo();
					}
				}								
		);

		m_busyLabel = new JXBusyLabel();
		// Starts hidden; setBusy is what shows and hides it.
		m_busyLabel.setVisible(false);
		m_busyLabel.setText("Connecting...");

		JLabel connectTo = new JLabel("Connect to a smartphone server");
		ComponentUtils.makeBold(connectTo);

		JLabel serverLocation = new JLabel("Server location:");

		m_smartphoneLocation = new JComboBox();
		//-- Default to the local machine. The combo is made editable first: an uneditable one
		//-- ignores an item it does not list.
		m_smartphoneLocation.setEditable(true);
		// Because the combo is editable, this text shows in its editor even though the item list
		// is empty.
		m_smartphoneLocation.setSelectedItem("127.0.0.1");
		//-- Add auto-complete to the combo.
		AutoCompletion.enable(m_smartphoneLocation);

		// Has three rows: the bold title, the location row and the busy label, with 10 px and 15
		// px gaps between them.
		JPanel mainPanel = new JPanel(new MigLayout("fill", "0[]0", "0[]10[]15[]0"));

		mainPanel.add(connectTo, "wrap");
		// The "split" keywords keep the location label, combo and button in one cell, and the
		// "wrap" after the button ends that row.
		mainPanel.add(serverLocation, "gap 30, split");
		// The combo is never narrower than 350 px.
		mainPanel.add(m_smartphoneLocation, "gap 4, wmin 350, split");
		mainPanel.add(m_connectToButton, "gap 7, wmin button, wrap");
		mainPanel.add(m_busyLabel, "align center");

		//-- Build the main layout.
		setLayout(new MigLayout("fill", "0[center]0", "30[]push"));
		add(mainPanel);
	}

	//-------------------------------------------------------------------------
	// Implementation of ComponentSupportsBusy interface
	//-------------------------------------------------------------------------

	@Override
	public boolean isBusy() {
		return m_busyLabel.isBusy();
	}

	@Override
	public void setBusy(boolean isBusy) {
		// Disables the button and the combo while busy, so the location cannot be edited or sent
		// again until setBusy(false) is called.
		m_busyLabel.setBusy(isBusy);
		m_busyLabel.setVisible(isBusy);
		m_connectToButton.setEnabled(isBusy == false);
		m_smartphoneLocation.setEnabled(isBusy == false);
	}

	//-------------------------------------------------------------------------
	// Methods
	//-------------------------------------------------------------------------

	private void handleConnectTo() {
		setBusy(true);		

	}

}
