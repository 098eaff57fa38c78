package com.obdera.framework.net.api;

import java.util.Map;

/**
 * A server interface a request is built from.
 */
public interface ApiType {

    String name();

    Map<String, String> getParams();
}
