package com.obdera.baseui.indicator.view.indicator.transition;

/**
 * A TextColorTransition; setColor gives the selected colour, then the unselected one.
 */
public class ColorTransitionBuilder extends TextColorTransition {
}
