package com.obdera.accmobile.taxrule.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 结果排序方式，id 即接口的 orderType
 */
public class SortEntity {

    private int id;
    private String name;

    public SortEntity() {
    }

    public SortEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SortEntity> getSortOptions() {
        List<SortEntity> options = new ArrayList<>();
        options.add(new SortEntity(0, "时间倒序"));
        options.add(new SortEntity(1, "时间正序"));
        options.add(new SortEntity(2, "相关度"));
        return options;
    }
}
