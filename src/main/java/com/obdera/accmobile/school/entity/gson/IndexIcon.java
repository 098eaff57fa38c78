package com.obdera.accmobile.school.entity.gson;

import java.util.List;

/**
 * 面授班首页功能图标（Gson 解析）
 */
public class IndexIcon {

    private List<IconListEntity> iconList;

    public List<IconListEntity> getIconList() {
        return iconList;
    }

    public static class IconListEntity {
        private String iconName;
        private String iconUrl;
        private String iconCode;
        private String linkUrl;
        private String status;

        public String getIconName() {
            return iconName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getIconCode() {
            return iconCode;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getStatus() {
            return status;
        }
    }
}
