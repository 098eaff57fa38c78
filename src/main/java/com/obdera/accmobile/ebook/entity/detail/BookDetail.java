package com.obdera.accmobile.ebook.entity.detail;

import java.io.Serializable;

/**
 * Details of a book shown in a list.
 */
public class BookDetail implements Serializable {

    public static class BookExtraInfo implements Serializable {
        private int position;
        private String label;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public BookExtraInfo(int position, String label) {
            this.position = position;
            this.label = label;
        }
    }
}
