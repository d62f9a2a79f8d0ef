// Stand-in for the message queue producer: keeps and logs every message sent, in an outbox.
package com.lc.ibps.cloud.message.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageQueueProductorUtil {

	private static final Logger logger = LoggerFactory.getLogger(MessageQueueProductorUtil.class);

	/**
	 * A sent message and the thread that sent it.
	 */
	public static class Message {

		public final String type;
		public final List<String> receivers;
		public final String subject;
		public final String content;
		public final String thread = Thread.currentThread().getName();

		Message(String type, List<String> receivers, String subject, String content) {
			this.type = type;
			this.receivers = receivers;
			this.subject = subject;
			this.content = content;
		}
	}

	private static final List<Message> OUTBOX = new CopyOnWriteArrayList<>();

	public static void send(String senderId, String senderName, String type, List<String> receivers, List<String> groups, String subject, String content,
			String contentType, List<String> attachments, Map<String, Object> vars) {
		logger.info("Message from {} to {} ({}): {}", senderName, receivers, type, subject);
		OUTBOX.add(new Message(type, receivers, subject, content));
	}

	/**
	 * The producer keeps no per-thread state here.
	 */
	public static void removeIgnoreException() {
	}

	public static List<Message> getOutbox() {
		return OUTBOX;
	}
}
