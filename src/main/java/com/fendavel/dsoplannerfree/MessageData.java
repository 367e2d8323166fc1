/*
 * Value holder that pairs a message string with an ErrorLog; toString prints both fields.
 */
package com.fendavel.dsoplannerfree;

class MessageData {
	final ObservationListActivity owner;
	String message;
	ErrorLog extra;

	public MessageData(ObservationListActivity owner, String message, ErrorLog extra) {
		super();
		this.owner = owner;
		this.message = message;
		this.extra = extra;
	}

	@Override
	public String toString() {
		return "data3 [message=" + message + ", eh=" + extra + "]";
	}
}
