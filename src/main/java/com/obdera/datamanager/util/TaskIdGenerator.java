package com.obdera.datamanager.util;

import java.util.UUID;

/**
 * Unique ids for sync tasks, so the server can tell a repeated upload.
 */
public class TaskIdGenerator {

    public String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
