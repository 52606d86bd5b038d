// Stand-in for IntegerTextField of the maker's Swing framework: a text field that accepts only an integer (digits, optionally a leading minus).
package com.mc.ui.framework.components.text_inputs;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class IntegerTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	/** Starts with the given value; negative numbers are allowed. */
	public IntegerTextField(int value) {
		this(true, 9);
		setIntegerValue(value);
	}

	/** Starts empty. */
	public IntegerTextField(boolean allowNegative) {
		this(allowNegative, 9);
	}

	protected IntegerTextField(boolean allowNegative, int maxDigits) {
		final String pattern = (allowNegative ? "-?" : "") + "\\d{0," + maxDigits + "}";
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException {
				replace(fb, offset, 0, text, attrs);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
				String current = fb.getDocument().getText(0, fb.getDocument().getLength());
				String result = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
				if (result.matches(pattern)) {
					fb.replace(offset, length, text, attrs);
				}
			}
		});
	}

	/** The value shown, or 0 when the field is empty or holds only a sign. */
	public int intValue() {
		try {
			return Integer.parseInt(getText());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setIntegerValue(int value) {
		setText(Integer.toString(value));
	}
}
