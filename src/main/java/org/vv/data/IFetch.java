/*
 * Contract for one site's scraper: page count, one list page, and article text.
 */
package org.vv.data;

import java.util.ArrayList;

import org.vv.vo.Catelog;
import org.vv.vo.SubCatelog;

public interface IFetch {
	public ArrayList<SubCatelog> getSubCatelog(Catelog c,int page);
	public int loadPageSize(Catelog c);
	public String getContent(SubCatelog c);
}
