package com.obdera.framework.http.params;

import com.obdera.framework.util.ConfigManager;

import java.util.Properties;

/**
 * Base of the modules' URL helpers: the server addresses and keys of the properties asset.
 */
public class BaseRequestHelper {

    protected Properties properties = ConfigManager.getInstance().getProperties();
}
