package com.obdera.accmobile.app.base.entity.gsonbean;

/**
 * A placeholder row for list screens under construction: shown instead of server data when a
 * screen runs on sample data, and what the generic parser makes of an answer it has no type for.
 */
public class TempEntity {
}
