/*
 * A single public static string-to-string map shared by all code in the process.
 */
package org.veltarel.finance.util;

import java.util.HashMap;

public class ValueCache {
	public static HashMap<String, String> CACHE = new HashMap<String, String>();
}
