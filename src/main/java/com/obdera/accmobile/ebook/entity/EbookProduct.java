package com.obdera.accmobile.ebook.entity;

import com.obdera.accmobile.course.entity.CourseItem;
import java.io.Serializable;
import java.util.List;

/**
 * A paper book's detail page: the book itself, the combination offer, courses, the e-book edition and reviews.
 */
public class EbookProduct implements Serializable {
    private int isBuy;
    private String sevenDaysUrl;
    private String freightExplain;
    private String freightUrl;
    private List<CombinationItem> combinationList;
    private List<BookSku> productList;
    private List<CourseItem> courseList;
    private EbookInfo ebookInfo;
    private List<EvaluationItem> evaluationList;

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getSevenDaysUrl() {
        return sevenDaysUrl;
    }

    public void setSevenDaysUrl(String sevenDaysUrl) {
        this.sevenDaysUrl = sevenDaysUrl;
    }

    public String getFreightExplain() {
        return freightExplain;
    }

    public void setFreightExplain(String freightExplain) {
        this.freightExplain = freightExplain;
    }

    public String getFreightUrl() {
        return freightUrl;
    }

    public void setFreightUrl(String freightUrl) {
        this.freightUrl = freightUrl;
    }

    public List<CombinationItem> getCombinationList() {
        return combinationList;
    }

    public void setCombinationList(List<CombinationItem> combinationList) {
        this.combinationList = combinationList;
    }

    public List<BookSku> getProductList() {
        return productList;
    }

    public void setProductList(List<BookSku> productList) {
        this.productList = productList;
    }

    public List<CourseItem> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseItem> courseList) {
        this.courseList = courseList;
    }

    public EbookInfo getEbookInfo() {
        return ebookInfo;
    }

    public void setEbookInfo(EbookInfo ebookInfo) {
        this.ebookInfo = ebookInfo;
    }

    public List<EvaluationItem> getEvaluationList() {
        return evaluationList;
    }

    public void setEvaluationList(List<EvaluationItem> evaluationList) {
        this.evaluationList = evaluationList;
    }

    public static class BookSku implements Serializable {
        private int productId;
        private int subjectId;
        private String title;
        private String coverUrl;
        private int price;
        private int originalPrice;
        private int sellNum;
        private int reserveState;
        private String privilege;
        private String introduction;
        private String catalog;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getSellNum() {
            return sellNum;
        }

        public void setSellNum(int sellNum) {
            this.sellNum = sellNum;
        }

        public int getReserveState() {
            return reserveState;
        }

        public void setReserveState(int reserveState) {
            this.reserveState = reserveState;
        }

        public String getPrivilege() {
            return privilege;
        }

        public void setPrivilege(String privilege) {
            this.privilege = privilege;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getCatalog() {
            return catalog;
        }

        public void setCatalog(String catalog) {
            this.catalog = catalog;
        }
    }

    public static class CombinationItem implements Serializable {
        private int productId;
        private String title;
        private String coverUrl;
        private int price;
        private boolean selected;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class EbookInfo implements Serializable {
        private int ebookId;
        private String title;

        public int getEbookId() {
            return ebookId;
        }

        public void setEbookId(int ebookId) {
            this.ebookId = ebookId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class EvaluationItem implements Serializable {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
