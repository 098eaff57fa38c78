package com.obdera.accmobile.app.allcatch.tracker;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

/**
 * ViewClickTracker under the name some screens use: ClickTracker.onClick(v) records the click.
 */
public class ClickTracker<S> extends ViewClickTracker<S> {
}
