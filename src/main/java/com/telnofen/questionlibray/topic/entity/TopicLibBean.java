package com.telnofen.questionlibray.topic.entity;

import java.io.Serializable;

/**
 * 话题库中的一个话题（擅长领域）
 */
public class TopicLibBean implements Serializable {

    private String topicID;
    private String topicName;

    public String getTopicID() {
        return topicID;
    }

    public String getTopicName() {
        return topicName;
    }
}
