/*
 * Error message panel that replaces the inherited text display with a read-only HTML label. It
 * rebuilds the layout around the inherited icon, close button and action label, and keeps the
 * label's colours in step with the panel's own.
 */
package com.mc.device.manager.views.messages;

import com.mc.ui.framework.components.labels.ReadOnlyHTMLLabel;
import com.mc.ui.framework.ui_messages.panels.ErrorMessagePanel;

import java.awt.Color;

import net.miginfocom.swing.MigLayout;

public class EnsembleUIErrorMessagePanel extends ErrorMessagePanel
{
	private static final long serialVersionUID = 1L;

	protected final ReadOnlyHTMLLabel m_messageArea = new ReadOnlyHTMLLabel();

	public EnsembleUIErrorMessagePanel(EnsembleUIErrorMessage errorMessage)
	{
		super(errorMessage);
		
		m_messageArea.setText(errorMessage.getMessage());
		m_messageArea.setFont(getFont());

		// The superclass's own layout is cleared first, so only the components added below remain.
		removeAll();
		setLayout(new MigLayout("fillx", "0[left]5[left]11[right]0", "0[]0[]0"));

		add(m_iconLabel, "hidemode 3, aligny top"); // hide the cell if component not visible
		add(m_messageArea, "growx, hidemode 2");
		add(m_closeButton, "hidemode 2, wrap");
		add(m_actionLabel, "align left, hidemode 2"); // zero size when invisible, gaps kept
		
		setText(errorMessage.getMessage());
		setAction(errorMessage.getAction());
	}
	
	/**
	 * The null check covers calls made while the superclass constructor runs, before this class's
	 * field initializer has set m_messageArea.
	 */
	@Override
	public void setBackground(Color bg)
	{
		super.setBackground(bg);
		
		if(m_messageArea != null)
			{ m_messageArea.setBackground(bg); }
	}

	@Override
	public void setForeground(Color fg)
	{
		super.setForeground(fg);

		if(m_messageArea != null)
			{ m_messageArea.setForeground(fg); }
	}
}
