/*
 * Scrapes one site's catalog pages and articles with Jsoup. loadPageSize reads the page count from
 * the catalog's base URL, and getSubCatelog turns one numbered list page into SubCatelog entries.
 * getContent downloads a SubCatelog's getNextUrl and reduces the article to paragraph and
 * line-break markup. Each call opens its own connection, and no state is shared between calls.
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

public class FetchParser4 implements IFetch {

	@Override
	public ArrayList<SubCatelog> getSubCatelog(Catelog c, int page) {
		ArrayList<SubCatelog> list = new ArrayList<SubCatelog>();
		// The page number is appended straight to the base URL, so the base must end where the
		// number goes; page 3 gives base + "3.html".
		String url = c.getUrl() + page + ".html";
		Document doc = null;
		try {
			// Jsoup fetches and parses in one call with an 8000 ms timeout. An IOException is
			// caught and turned into a null return, so callers must check for null.
			doc = Jsoup.connect(url).userAgent("Mozilla").timeout(8000).get();
			if (doc == null) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Element div = doc.select("ul.content").first();
		Elements lis = div.select("li");
		for (Element li : lis) {
			// The constructor order is link, title, tags, description, while the reads here come
			// in a different order.
			String link = li.select("a").first().attr("href");
			String title = li.select("h4").first().text();
			String description = li.select("span").first().text();
			String tags = li.select("p").first().text();
			list.add(new SubCatelog(link, title, tags, description));
		}
		return list;
	}

	@Override
	public int loadPageSize(Catelog c) {
		// -1 marks a failed fetch; CatelogActivity checks for it and then keeps its old count.
		int result = -1;
		Document doc = null;
		try {
			doc = Jsoup.connect(c.getUrl()).userAgent("Mozilla").timeout(8000).get();
			if (doc == null) {
				return result;
			}
		} catch (IOException e) {
			return result;
		}
		Element div = doc.getElementById("pages");
		Elements as = div.select("a");
		// the second to last link holds the last page number
		result = Integer.parseInt(as.get(as.size() - 2).text());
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
		// Style blocks and any p with a class attribute are removed from the tree before
		// serializing, so the regex pass never sees them.
		Element content = doc.select("div.article-article").first();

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
		System.out.println(str);
		// Keeps only the text before the first "下一篇", or all of it when the marker is missing,
		// and prepends a full-width space.
		result = "　" + str.substring(0, str.indexOf("下一篇") != -1 ? str.indexOf("下一篇") : str.length());
		return result;
	}

}
