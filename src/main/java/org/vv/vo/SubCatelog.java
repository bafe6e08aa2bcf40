package org.vv.vo;

import java.io.Serializable;

/**
 * Mutable holder of four strings with no validation, so any field may be null; Serializable lets
 * instances go through Java object serialization.
 */
public class SubCatelog implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable across recompiles; changing it
     * makes earlier serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = -35057083352421705L;
    private String nextUrl;
    private String title ;
    private String intro;
    private String date ;

    /**
     * Stores each argument as given, without null or format checks; date stays an unparsed string.
     */
    public SubCatelog(String nextUrl, String title, String intro, String date) {
        super();
        this.nextUrl = nextUrl;
        this.title = title;
        this.intro = intro;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getIntro() {
        return intro;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as "null" rather than throwing.
        return "SubCatelog [nextUrl=" + nextUrl + ", title=" + title + ", intro=" + intro + ", date=" + date + "]";
    }

}
