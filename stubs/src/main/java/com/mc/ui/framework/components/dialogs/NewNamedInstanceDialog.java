// Stand-in for NewNamedInstanceDialog of the maker's Swing framework: asks for a name, refusing invalid and already used ones.
package com.mc.ui.framework.components.dialogs;

import com.mc.ui.framework.Context;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class NewNamedInstanceDialog extends EditInstanceDialog {
	private static final long serialVersionUID = 1L;

	private final Context m_context;
	private final JLabel m_nameLabel = new JLabel("Name:");
	private final JTextField m_nameField = new JTextField(25);
	private Collection<String> m_knownNames = new ArrayList<String>();
	private String m_initialName;

	public NewNamedInstanceDialog(String title, Context context) {
		super(title, true, context.getMainFrame());
		m_context = context;
		m_contentPanel.setLayout(new MigLayout("fillx", "11[right]5[grow, fill]11", "11[]11"));
		m_contentPanel.add(m_nameLabel);
		m_contentPanel.add(m_nameField);
	}

	/** Returns the error text, or null for a valid name. */
	protected String validateName(String name) {
		return name.isEmpty() ? "Please specify a name." : null;
	}

	@Override
	protected void okPressed() {
		String name = getSelectedName();
		String error = validateName(name);
		if(error == null && !name.equals(m_initialName) && m_knownNames.contains(name))
			error = "\"" + name + "\" is already in use. Please choose another name.";
		if(error != null)
			addMessage(new ErrorMessage(error, null, m_context));
		else
			super.okPressed();
	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		m_nameField.requestFocusInWindow();
		m_nameField.selectAll();
	}

	public void setNameLabelText(String text) {
		m_nameLabel.setText(text);
	}

	public void setNameFieldText(String text) {
		m_nameField.setText(text);
		m_initialName = text;
	}

	public void setKnownNames(Collection<String> knownNames) {
		m_knownNames = new ArrayList<String>(knownNames);
	}

	public void setOkButtonText(String text) {
		m_okButton.setText(text);
	}

	public String getSelectedName() {
		return m_nameField.getText().trim();
	}
}
