/*
 * Holds a single shared integer code for callers to compare against.
 */
package com.example.is;

public class IsErrorConstant {
	public static final int FILE_INVALID = 401;
}
