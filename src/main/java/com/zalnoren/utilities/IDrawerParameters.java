package com.zalnoren.utilities;

import com.zalnoren.data.DrawerItem;

/**
 * An activity whose drawer entries DrawerManager hands back when tapped.
 */
public interface IDrawerParameters {
	void menuClick(DrawerItem item);
}
