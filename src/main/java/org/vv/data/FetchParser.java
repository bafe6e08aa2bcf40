/*
 * Scrapes one site's category listings, page counts and article bodies with Jsoup, for the entries
 * in CatelogLoader.getCatelog1. Each method makes one blocking GET request with an 8-second
 * timeout. On an IOException, getContent and getSubCatelog return null and loadPageSize returns
 * -1. getContent turns the article block into simplified paragraph HTML that is cut off before the
 * next-article link.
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

public class FetchParser implements IFetch {

	@Override
	public String getContent(SubCatelog subCatelog) {
		String ret="";
		// The URL is passed to Jsoup unchanged, so it must already be absolute.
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
		// Style blocks and classed paragraphs are removed before the element is serialised, so
		// their text does not reach the regex chain below.
		Element element=doc.select("div.article-article").first();
		for(Element e:element.select("style")){
			e.remove();
		}
		for(Element e: element.select("p")){
			if(e.hasAttr("class")){
				e.remove();
			}
		}
		// Keeps only tags whose name starts with br or p. It then drops newlines, five-digit
		// numeric entities, &nbsp; and spaces, collapses one empty paragraph, and indents each
		// paragraph with two full-width spaces.
		ret=element.toString().replaceAll("</?(?!br|/?p)[^>]*>","").replaceAll("\n","").replaceAll("千纸鹤情感网www.qqzzhh.com","")
				.replaceAll("&#[0-9][0-9][0-9][0-9][0-9];", "")
				.replaceAll("a href='.*&gt;", "")
				.replaceAll("&nbsp;", "")
				.replaceAll(" ", "")
				.replaceAll("</p><p></p><p>", "</p><p>")
				.replaceAll("<p>","<p>　　");
		
System.out.println(ret);
		// Cuts the text at the first "下一篇"; without that marker the whole text stays.
		ret="　"+ret.substring(0, ret.indexOf("下一篇")!=-1 ? ret.indexOf("下一篇") : ret.length());
		return ret;
	}

	@Override
	public ArrayList<SubCatelog> getSubCatelog(Catelog catelog, int page) {
		ArrayList<SubCatelog> alFetch=null;
		Document doc=null;
		alFetch=new ArrayList<SubCatelog>();
		String url=catelog.getUrl();
		// Page 1 uses the base URL as it is, and any later page appends the number and ".html".
		// For example, page 4 becomes the base followed by "4.html". A page of 0 or below is
		// treated like page 1.
		if(page>1){
			url=url+page+".html";
		}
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
		Element top=doc.select("div.list-main").first();
		Elements ul=null;
		String link="";
		String title="";
		String date="";
		String desc="";
		// Each li must contain an a, a span and a p. From them the code takes the link, the title,
		// the date and the description, in list order.
		ul=top.select("li");
		for(Element li:ul){
			link=li.select("a").first().attr("href");
			title=li.select("a").first().text();
			date=li.select("span").first().text();
			desc=li.select("p").first().text();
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
			return max;
		}
		// The second-to-last link in the pages block is read as the page count. For example, with
		// links "1 2 3 … 12 next", the value is 12.
		Element eMaxpage=doc.getElementById("pages");
		Elements es=eMaxpage.select("a");
		max=Integer.parseInt(es.get(es.size()- 2).text());
		return max;
	}

}
