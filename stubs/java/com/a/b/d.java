/*
 * Stand-in for the HTTP helper library's request status; g() is the HTTP code.
 */
package com.a.b;

public class d {
	private final int code;

	public d(int code) {
		this.code = code;
	}

	public int g() {
		return code;
	}
}
