/*
 * Supplies the fixed set of content categories the app can browse, each built from an int id, a
 * base list URL, a drawable icon, a display title and the IFetch class that knows how to scrape
 * that site. getCatelog mixes entries from three sites and routes each to FetchParser2,
 * FetchParser3 or FetchParser5. getCatelog1 lists a single site, and every one of its entries is
 * handled by FetchParser. The base URL is not a full page address: the parser attached to an entry
 * appends the page part in its own way, so a URL and its parser class must be changed together.
 * Nothing is cached, so each call does only in-memory work and makes no network request.
 */
package org.vv.data;

import java.util.ArrayList;

import org.vv.loveletter.R;
import org.vv.vo.Catelog;

public class CatelogLoader {
	/**
	 * Builds a new list on every call, so a caller may sort or trim its copy without affecting
	 * later calls.
	 */
	public ArrayList<Catelog> getCatelog(){
		ArrayList<Catelog> alUrl=new ArrayList<Catelog>();
		// The bases in this group end in an underscore because FetchParser2 appends the page
		// number and ".html" to them. For example, page 3 of the first entry is read from the base
		// followed by "3.html".
		alUrl.add(new Catelog(1,"http://www.jpww8.com/love/qingshudaquan/list_14_",R.drawable.c_1,"情书美文",FetchParser2.class));
		alUrl.add(new Catelog(2,"http://www.jpww8.com/love/aiqinggushi/list_12_",R.drawable.c_2,"爱情故事",FetchParser2.class));
		alUrl.add(new Catelog(3,"http://www.jpww8.com/love/qingganwenzhang/list_13_",R.drawable.c_3,"情感天地",FetchParser2.class));
		alUrl.add(new Catelog(4,"http://www.jpww8.com/family/list_2_",R.drawable.c_4,"感人亲情",FetchParser2.class));
		alUrl.add(new Catelog(5,"http://www.jpww8.com/friendship/list_3_",R.drawable.c_5,"感人友情",FetchParser2.class));
		alUrl.add(new Catelog(6,"http://www.jpww8.com/success/list_4_",R.drawable.c_6,"励志文章",FetchParser2.class));
		alUrl.add(new Catelog(7,"http://www.jpww8.com/philosophy/list_5_",R.drawable.c_7,"人生哲理",FetchParser2.class));
		alUrl.add(new Catelog(8,"http://www.jpww8.com/joke/list_6_",R.drawable.c_8,"开心一刻",FetchParser2.class));
		alUrl.add(new Catelog(9,"http://www.jpww8.com/mood/list_8_",R.drawable.c_9,"心情日记",FetchParser2.class));
		alUrl.add(new Catelog(10,"http://www.jpww8.com/life/list_7_",R.drawable.c_10,"随笔美文",FetchParser2.class));
		// These bases end in a slash and go to FetchParser3, which appends "/page/" and the
		// number. A trailing slash therefore gives a doubled slash before "page".
		alUrl.add(new Catelog(11,"http://www.xiaoniu520.com/category/love-letter/lovers/",R.drawable.c_11,"情侣情书",FetchParser3.class));
		// Ids 12 and 15 are not used in this list, so ids are not positions and must not be used
		// as indexes into it.
		alUrl.add(new Catelog(13,"http://www.xiaoniu520.com/category/love-letter/classic/",R.drawable.c_13,"经典情书",FetchParser3.class));
		alUrl.add(new Catelog(14,"http://www.xiaoniu520.com/category/love-letter/skills/",R.drawable.c_14,"情书技巧",FetchParser3.class));
		alUrl.add(new Catelog(16,"http://www.xiaoniu520.com/category/love-poems/modern/",R.drawable.c_16,"现代情诗",FetchParser3.class));
		alUrl.add(new Catelog(17,"http://www.xiaoniu520.com/category/i-will/story/",R.drawable.c_17,"爱情故事",FetchParser3.class));
		alUrl.add(new Catelog(18,"http://www.xiaoniu520.com/category/i-will/mydiary/",R.drawable.c_18,"爱情日志",FetchParser3.class));
		alUrl.add(new Catelog(19,"http://www.xiaoniu520.com/category/i-will/love-true-meaning/",R.drawable.c_19,"爱情真谛",FetchParser3.class));
		// Unlike the other entries for this site, this base has no trailing slash, so FetchParser3
		// joins it as ".../everyday/page/N".
		alUrl.add(new Catelog(20,"http://www.xiaoniu520.com/category/lovesayings/everyday",R.drawable.c_20,"每日情话",FetchParser3.class));
		
		// Ids 44 to 49 are above every id in getCatelog1, while ids 1 to 20 in this method overlap
		// that list. The icons c_1 to c_6 are reused here, so two entries can share an icon even
		// though their ids differ.
		alUrl.add(new Catelog(44,"http://www.jj59.com/qinggan-log/list_40_",R.drawable.c_1,"情感日志",FetchParser5.class));
		alUrl.add(new Catelog(45,"http://www.jj59.com/qingganmeiwen/list_41_",R.drawable.c_2,"情感日记",FetchParser5.class));
		alUrl.add(new Catelog(46,"http://www.jj59.com/shanggan-log/list_47_",R.drawable.c_3,"伤感日志",FetchParser5.class));
		alUrl.add(new Catelog(47,"http://www.jj59.com/29/list_60_",R.drawable.c_4,"非主流日志",FetchParser5.class));
		alUrl.add(new Catelog(48,"http://www.jj59.com/aiqingriji/list_83_",R.drawable.c_5,"爱情日记",FetchParser5.class));
		alUrl.add(new Catelog(49,"http://www.jj59.com/xinqingriji/list_55_",R.drawable.c_6,"心情日记",FetchParser5.class));
		
		
		// The list holds 24 entries in insertion order, and that order is the order the entries
		// appear in.
		return alUrl;
	}
	/**
	 * A second catalogue with ids 1 to 43 and no gaps. Its ids overlap getCatelog's ids 1 to 20,
	 * so an id only identifies an entry within the list it came from.
	 */
	public ArrayList<Catelog> getCatelog1(){
		ArrayList<Catelog> alUrl=new ArrayList<Catelog>();
		// All bases here end in a slash, because FetchParser loads the base as it is for page 1.
		// For a later page it appends the number and ".html", so page 2 becomes the base followed
		// by "2.html".
		alUrl.add(new Catelog(1,"http://www.qqzzhh.com/qingshudaquan/shangganqingshu/",R.drawable.c_1,"伤感情书",FetchParser.class));
		alUrl.add(new Catelog(2,"http://www.qqzzhh.com/qingshudaquan/biaobai/",R.drawable.c_2,"表白情书",FetchParser.class));
		alUrl.add(new Catelog(3,"http://www.qqzzhh.com/qingshudaquan/anlian/",R.drawable.c_3,"暗恋情书",FetchParser.class));
		alUrl.add(new Catelog(4,"http://www.qqzzhh.com/qingshudaquan/jiqiao/",R.drawable.c_4,"情书技巧",FetchParser.class));
		alUrl.add(new Catelog(5,"http://www.qqzzhh.com/qingshisanwen/jingdianqingshi/",R.drawable.c_5,"经典情诗",FetchParser.class));
		alUrl.add(new Catelog(6,"http://www.qqzzhh.com/aiqingwenzhang/jingdianwenzhang/",R.drawable.c_6,"经典文章",FetchParser.class));
		alUrl.add(new Catelog(7,"http://www.qqzzhh.com/aiqingwenzhang/aiqinggushi/",R.drawable.c_7,"爱情故事",FetchParser.class));
		alUrl.add(new Catelog(8,"http://www.qqzzhh.com/aiqingwenzhang/xinqingsuibi/",R.drawable.c_8,"心情随笔",FetchParser.class));
		alUrl.add(new Catelog(9,"http://www.qqzzhh.com/aiqingwenzhang/zhenqingbiaobai/",R.drawable.c_9,"真情表白",FetchParser.class));
		alUrl.add(new Catelog(10,"http://www.qqzzhh.com/aiqingwenzhang/qinggankoushu/",R.drawable.c_10,"情感口述",FetchParser.class));
		alUrl.add(new Catelog(11,"http://www.qqzzhh.com/qingganwenzhang/qinggantiandi/",R.drawable.c_11,"情感天地",FetchParser.class));
		alUrl.add(new Catelog(12,"http://www.qqzzhh.com/qingganwenzhang/xinqingwenzhang/",R.drawable.c_12,"心情文章",FetchParser.class));
		alUrl.add(new Catelog(13,"http://www.qqzzhh.com/qingganwenzhang/shangganwenzhang/",R.drawable.c_13,"伤感文章",FetchParser.class));
		alUrl.add(new Catelog(14,"http://www.qqzzhh.com/qingganwenzhang/jingdianqinggan/",R.drawable.c_14,"经典情感",FetchParser.class));
		alUrl.add(new Catelog(15,"http://www.qqzzhh.com/qingganwenzhang/shilianwenzhang/",R.drawable.c_15,"失恋文章",FetchParser.class));
		alUrl.add(new Catelog(16,"http://www.qqzzhh.com/qingganwenzhang/meiwengushi/",R.drawable.c_16,"美文赏析",FetchParser.class));
		alUrl.add(new Catelog(17,"http://www.qqzzhh.com/shangganriji/shangxinriji/",R.drawable.c_17,"伤心日记",FetchParser.class));
		alUrl.add(new Catelog(18,"http://www.qqzzhh.com/shangganriji/aiqingriji/",R.drawable.c_18,"爱情日记",FetchParser.class));
		alUrl.add(new Catelog(19,"http://www.qqzzhh.com/shangganriji/xinqingriji/",R.drawable.c_19,"心情日记",FetchParser.class));
		alUrl.add(new Catelog(20,"http://www.qqzzhh.com/shangganriji/shenghuoriji/",R.drawable.c_20,"生活日记",FetchParser.class));
		alUrl.add(new Catelog(21,"http://www.qqzzhh.com/shangganwenzhang/ganrenaiqing/",R.drawable.c_21,"感人爱情",FetchParser.class));
		alUrl.add(new Catelog(22,"http://www.qqzzhh.com/shangganwenzhang/ganrenqinqing/",R.drawable.c_22,"感人亲情",FetchParser.class));
		alUrl.add(new Catelog(23,"http://www.qqzzhh.com/shangganwenzhang/ganrenyouqing/",R.drawable.c_23,"感人友情",FetchParser.class));
		alUrl.add(new Catelog(24,"http://www.qqzzhh.com/shangganwenzhang/ganrenshenghuo/",R.drawable.c_24,"感人生活",FetchParser.class));
		alUrl.add(new Catelog(25,"http://www.qqzzhh.com/wangluowenzhang/wangluoaiqing/",R.drawable.c_25,"网络爱情",FetchParser.class));
		alUrl.add(new Catelog(26,"http://www.qqzzhh.com/wangluowenzhang/wangluoxinqing/",R.drawable.c_26,"网络日记",FetchParser.class));
		alUrl.add(new Catelog(27,"http://www.qqzzhh.com/wangluowenzhang/wangluoqingyuan/",R.drawable.c_27,"网络情缘",FetchParser.class));
		alUrl.add(new Catelog(28,"http://www.qqzzhh.com/lianaijiqiao/lianaibidu/",R.drawable.c_28,"恋爱必读",FetchParser.class));
		alUrl.add(new Catelog(29,"http://www.qqzzhh.com/lianaijiqiao/lianaibaodain/",R.drawable.c_29,"恋爱宝典",FetchParser.class));
		alUrl.add(new Catelog(30,"http://www.qqzzhh.com/qingshisanwen/aiqingsanwen/",R.drawable.c_30,"爱情散文",FetchParser.class));
		alUrl.add(new Catelog(31,"http://www.qqzzhh.com/gushirensheng/renshengganwu/",R.drawable.c_31,"人生感悟",FetchParser.class));
		alUrl.add(new Catelog(32,"http://www.qqzzhh.com/gushirensheng/minjiangushi/",R.drawable.c_32,"民间故事",FetchParser.class));
		alUrl.add(new Catelog(33,"http://www.qqzzhh.com/gushirensheng/zheligushi/",R.drawable.c_33,"哲理文章",FetchParser.class));
		// From here on, the bases sit one directory level higher than the earlier ones. They are
		// still paged by FetchParser in the same way.
		alUrl.add(new Catelog(34,"http://www.qqzzhh.com/mingrenmingyan/",R.drawable.c_34,"名人名言",FetchParser.class));
		alUrl.add(new Catelog(35,"http://www.qqzzhh.com/lizhiwenzhang/",R.drawable.c_35,"励志文章",FetchParser.class));
		alUrl.add(new Catelog(36,"http://www.qqzzhh.com/lizhigushi/",R.drawable.c_36,"励志故事",FetchParser.class));
		alUrl.add(new Catelog(37,"http://www.qqzzhh.com/lizhiyanjiang/",R.drawable.c_37,"励志演讲",FetchParser.class));
		alUrl.add(new Catelog(38,"http://www.qqzzhh.com/lizhidianying/",R.drawable.c_38,"励志电影",FetchParser.class));
		alUrl.add(new Catelog(39,"http://www.qqzzhh.com/lizhidianshiju/",R.drawable.c_39,"励志电视剧",FetchParser.class));
		alUrl.add(new Catelog(40,"http://www.qqzzhh.com/lizhigequ/",R.drawable.c_40,"励志歌曲",FetchParser.class));
		alUrl.add(new Catelog(41,"http://www.qqzzhh.com/renshengganwu/",R.drawable.c_41,"人生感悟",FetchParser.class));
		alUrl.add(new Catelog(42,"http://www.qqzzhh.com/jingdianyulu/",R.drawable.c_42,"经典语录",FetchParser.class));
		alUrl.add(new Catelog(43,"http://www.qqzzhh.com/jingdiantaici/",R.drawable.c_43,"经典台词",FetchParser.class));
		
		// Returns 43 entries, each bound to FetchParser.
		return alUrl;
	}
}
