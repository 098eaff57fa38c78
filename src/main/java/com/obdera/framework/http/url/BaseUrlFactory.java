package com.obdera.framework.http.url;

import com.obdera.framework.util.ConfigManager;

import java.util.Properties;

/**
 * Base of the URL factories: the server addresses and keys of the properties asset.
 */
public class BaseUrlFactory {

    protected Properties properties = ConfigManager.getInstance().getProperties();
}
