// Stand-in for ComponentSupportsBusy of the common library, which is not in this repo: a component that can show it is busy.
package com.mc.common.util;

public interface ComponentSupportsBusy {
	boolean isBusy();

	void setBusy(boolean busy);
}
