package com.obdera.framework.network.request.encoder;

import java.util.Map;

/**
 * Rewrites the form of a POST before it is sent (signing, encrypting).
 */
public interface BodyEncoder<T> {

    Map<String, String> encode(Map<String, String> form);
}
