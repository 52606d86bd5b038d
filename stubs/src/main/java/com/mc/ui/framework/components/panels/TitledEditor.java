// Stand-in for TitledEditor of the maker's Swing framework: a panel with a title row (icon and bold title) above a content component.
package com.mc.ui.framework.components.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TitledEditor extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel m_titleLabel = new JLabel();
	private JComponent m_content;

	public TitledEditor() {
		super(new BorderLayout());
		m_titleLabel.setFont(m_titleLabel.getFont().deriveFont(Font.BOLD, m_titleLabel.getFont().getSize2D() + 3f));
		m_titleLabel.setIconTextGap(7);
		m_titleLabel.setOpaque(true);
		m_titleLabel.setBackground(Color.white);
		m_titleLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray),
				BorderFactory.createEmptyBorder(7, 9, 7, 9)));
		add(m_titleLabel, BorderLayout.NORTH);
	}

	public void setTitle(String title) {
		m_titleLabel.setText(title);
	}

	public void setTitleIcon(Icon icon) {
		m_titleLabel.setIcon(icon);
	}

	public void setContentPanel(JComponent content) {
		if (m_content != null) {
			remove(m_content);
		}
		m_content = content;
		if (content != null) {
			add(content, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}
}
