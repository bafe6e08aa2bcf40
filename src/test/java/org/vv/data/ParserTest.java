/*
 * Checks each page parser against the pages the Sites test server gives, which startSites starts
 * once for the class. Most tests look up a category by id in a CatelogLoader table and build its
 * IFetch by reflection from the class the Catelog names. They then check the page count, the items
 * of pages 1 and 2, and the cleaned article text. The last test runs every parser on pages that
 * are not there.
 */
package org.vv.data;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.vv.loveletter.Sites;
import org.vv.vo.Catelog;
import org.vv.vo.SubCatelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each IFetch on the site server's pages, through the categories of CatelogLoader that use it.
 */
public class ParserTest {

	@BeforeClass
	public static void startSites() throws Exception {
		Sites.start();
	}

	/**
	 * CatelogTest also uses this lookup. When no category matches, it fails the test with an
	 * AssertionError that names the id.
	 */
	public static Catelog catelog(ArrayList<Catelog> list, int id) {
		for (Catelog c : list) {
			if (c.getId() == id) {
				return c;
			}
		}
		throw new AssertionError("no category " + id);
	}

	static IFetch fetch(Catelog c) throws Exception {
		// Class.newInstance needs a public no-argument constructor on each parser class.
		return (IFetch) c.getIFetch().newInstance();
	}

	static void assertItem(SubCatelog sc, String link, String title, String intro, String date) {
		assertEquals(link, sc.getNextUrl());
		assertEquals(title, sc.getTitle());
		assertEquals(intro, sc.getIntro());
		assertEquals(date, sc.getDate());
	}

	@Test
	public void fetchParser2ReadsJpww8() throws Exception {
		Catelog c = catelog(new CatelogLoader().getCatelog(), 1);
		IFetch f = fetch(c);
		// This category has two list pages: three items on page 1 and two on page 2. Its items
		// carry no date.
		assertEquals(2, f.loadPageSize(c));
		ArrayList<SubCatelog> page1 = f.getSubCatelog(c, 1);
		assertEquals(3, page1.size());
		assertItem(page1.get(0), "/love/qingshudaquan/101.html", "写给远方的你", "隔着千山万水，我把想念写进信里。", "");
		assertEquals(2, f.getSubCatelog(c, 2).size());
		// a relative link is completed; styles, links and paragraphs with a class are dropped
		assertEquals("<p>亲爱的，今天的风很轻，我又想起了你。</p>\n<p>不论相隔多远，我的心一直在你身边。</p>",
				f.getContent(page1.get(0)));
	}

	@Test
	public void fetchParser3ReadsXiaoniu520() throws Exception {
		Catelog c = catelog(new CatelogLoader().getCatelog(), 11);
		IFetch f = fetch(c);
		assertEquals(2, f.loadPageSize(c));
		ArrayList<SubCatelog> page1 = f.getSubCatelog(c, 1);
		assertEquals(2, page1.size());
		// Here the link comes back absolute and the items carry dates.
		assertItem(page1.get(1), "http://www.xiaoniu520.com/letters/202.html", "想和你看海", "海风里有你的笑声。", "2013-04-03");
		assertEquals(1, f.getSubCatelog(c, 2).size());
		assertEquals("<p>写下这封信的时候，我的手一直在发抖。</p>\n<p>我喜欢你，很久很久了。</p>", f.getContent(page1.get(0)));
	}

	@Test
	public void fetchParser5ReadsJj59() throws Exception {
		Catelog c = catelog(new CatelogLoader().getCatelog(), 44);
		IFetch f = fetch(c);
		assertEquals(2, f.loadPageSize(c));
		ArrayList<SubCatelog> page1 = f.getSubCatelog(c, 1);
		assertEquals(2, page1.size());
		assertItem(page1.get(0), "http://www.jj59.com/qinggan-log/301.html", "一个人的周末", "安静的午后，一杯茶，一本书。", "");
		assertEquals(1, f.getSubCatelog(c, 2).size());
		// no "下一篇" on this site: the whole text stays
		assertEquals("<p>　　周末的午后，阳光洒在窗台上。</p><p>　　一个人也可以过得很好。</p>", f.getContent(page1.get(0)));
	}

	@Test
	public void fetchParserReadsQqzzhhOfTheSecondTable() throws Exception {
		// The id is looked up in getCatelog1, not getCatelog.
		Catelog c = catelog(new CatelogLoader().getCatelog1(), 2);
		IFetch f = fetch(c);
		assertEquals(2, f.loadPageSize(c));
		ArrayList<SubCatelog> page1 = f.getSubCatelog(c, 1);
		assertEquals(2, page1.size());
		assertItem(page1.get(0), "http://www.qqzzhh.com/qingshudaquan/biaobai/401.html", "鼓起勇气对你说", "这句话，我藏在心里很久了。", "2014-02-14");
		assertEquals("只想和你在一起", f.getSubCatelog(c, 2).get(0).getTitle());
		String text = f.getContent(page1.get(0));
		// The text keeps a leading full-width space before its first paragraph. Beyond that start,
		// the check only requires that the next-article marker and the site name are cut away.
		assertTrue(text, text.startsWith("　<p>　　我想了很久，还是决定告诉你。</p>"));
		assertFalse(text, text.contains("下一篇") || text.contains("qqzzhh"));
	}

	@Test
	public void fetchParser4ReadsPagesInItsShape() throws Exception {
		// A made-up host under fp4.test checks FetchParser4 on its page shape without going
		// through a real category.
		Catelog c = new Catelog(1, "http://fp4.test/list/", 0, "test", FetchParser4.class);
		IFetch f = fetch(c);
		assertEquals(2, f.loadPageSize(c));
		ArrayList<SubCatelog> page1 = f.getSubCatelog(c, 1);
		assertEquals(2, page1.size());
		// the tags stand as the intro and the description as the date
		assertItem(page1.get(0), "http://fp4.test/list/501.html", "星空下的告白", "告白", "那晚的星星很亮。");
		// The expected text ends inside an open paragraph, where it was cut at the next-article
		// marker, and the cut is kept as it is.
		assertEquals("　<p>　　那晚的星星很亮，我对你说了喜欢。</p><p>　　", f.getContent(page1.get(0)));
	}

	@Test
	public void aTextWithoutTheNextMarkerIsKeptWhole() throws Exception {
		SubCatelog last = new SubCatelog("http://fp4.test/list/502.html", "", "", "");
		assertEquals("　<p>　　青春走了，回忆还在。</p>", new FetchParser4().getContent(last));
		// FetchParser and FetchParser4 give the same whole text for this page.
		assertEquals("　<p>　　青春走了，回忆还在。</p>", new FetchParser().getContent(last));
	}

	@Test
	public void aPageThatIsNotThereGivesNullOrMinusOne() throws Exception {
		SubCatelog missing = new SubCatelog("http://www.jj59.com/none.html", "", "", "");
		// Every parser class is run against missing pages on the same host.
		Class[] parsers = { FetchParser.class, FetchParser2.class, FetchParser3.class, FetchParser4.class, FetchParser5.class };
		for (Class p : parsers) {
			Catelog c = new Catelog(1, "http://www.jj59.com/none/", 0, "none", p);
			IFetch f = fetch(c);
			// The parser's class name is the assertion message, so a failure names the parser. A
			// count of -1 and a null list or text stand for a page that could not be read.
			assertEquals(p.getName(), -1, f.loadPageSize(c));
			assertNull(p.getName(), f.getSubCatelog(c, 3));
			assertNull(p.getName(), f.getContent(missing));
		}
	}
}
