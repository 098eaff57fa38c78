package com.obdera.accmobile.course.entity.gsonbean;

/**
 * A subject's notice from the server: code 1 when read, promptMap null when there is none.
 */
public class EdusubjectPrompt {

    private int code;
    private PromptMapBean promptMap;

    public int getCode() {
        return code;
    }

    public PromptMapBean getPromptMap() {
        return promptMap;
    }

    public static class PromptMapBean {
        private String ID;
        private String eduSubjectID;
        private double againDisplayTime;
        private String content;
        private String img;
        private String level;
        private String url;
        private long closeTime;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(String eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public double getAgainDisplayTime() {
            return againDisplayTime;
        }

        public void setAgainDisplayTime(double againDisplayTime) {
            this.againDisplayTime = againDisplayTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(long closeTime) {
            this.closeTime = closeTime;
        }
    }
}
