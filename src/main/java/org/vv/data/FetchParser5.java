/*
 * Implements the same scraper contract for a second site layout. List entries come from
 * div.listbox, and the page count comes from the ul.pagelist on page 1. An article body is the
 * element with id zt, with its twgg and art_bottom blocks removed. Failed fetches give null or -1,
 * as in the sibling parser.
 */
package org.vv.data;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.vv.vo.Catelog;
import org.vv.vo.SubCatelog;

public class FetchParser5 implements IFetch {

	@Override
	public ArrayList<SubCatelog> getSubCatelog(Catelog c, int page) {
		ArrayList<SubCatelog> list = new ArrayList<SubCatelog>();
		// The page URL is built as base URL + page + ".html", the same scheme loadPageSize uses
		// with page 1.
		String url = c.getUrl() + page + ".html";
		Document doc = null;
		try {
			doc = Jsoup.connect(url).userAgent("Mozilla").timeout(8000).get();
			if (doc == null) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Element ul = doc.select("div.listbox").first();
		Elements lis = ul.select("li");
		for (Element li : lis) {
			int start = 0;
			// If the first anchor's href has no ".html", the second anchor is used. The title
			// comes from the chosen anchor, and the description is always empty.
			String link = li.select("a").get(start).attr("href");
			if (link.lastIndexOf(".html") == -1) {
				// first link is not an article page, use the second one
				start = 1;
				link = li.select("a").get(start).attr("href");
			}
			String title = li.select("a").get(start).text();
			String tags = li.select("p").first().text();
			list.add(new SubCatelog(link, title, tags, ""));
		}
		return list;
	}

	@Override
	public int loadPageSize(Catelog c) {
		int result = -1;
		String url = c.getUrl() + "1.html";
		Document doc = null;
		try {
			doc = Jsoup.connect(url).userAgent("Mozilla").timeout(8000).get();
			if (doc == null) {
				return result;
			}
		} catch (IOException e) {
			return result;
		}
		Element pager = doc.select("ul.pagelist").first();
		Elements lis = pager.select("li");
		// the pager list holds 5 items that are not page numbers
		result = lis.size()-5;
		// The count never drops below 1; for example, 7 li items give 2 pages and 4 items give 1.
		if(result<=0){
			result = 1;
		}
		return result;
	}

	@Override
	public String getContent(SubCatelog c) {
		String result = null;
		Document doc = null;
		try {
			doc = Jsoup.connect(c.getNextUrl()).userAgent("Mozilla").timeout(8000).get();
			if (doc == null) {
				return result;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}
		Element content = doc.getElementById("zt");
		// twgg
		Element twgg = content.getElementById("twgg");
		// Both blocks are taken out of the tree before it is serialized, so their text never
		// reaches the cleanup regexes.
		twgg.remove();

		// art_bottom
		Element ad = content.select("div.art_bottom").first();
		ad.remove();

		// style
		Elements styles = content.select("style");
		for (Element e : styles) {
			e.remove();
		}

		// p
		Elements ps = content.select("p");
		for (Element e : ps) {
			if (e.hasAttr("class")) {
				e.remove();
			}
		}
		// strip all tags except br and p, then clean up the remaining text
		String str = content.toString().replaceAll("</?(?!br|/?p)[^>]*>", "").replaceAll("\n", "").replaceAll("千纸鹤情感网www.qqzzhh.com", "")
				.replaceAll("&#[0-9][0-9][0-9][0-9][0-9];", "").replaceAll("a href='.*&gt;", "").replaceAll("&nbsp;", "").replaceAll(" ", "")
				.replaceAll("</p><p></p><p>", "</p><p>").replaceAll("<p>", "<p>　　");
		// Unlike FetchParser4, the leading full-width space is added only when the marker is
		// found.
		if(str.indexOf("下一篇")!=-1){
			result = "　" + str.substring(0, str.indexOf("下一篇"));
		}else{
			result = str;
		}
		return result;
	}

}
