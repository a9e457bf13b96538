/*
 * Gives each thread its own empty HashMap on that thread's first get().
 */
package com.sohu.ting.http;

import java.util.HashMap;

final class MapThreadLocal extends ThreadLocal {

	@Override
	protected final Object initialValue() {
		return new HashMap<Object, Object>();
	}

}
