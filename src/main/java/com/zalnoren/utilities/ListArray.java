package com.zalnoren.utilities;

import java.util.ArrayList;

/**
 * The list type the parsers return and the list screens hold.
 */
public class ListArray<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

}
