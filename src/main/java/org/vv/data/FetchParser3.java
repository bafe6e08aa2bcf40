/*
 * Scrapes a third site using the blocking 8-second Jsoup request in each method, returning null or
 * -1 on an IOException. Listing pages are addressed as the base plus "/page/" and the number. Item
 * descriptions come from the link's title attribute rather than from the page body. getContent
 * returns only the article's paragraph elements, with images removed.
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

public class FetchParser3 implements IFetch {

	@Override
	public String getContent(SubCatelog subCatelog) {
		String ret="";
		
		String url=subCatelog.getNextUrl();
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
		Element ele=doc.getElementById("article-cnt");
		// Only the paragraphs are kept. Text outside a p tag in the article block is dropped.
		Elements pp=ele.select("p");
		for(Element e:pp.select("img")){
			e.remove();
		}

		
		ret=pp.toString();
		
		return ret;
	}

	@Override
	public ArrayList<SubCatelog> getSubCatelog(Catelog catelog, int page) {
		ArrayList<SubCatelog> alFetch=null;
		Document doc=null;
		alFetch=new ArrayList<SubCatelog>();
		// For example, page 2 of a base ending in "/lovers/" becomes ".../lovers//page/2". The URL
		// is printed to standard output before the request is made.
		String url=catelog.getUrl()+"/page/"+page;
		System.out.println(url);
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
		Element top=doc.select("ul.list").first();
		String link="";
		String title="";
		String date="";
		String desc="";
		
		for(Element li:top.select("li")){
			link=li.select("a").first().attr("href");
			title=li.select("a").first().text();
				
			date=li.select("span.date").first().text();
			// The description is read from the same anchor's title attribute, so it is empty when
			// the attribute is missing.
			desc=li.select("a").first().attr("title");
			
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
					.connect(catelog.getUrl())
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
		
		// A page without a pagination list counts as a single page.
		if(doc.select("ul.pagination").first()==null){
			max=1;
		}else{
		// Three of the pager's li items are taken not to be page numbers. For example, 8 items
		// give a count of 5.
		max=doc.select("ul.pagination").first().select("li").size()-3;
		}
		return max;
	}

}
