package org.vv.vo;

import java.io.Serializable;

/**
 * One category: its id, its list URL, its icon, its name and the IFetch class that reads its site.
 */
public class Catelog implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String url;
    private int imgId;
    private String name;
    private Class iFetch;

    public Catelog(int id, String url, int imgId, String name, Class iFetch) {
        super();
        this.id = id;
        this.url = url;
        this.imgId = imgId;
        this.name = name;
        this.iFetch = iFetch;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getImgId() {
        return imgId;
    }

    public String getName() {
        return name;
    }

    public Class getIFetch() {
        return iFetch;
    }

}
