package com.obdera.accmobile.app.settings;

/**
 * The app's preferences under their other name: AppPreference.getInstance() is AppPreferences'.
 */
public class AppPreference extends AppPreferences {
}
