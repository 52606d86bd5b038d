// Stand-in for CommonUIDefines of the maker's Swing framework: shared icons (a blank 32x32 placeholder for the error icon).
package com.mc.ui.framework;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class CommonUIDefines {

	public static final Icon s_errorIcon32 = new ImageIcon(UIDefines.image("error_32"));
}
