// Stand-in for the message queue's ContentType.
package com.lc.ibps.cloud.mq.core.constants;

public enum ContentType {

	PLAIN
}
