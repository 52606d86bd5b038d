// Stand-in for DockablePanel of the maker's Swing framework: shows its content either docked (inside getDockedComponent()) or undocked in a window of its own, and tells listeners of each change.
package com.mc.ui.framework.components.panels;

import com.mc.ui.framework.components.labels.LinkLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class DockablePanel {

	public interface DockStateListener {
		void dockStateChanged(boolean isDocked);
	}

	private final String m_title;
	private final JPanel m_dockedComponent = new JPanel(new BorderLayout());
	private final LinkLabel m_toggleLabel = new LinkLabel("Undock");
	private final List<DockStateListener> m_listeners = new CopyOnWriteArrayList<DockStateListener>();
	private JComponent m_content;
	private JFrame m_frame;

	public DockablePanel(String title) {
		m_title = title;
		JPanel header = new JPanel(new FlowLayout(FlowLayout.RIGHT, 7, 2));
		header.add(m_toggleLabel);
		m_toggleLabel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setDocked(!isDocked());
			}
		});
		m_dockedComponent.add(header, BorderLayout.NORTH);
	}

	/** Sets the component shown docked or in the undocked window. */
	public void setContent(JComponent content) {
		if (m_content != null && m_content.getParent() != null) {
			m_content.getParent().remove(m_content);
		}
		m_content = content;
		if (m_frame != null) {
			m_frame.getContentPane().add(content, BorderLayout.CENTER);
			m_frame.validate();
		} else {
			m_dockedComponent.add(content, BorderLayout.CENTER);
			m_dockedComponent.revalidate();
		}
	}

	/** The holder placed in the main window; it keeps a "Dock" link while the content is undocked. */
	public JComponent getDockedComponent() {
		return m_dockedComponent;
	}

	public boolean isDocked() {
		return m_frame == null;
	}

	public void setDocked(boolean docked) {
		if (docked == isDocked()) {
			return;
		}
		if (docked) {
			JFrame frame = m_frame;
			m_frame = null;
			frame.dispose();
			if (m_content != null) {
				m_dockedComponent.add(m_content, BorderLayout.CENTER);
			}
			m_toggleLabel.setText("Undock");
		} else {
			m_frame = new JFrame(m_title);
			m_frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			m_frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					setDocked(true);
				}
			});
			if (m_content != null) {
				m_frame.getContentPane().add(m_content, BorderLayout.CENTER);
			}
			m_frame.pack();
			m_frame.setLocationRelativeTo(m_dockedComponent);
			m_frame.setVisible(true);
			m_toggleLabel.setText("Dock");
		}
		m_dockedComponent.revalidate();
		m_dockedComponent.repaint();
		for (DockStateListener listener : m_listeners) {
			listener.dockStateChanged(docked);
		}
	}

	public void addDockStateListener(DockStateListener listener) {
		m_listeners.add(listener);
	}
}
