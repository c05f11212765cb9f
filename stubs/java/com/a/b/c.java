/*
 * Stand-in for the HTTP helper library's callback: a(url, result, status) runs on the main thread
 * once a request is done.
 */
package com.a.b;

public class c {
	public void a(String url, Object result, d status) {
	}
}
