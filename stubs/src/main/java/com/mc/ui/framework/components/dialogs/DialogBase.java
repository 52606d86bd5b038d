// Stand-in for DialogBase of the maker's Swing framework: a dialog that shows without blocking its (background) caller and lets it wait for OK or Cancel.
package com.mc.ui.framework.components.dialogs;

import com.mc.ui.framework.Context;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXBusyLabel;

public class DialogBase extends JDialog {
	private static final long serialVersionUID = 1L;

	protected final JButton m_okButton = new JButton("OK");
	protected final JButton m_cancelButton = new JButton("Cancel");
	private final JLabel m_captionLabel = new JLabel();
	private final JPanel m_captionPanel = new JPanel(new MigLayout("fillx, insets 11", "[grow]"));
	private final JXBusyLabel m_busyLabel = new JXBusyLabel();
	private final CountDownLatch m_disposeRequested = new CountDownLatch(1);
	private volatile boolean m_okClicked;
	private volatile boolean m_disposeOnOK = true;
	private SecondaryLoop m_waitLoop;

	public DialogBase(Window owner, String title, boolean modal) {
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelPressed();
			}

			@Override
			public void windowOpened(WindowEvent e) {
				requestFocus();
			}
		});
		m_okButton.addActionListener(e -> okPressed());
		m_cancelButton.addActionListener(e -> cancelPressed());
		ComponentUtils.makeBold(m_captionLabel);
		ComponentUtils.makeWhite(m_captionPanel);
		m_captionPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray));
		m_captionPanel.add(m_captionLabel, "growx");
		m_captionPanel.setVisible(false);
		m_busyLabel.setVisible(false);
	}

	/** The main frame of the default context, if there is one. */
	protected static Frame defaultOwner() {
		Context context = Context.getDefaultContext();
		return context != null ? context.getMainFrame() : null;
	}

	/** Caption on top, the content, then the busy label and the buttons (none: no button row). */
	protected void layoutDialog(JComponent content, JButton... buttons) {
		Container pane = getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(m_captionPanel, BorderLayout.NORTH);
		pane.add(content, BorderLayout.CENTER);
		if(buttons.length > 0) {
			JPanel buttonPanel = new JPanel(new MigLayout("fillx, insets 7 11 11 11", "[]push[]"));
			buttonPanel.add(m_busyLabel);
			for(JButton button : buttons)
				buttonPanel.add(button, "sg buttons, wmin 80, split");
			pane.add(buttonPanel, BorderLayout.SOUTH);
			getRootPane().setDefaultButton(buttons[0]);
		}
	}

	public void setCaption(String caption) {
		m_captionLabel.setText(caption);
		updateCaptionVisibility();
	}

	public void setIcon(Icon icon) {
		m_captionLabel.setIcon(icon);
		updateCaptionVisibility();
	}

	private void updateCaptionVisibility() {
		String caption = m_captionLabel.getText();
		m_captionPanel.setVisible((caption != null && !caption.isEmpty()) || m_captionLabel.getIcon() != null);
	}

	public void setDisposeOnOK(boolean disposeOnOK) {
		m_disposeOnOK = disposeOnOK;
	}

	/** Shows the dialog on the EDT and returns at once, even for a modal dialog. */
	public void showDialog() {
		SwingUtilities.invokeLater(() -> {
			pack();
			setLocationRelativeTo(getOwner());
			setVisible(true);
		});
	}

	/** Blocks until OK or Cancel (on the EDT it keeps events flowing); true when OK was chosen. */
	public boolean waitUntilDisposeRequested() throws InterruptedException {
		if(SwingUtilities.isEventDispatchThread()) {
			if(m_disposeRequested.getCount() > 0) {
				m_waitLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
				m_waitLoop.enter();
			}
		} else
			m_disposeRequested.await();
		return m_okClicked;
	}

	public boolean isOkClicked() {
		return m_okClicked;
	}

	/** Hides and disposes the dialog; anyone still waiting is released. */
	public void hideDialog() {
		UIThreadUtils.runInUIThread(() -> {
			setVisible(false);
			dispose();
			releaseWaiters();
		});
	}

	public void setBusy(final boolean busy) {
		UIThreadUtils.runInUIThread(() -> {
			m_busyLabel.setVisible(busy);
			m_busyLabel.setBusy(busy);
			m_okButton.setEnabled(!busy);
			m_cancelButton.setEnabled(!busy);
		});
	}

	public void setBusyLabel(final String text) {
		UIThreadUtils.runInUIThread(() -> m_busyLabel.setText(text));
	}

	protected void okPressed() {
		requestDispose(true);
	}

	protected void cancelPressed() {
		requestDispose(false);
	}

	/** With setDisposeOnOK(false), OK leaves the dialog up (buttons disabled) until hideDialog(). */
	protected void requestDispose(final boolean ok) {
		UIThreadUtils.runInUIThread(() -> {
			if(m_disposeRequested.getCount() == 0)
				return;
			m_okClicked = ok;
			if(ok && !m_disposeOnOK) {
				m_okButton.setEnabled(false);
				m_cancelButton.setEnabled(false);
				releaseWaiters();
			} else
				hideDialog();
		});
	}

	private void releaseWaiters() {
		m_disposeRequested.countDown();
		if(m_waitLoop != null)
			m_waitLoop.exit();
	}
}
