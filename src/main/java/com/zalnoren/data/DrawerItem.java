package com.zalnoren.data;

import android.support.v4.app.Fragment;

/**
 * One drawer row. It shows a fragment, opens a url, or (with neither) names a sport.
 */
public class DrawerItem {

	private String title;
	private int icon;
	private float iconRotation;
	private Fragment fragment;
	private String url;

	public DrawerItem(String title, int icon, float rotation, Fragment fragment) {
		this(title, icon);
		this.iconRotation = rotation;
		this.fragment = fragment;
	}

	public DrawerItem(String title, int icon, float rotation, String url) {
		this(title, icon);
		this.iconRotation = rotation;
		this.url = url;
	}

	public DrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * @return the string resource of the icon glyph
	 */
	public int getIcon() {
		return icon;
	}

	public float getIconRotation() {
		return iconRotation;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public String getUrl() {
		return url;
	}

}
