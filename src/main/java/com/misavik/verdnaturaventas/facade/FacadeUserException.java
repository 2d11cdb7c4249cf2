package com.misavik.verdnaturaventas.facade;

/**
 * An error the server reports to the user: its message is meant to be shown as it is.
 */
public class FacadeUserException extends RuntimeException {
	private String type;

	public FacadeUserException(String message, String type) {
		super(message);
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
