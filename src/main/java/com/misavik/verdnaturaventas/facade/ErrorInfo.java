package com.misavik.verdnaturaventas.facade;

/**
 * A user error as the server describes it in the reason phrase of a 555 reply.
 */
public class ErrorInfo {
	private String Message = "";
	private String Type = "";

	public String getMessage() {
		return Message;
	}

	public String getType() {
		return Type;
	}
}
