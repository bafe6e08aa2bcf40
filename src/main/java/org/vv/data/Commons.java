/*
 * Holds shared static state: the font-size range, the default font size, and the currently loaded
 * article list.
 */
package org.vv.data;

import java.util.ArrayList;

import org.vv.vo.SubCatelog;

public class Commons {
	public static float FONT_SIZE_MAX=33f;
	public static float FONT_SIZE_MIN=13f;
	public static float FONT_SIZE=18f;
	
	public static ArrayList<SubCatelog> list=null;//当前的分类文章列表

}
