package com.obdera.accmobile.faq.reponse;

/**
 * 网页请求播放的语音
 */
public class FaqVoicePlayResponse {

    private String voice;

    public String getVoice() {
        return voice;
    }
}
