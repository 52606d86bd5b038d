// Stand-in for DAUrlBuilder of the host program (the Studio): the URL builder handed to HTMLPagePanel; the stand-in leaves URLs as they are.
package com.mc.studio.utils;

import com.mc.ui.framework.Context;

public class DAUrlBuilder {

	public DAUrlBuilder(Context context) {
	}
}
