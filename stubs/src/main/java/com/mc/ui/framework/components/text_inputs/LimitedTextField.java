// Stand-in for LimitedTextField of the maker's Swing framework: a text field that never holds more than a given number of characters (typed, pasted or set).
package com.mc.ui.framework.components.text_inputs;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class LimitedTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public LimitedTextField(final int maxLength) {
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException {
				replace(fb, offset, 0, text, attrs);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
				int room = maxLength - (fb.getDocument().getLength() - length);
				if (text != null && text.length() > room) {
					text = text.substring(0, Math.max(0, room));
				}
				fb.replace(offset, length, text, attrs);
			}
		});
	}
}
