// Stand-in for LimitedIntegerField of the maker's Swing framework: an integer field bounded by a minimum and a maximum (from a digit count), with a default for empty input.
package com.mc.ui.framework.components.text_inputs;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class LimitedIntegerField extends IntegerTextField {
	private static final long serialVersionUID = 1L;

	private final int m_min;
	private final int m_max;
	private final int m_default;

	private LimitedIntegerField(int min, int maxDigits, int defaultValue) {
		super(min < 0, maxDigits);
		m_min = min;
		m_max = (int) Math.min(Integer.MAX_VALUE, (long) Math.pow(10, maxDigits) - 1);
		m_default = defaultValue;
		setIntegerValue(defaultValue);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				setIntegerValue(intValue());
			}
		});
	}

	/** The value clamped to [min, max]; the default when the field is empty. */
	@Override
	public int intValue() {
		try {
			return Math.max(m_min, Math.min(m_max, Integer.parseInt(getText())));
		} catch (NumberFormatException e) {
			return m_default;
		}
	}

	public static class Builder {
		private int m_min = 0;
		private int m_maxDigits = 9;
		private int m_default = 0;

		public Builder withMin(int min) {
			m_min = min;
			return this;
		}

		/** The maximum is the largest number with this many digits, e.g. 4 gives 9999. */
		public Builder withMaxFromLen(int digits) {
			m_maxDigits = digits;
			return this;
		}

		public Builder withDefault(int value) {
			m_default = value;
			return this;
		}

		public LimitedIntegerField build() {
			return new LimitedIntegerField(m_min, m_maxDigits, m_default);
		}
	}
}
