// Stand-in for AutoCompletion of the maker's Swing framework: completes typed text in an editable combo box from its items.
package com.mc.ui.framework.utils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class AutoCompletion {
	/** Completes after the typed key reached the editor. */
	public static void enable(final JComboBox<?> comboBox) {
		comboBox.setEditable(true);
		final JTextComponent editor = (JTextComponent)comboBox.getEditor().getEditorComponent();
		editor.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(final KeyEvent e) {
				if(Character.isISOControl(e.getKeyChar()))
					return;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						complete(comboBox, editor);
					}
				});
			}
		});
	}

	private static void complete(JComboBox<?> comboBox, JTextComponent editor) {
		String typed = editor.getText().substring(0, editor.getCaretPosition());
		if(typed.isEmpty())
			return;
		for(int i = 0; i < comboBox.getItemCount(); i++) {
			String item = String.valueOf(comboBox.getItemAt(i));
			if(item.length() > typed.length() && item.regionMatches(true, 0, typed, 0, typed.length())) {
				editor.setText(typed + item.substring(typed.length()));
				editor.select(typed.length(), item.length());
				return;
			}
		}
	}
}
