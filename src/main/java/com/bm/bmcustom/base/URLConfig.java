/*
 * Process-wide mutable settings: the server root, read once at class load, and the current request
 * time in whole seconds.
 */
package com.bm.bmcustom.base;

public class URLConfig {

	/**
	 * 服务器根地址，以"/"结尾；系统属性 shop.server 可改指向
	 */
	public static String BASEADDRESS = System.getProperty("shop.server",
			"http://localhost:8765/");

	/**
	 * 请求时间(秒)，OKHttpRequest每次请求后刷新
	 */
	public static String CurrentTime = String.valueOf(System
			.currentTimeMillis() / 1000);
}
