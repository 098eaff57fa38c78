package com.obdera.accmobile.ebook.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * The free books' categories.
 */
public class ClassifyResult implements Serializable {
    private int code;
    private List<ClassifyItem> classifyList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ClassifyItem> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<ClassifyItem> classifyList) {
        this.classifyList = classifyList;
    }

    public static class ClassifyItem implements Serializable {
        private int typeId;
        private String typeName;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
