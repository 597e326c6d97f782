/*
 * Base adapter for swipe-menu lists; every position allows swiping unless overridden.
 */
package com.example.is.utils.thirdparty.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position){
		return true;
	}
	
}
