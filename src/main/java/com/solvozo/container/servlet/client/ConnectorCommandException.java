/*
 * Exception for a connector command failure, carrying a message, an optional cause and optional
 * response details; every constructor funnels into the three-argument one, passing null for what
 * it omits.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.NestedException;

public class ConnectorCommandException extends NestedException {

	/**
	 * Null unless given to a ResponseInfo constructor, so getResponseInfo callers must handle
	 * null.
	 */
	private final ResponseInfo responseInfo;
	
  public ConnectorCommandException(String message) {
    this(message, null, null);
  }

  public ConnectorCommandException(String message, Throwable cause) {
    this(message, null, cause);
  }

	public ConnectorCommandException(String message, ResponseInfo responseInfo) {
		this(message, responseInfo, null);
	}
	
	public ConnectorCommandException(String message, ResponseInfo responseInfo, Throwable cause) {
		super(message, cause);
		this.responseInfo = responseInfo;
	}

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

}
