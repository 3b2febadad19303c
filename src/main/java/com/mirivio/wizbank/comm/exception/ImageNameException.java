/*
 * Checked exception that pairs an int error code with its message, both fixed in the constructor.
 */
package com.mirivio.wizbank.comm.exception;

/**
 * Thrown by ImageNameUtil when a file name has no suffix; keeps the error code beside the message.
 */
public class ImageNameException extends Exception {

	private int code;

	public ImageNameException(int code, String message) {
		super(message);
		this.code = code;
	}
}
