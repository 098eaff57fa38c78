package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 实体的基类：可序列化，以便在 Intent 中传递
 */
public class BaseEntity implements Serializable {
}
