// Stand-in for TextUtils of the maker's Swing framework: wraps plain text into HTML lines of a given pixel width.
package com.mc.ui.framework.utils;

import java.awt.FontMetrics;

import javax.swing.JLabel;

public class TextUtils {
	public static String wrapText(String text, int width, FontMetrics metrics) {
		StringBuilder result = new StringBuilder("<html>");
		StringBuilder line = new StringBuilder();
		for(String word : (text != null ? text : "").split(" ")) {
			if(line.length() > 0 && metrics.stringWidth(line + " " + word) > width) {
				result.append(line).append("<br>");
				line.setLength(0);
			}
			if(line.length() > 0)
				line.append(' ');
			line.append(word);
		}
		return result.append(line).append("</html>").toString();
	}

	public static String wrapLabelText(JLabel label, String text, int width) {
		return wrapText(text, width, label.getFontMetrics(label.getFont()));
	}
}
