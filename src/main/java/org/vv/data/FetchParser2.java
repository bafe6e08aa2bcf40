/*
 * Scrapes a second site for getCatelog's first ten entries, using the same blocking 8-second Jsoup
 * request in each method. Listing pages are always addressed as the base plus the page number and
 * ".html", including page 1. getContent returns only the paragraph HTML of the article, with
 * styles, links and classed paragraphs removed, or null if the request fails.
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

public class FetchParser2 implements IFetch {

	@Override
	public String getContent(SubCatelog subCatelog) {
		String ret="";
		
		String url=subCatelog.getNextUrl();
		// Article links may be relative. "/a/1.html" gets the host prefixed directly, and
		// "a/1.html" gets the host followed by a slash.
		if(!url.startsWith("http")){
			if(url.startsWith("/")){
				url="http://www.jpww8.com"+url;
			}else{
				url="http://www.jpww8.com/"+url;
			}
		}
		Document doc=null ;
		try {
			doc = Jsoup
					.connect(url)
					.userAgent("Mozilla") // 设置 User-Agent 
	                .timeout(8000)        // 设置连接超时时间
	                .get();
			if(doc==null){
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Element content=doc.select("div.content").first();
		Elements ps=null;
		for(Element e:content.select("style")){
			e.remove();
		}
		for(Element a:content.select("a")){
			a.remove();
		}
		ps=content.select("p");
		for(Element e: ps){
			if(e.hasAttr("class")){
				e.remove();
			}
		}
		// Selected again, since removed paragraphs stay in ps.
		ret=content.select("p").toString();
		
		return ret;
	}

	@Override
	public ArrayList<SubCatelog> getSubCatelog(Catelog catelog, int page) {
		ArrayList<SubCatelog> alFetch=null;
		Document doc=null;
		alFetch=new ArrayList<SubCatelog>();
		try {
			// Page 1 is also requested with the suffix, so the request is the base followed by
			// "1.html".
			doc = Jsoup
					.connect(catelog.getUrl()+page+".html")
					.userAgent("Mozilla") // 设置 User-Agent 
	                .timeout(8000)        // 设置连接超时时间
	                .get();
			if(doc==null){
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Element ul=doc.select("ul.e2").first();
		String link="";
		String title="";
		String date="";
		String desc="";
		
		for(Element li:ul.select("li")){
			// Both values are reset on each pass, so an item with fewer than two links gets an
			// empty link and an empty title instead of the previous item's values.
			link="";
			title="";
			if(li.select("a").size()>1){
				link=li.select("a").get(1).attr("href");
				title=li.select("a").get(1).text();
			}
			
			desc=li.select("p.intro").first().text();
			
			// The date is never filled in by this parser, so it is always an empty string.
			alFetch.add(new SubCatelog(link,title,desc,date));
		}
		return alFetch;
	}

	@Override
	public int loadPageSize(Catelog catelog) {
		int max=-1;
		Document doc=null;
		try {
			doc = Jsoup
					.connect(catelog.getUrl()+"1.html")
					.userAgent("Mozilla") // 设置 User-Agent 
	                .timeout(8000)        // 设置连接超时时间
	                .get();
			if(doc==null){
				return max;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return max;
		}
		Element cur=doc.select("ul.pagelist").first();
		Elements es=cur.select("option");
		// The page count equals the number of option elements in the pager, so a pager with 7
		// options gives 7.
		max=es.size();
		return max;
	}

}
