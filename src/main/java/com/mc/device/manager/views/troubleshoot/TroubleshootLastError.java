/*
 * Opening page of the troubleshooting wizard: it shows the most recent error and, when one exists,
 * its stack trace. The constructor lays out a bold heading, a message holder, a stack-trace panel
 * that starts hidden, and a hint to press Next. setLastError fills the message holder and reveals
 * the stack-trace panel only for an EnsembleUIErrorMessage that carries a trace. Inside that
 * panel, a link label toggles a scrollable read-only text area open and closed.
 */
package com.mc.device.manager.views.troubleshoot;

import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.device.manager.views.messages.EnsembleUIErrorMessage;
import com.mc.ui.framework.components.labels.LinkLabel;
import com.mc.ui.framework.ui_messages.SingleMessageHome;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.utils.ComponentUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

import org.pietschy.wizard.PanelWizardStep;

/**
 * 
 * First page of troubleshoot wizard - it displays information about the most recent error,
 * with an optional stacktrace.
 *
 */
public class TroubleshootLastError extends PanelWizardStep {

	private static final long serialVersionUID = 1L;
	private final SingleMessageHome m_errorHome;
	private final JTextArea m_stacktraceArea;
	private final JPanel m_stacktracePanel;
	
	public TroubleshootLastError(PlatformComponentType componentType, Platform platform) {
		JLabel lastErrorLabel = new JLabel("Last error:");
		ComponentUtils.makeBold(lastErrorLabel);
		JLabel helpLabel = new JLabel("Click \"Next\" to start troubleshooting");
		m_errorHome = new SingleMessageHome();
		
		m_stacktraceArea = new JTextArea();
		m_stacktraceArea.setEditable(false);
		ComponentUtils.makeWhite(m_stacktraceArea);
		// The scroll pane starts hidden, so even after the panel appears only the toggle link
		// shows until the user clicks it.
		final JScrollPane stacktracePane = new JScrollPane(m_stacktraceArea);
		stacktracePane.setVisible(false);
		ComponentUtils.removeBorder(stacktracePane);
		stacktracePane.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		
		final LinkLabel stacktraceLabel = new LinkLabel("Show error stacktrace");
	
		stacktraceLabel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The label text is read after toggling, so it always names the action the
					// next click will perform.
					stacktracePane.setVisible(!stacktracePane.isVisible());
					stacktraceLabel.setText(stacktracePane.isVisible() ? "Hide error stacktrace" : "Show error stacktrace");
		}});
		
	
		m_stacktracePanel = new JPanel(new MigLayout("fill", "0[]0", "0[]5[]0"));
		// The whole panel stays hidden until setLastError supplies a non-null stack trace.
		m_stacktracePanel.setVisible(false);
		
		m_stacktracePanel.add(stacktraceLabel, "wrap");
		m_stacktracePanel.add(stacktracePane, "gap 18, grow");
		
		
		// With hidemode 2, hidden rows collapse instead of reserving space. hmax 150 caps the
		// stack-trace panel so a long trace scrolls rather than pushing the help label down.
		setLayout(new MigLayout("fill", "11[]11", "9[]5[]7[]9push[]9"));
		add(lastErrorLabel, "hidemode 2, growx, wrap");
		add(m_errorHome, "hidemode 2, gap 18, growx, wrap");
		add(m_stacktracePanel, "hidemode 2, gap 18, growx, hmax 150, wrap");
		
		add(helpLabel, "wrap");
	
		// The page needs no input, so it is marked complete and Next is enabled immediately.
		setComplete(true);
	}
	
	
	
	/**
	 * Any ErrorMessage is shown. Only an EnsembleUIErrorMessage with a non-null trace reveals the
	 * stack-trace panel, and this method never hides the panel again once it has been shown.
	 */
	public void setLastError(ErrorMessage errorMessage) {
		m_errorHome.addMessage(errorMessage);
		if(errorMessage instanceof EnsembleUIErrorMessage) {
			EnsembleUIErrorMessage ensembleError = (EnsembleUIErrorMessage)errorMessage;
			String lastStackTrace = ensembleError.getLastStackTrace();
			if(lastStackTrace != null) {
				m_stacktraceArea.setText(lastStackTrace);
				m_stacktracePanel.setVisible(true);
			}
			
		}
	}
}
