/*
 * Nests one permission-name string in a permission class, so callers can refer to it by name.
 */
package com.example.is;

public final class Manifest {

	public static final class permission {

		public static final String xinfengis = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.example.xinfengis";

	}

}
