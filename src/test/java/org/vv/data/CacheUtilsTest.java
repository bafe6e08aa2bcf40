/*
 * Round-trip checks of the cache formats on JUnit temporary files, including how a missing file
 * reads back.
 */
package org.vv.data;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.vv.vo.SubCatelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CacheUtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aListPageReadsBackAsSavedWithMarkupCharacters() throws Exception {
		ArrayList<SubCatelog> list = new ArrayList<SubCatelog>();
		// The values carry &, <, quotes, a newline and an empty string, to show that attribute
		// escaping gives back the very same text.
		list.add(new SubCatelog("/a.html?x=1&y=2", "<你> & \"我\"", "第一行\n第二行", ""));
		list.add(new SubCatelog("http://b/", "二", "'引号'", "2014-02-14"));
		File file = folder.newFile("page.xml");
		CacheUtils.saveSubCatelog(list, file);
		assertEquals(list.toString(), CacheUtils.readSubCatelog(file).toString());
	}

	@Test
	public void aTextReadsBackAsWrittenAndAMissingFileGivesNull() throws Exception {
		File file = folder.newFile("text.dat");
		CacheUtils.writeTxt(file, "<p>　　你好，世界</p>");
		assertEquals("<p>　　你好，世界</p>", CacheUtils.readTxt(file));
		// For a file that does not exist, both readers give null rather than throwing.
		assertNull(CacheUtils.readTxt(new File(folder.getRoot(), "none.dat")));
		assertNull(CacheUtils.readSubCatelog(new File(folder.getRoot(), "none.xml")));
	}
}
