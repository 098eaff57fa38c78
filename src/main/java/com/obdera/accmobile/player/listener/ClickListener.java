/*
 * Callback carrying a single int index for each click.
 */
package com.obdera.accmobile.player.listener;

/**
 * 点击接口，接受一个int型参数，可表示任何你想表示的意思
 *
 */
public interface ClickListener
{
	public void onClick(int index);
}
