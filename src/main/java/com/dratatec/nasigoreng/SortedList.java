package com.dratatec.nasigoreng;

import java.util.LinkedList;

/**
 * The scene's items in draw order. sort() puts them by their feet, top of the screen first, so
 * that nearer items are drawn over farther ones; equal feet keep their order.
 */
public class SortedList<T extends PositionedItem> extends LinkedList<T> {

	public void sort() {
		sort((a, b) -> Float.compare(a.posY, b.posY));
	}
}
