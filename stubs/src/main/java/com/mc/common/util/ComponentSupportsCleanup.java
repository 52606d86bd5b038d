// Stand-in for ComponentSupportsCleanup of the common library, which is not in this repo: a component that releases listeners and resources when closed.
package com.mc.common.util;

public interface ComponentSupportsCleanup {
	void cleanup();
}
