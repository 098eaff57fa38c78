/*
 * Callbacks a point-test pager calls after it dismisses itself.
 */
package com.obdera.accmobile.player.pointtest;

public interface PointTestListener
{
    void onContinue();

    void onRedo();

    void onComplete();
}
