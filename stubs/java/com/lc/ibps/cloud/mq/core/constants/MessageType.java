// Stand-in for the message queue's MessageType.
package com.lc.ibps.cloud.mq.core.constants;

public enum MessageType {

	INNER("inner");

	private final String value;

	MessageType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
