// Stand-in for SwipeCommandParser of the common library, which is not in this repo: writes a swipe as a key-pattern command.
package com.mc.common.util.line;

import java.awt.Point;

public class SwipeCommandParser {
	/**
	 * A swipe from one point to another in the given number of equal steps over duration ms, e.g.
	 * "[SWIPE 0,0;5,5;10,10 100]" for (0,0) to (10,10) in 2 steps over 100 ms.
	 */
	public static String createFullSwipeString(Point from, Point to, int steps, long duration) {
		int count = Math.max(1, steps);
		StringBuilder result = new StringBuilder("[SWIPE ");
		for(int i = 0; i <= count; i++) {
			if(i > 0)
				result.append(';');
			result.append(Math.round(from.x + (to.x - from.x) * (double) i / count)).append(',')
					.append(Math.round(from.y + (to.y - from.y) * (double) i / count));
		}
		return result.append(' ').append(Math.max(0, duration)).append(']').toString();
	}
}
