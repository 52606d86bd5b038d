// Stand-in for ComponentSupportsReadOnly of the common library, which is not in this repo: a component that can be made read-only.
package com.mc.common.util;

public interface ComponentSupportsReadOnly {
	void setReadOnly(boolean readOnly);

	boolean isReadOnly();
}
