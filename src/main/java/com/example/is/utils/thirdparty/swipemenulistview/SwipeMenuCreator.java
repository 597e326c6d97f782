/*
 * Callback whose implementer fills the given SwipeMenu in create.
 */
package com.example.is.utils.thirdparty.swipemenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);

}
