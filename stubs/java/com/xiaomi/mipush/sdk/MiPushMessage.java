// Stand-in for the Xiaomi push SDK (not served): a delivered message.
package com.xiaomi.mipush.sdk;

/**
 * Unlike the Xiaomi SDK's MiPushMessage, there are no getters for title or description; they show
 * only in toString.
 */
public class MiPushMessage {

    private final String messageId;
    private final String title;
    private final String description;
    private final String content;
    private final String topic;
    private final String alias;

    public MiPushMessage(String messageId, String title, String description, String content, String topic,
                         String alias) {
        this.messageId = messageId;
        this.title = title;
        this.description = description;
        this.content = content;
        this.topic = topic;
        this.alias = alias;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        return "MiPushMessage[messageId=" + messageId + ", title=" + title + ", description=" + description
                + ", content=" + content + ", topic=" + topic + ", alias=" + alias + "]";
    }
}
