package com.obdera.accmobile.wzwpractice.ui;

/**
 * The "资源" tab of the course player: the resources of the video playing (see
 * ResourceMenuFragment, whose arguments it takes).
 */
public class WzwMenuFragment<S> extends ResourceMenuFragment<S> {
}
