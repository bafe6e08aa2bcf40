/*
 * Saves and loads the app's cached list pages and article texts. saveSubCatelog and readSubCatelog
 * are a pair: each SubCatelog becomes an item element under a list root with its four fields as
 * attributes, and reading rebuilds them in document order. writeTxt and readTxt are a UTF-8 text
 * pair. Errors are printed, not rethrown, so callers learn of a failed read only through the null
 * result.
 */
package org.vv.data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.vv.vo.SubCatelog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The SD card cache: a list page as an XML file of item elements, an article's text as a UTF-8
 * file. A read that fails gives null.
 */
public class CacheUtils {

	public static void saveSubCatelog(ArrayList<SubCatelog> list, File file) {
		OutputStream out = null;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("list");
			doc.appendChild(root);
			for (SubCatelog sc : list) {
				Element item = doc.createElement("item");
				// Fields go in as attributes, and the transformer escapes characters such as & and
				// < so that readSubCatelog gets the same strings back.
				item.setAttribute("nextUrl", sc.getNextUrl());
				item.setAttribute("title", sc.getTitle());
				item.setAttribute("intro", sc.getIntro());
				item.setAttribute("date", sc.getDate());
				root.appendChild(item);
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// This one setting governs both the encoding named in the XML declaration and the
			// bytes written, so Chinese text is stored as plain UTF-8.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			out = new FileOutputStream(file);
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	public static ArrayList<SubCatelog> readSubCatelog(File file) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			// getAttribute gives an empty string for an attribute that is absent, so a missing
			// field reads back as "" rather than null.
			NodeList items = doc.getDocumentElement().getElementsByTagName("item");
			ArrayList<SubCatelog> list = new ArrayList<SubCatelog>();
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				list.add(new SubCatelog(item.getAttribute("nextUrl"), item.getAttribute("title"),
						item.getAttribute("intro"), item.getAttribute("date")));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			// A missing file or one cut short fails to parse and lands here, giving null instead
			// of a partial list.
			return null;
		}
	}

	public static void writeTxt(File file, String text) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	public static String readTxt(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			// The bytes are gathered whole before decoding, so a multi-byte UTF-8 character split
			// across two 4096-byte reads still decodes correctly.
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * A failure to close is only printed, so it never replaces the method's result or an earlier
	 * exception.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
