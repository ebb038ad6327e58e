/*
 * Describes one image: its secure and plain URLs, type, credit, source, height, width, and
 * resizable and primary flags. Values are set only by the full constructor; there are no setters.
 * With the no-argument constructor, strings stay null, sizes 0 and flags false. getUrl prefers the
 * secure URL.
 */
package com.zalnevan.core.models;

import java.io.Serializable;

import org.apache.commons.lang3.ObjectUtils;

@Deprecated
public class ImageWrapper implements Serializable {
    private String urlSsl;
    private String url;
    private String type;
    private String credit;
    private String source;
    private long height;
    private long width;
    private boolean resizableInd;
    private boolean primaryInd;

    public ImageWrapper() {
    }

    /**
     * The plain url comes before urlSsl in the argument list, so swapping them at a call site
     * changes which URL getUrl returns.
     */
    public ImageWrapper(String url, String urlSsl, String type, String credit, String source, long height, long width,
                        boolean resizableInd, boolean primaryInd) {
        this.url = url;
        this.urlSsl = urlSsl;
        this.type = type;
        this.credit = credit;
        this.source = source;
        this.height = height;
        this.width = width;
        this.resizableInd = resizableInd;
        this.primaryInd = primaryInd;
    }

    public String getCredit() {
        return this.credit;
    }

    public long getHeight() {
        return this.height;
    }

    public String getSource() {
        return this.source;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Returns urlSsl when it is non-null, otherwise url. For example, urlSsl null and url "a"
     * gives "a"; both null gives null. An empty urlSsl is still non-null, so it is returned in
     * place of url.
     */
    public String getUrl() {
        return ObjectUtils.firstNonNull(this.urlSsl, this.url);
    }

    public String getUrlSsl() {
        return this.urlSsl;
    }

    public long getWidth() {
        return this.width;
    }

    /**
     * isPrimary and isPrimaryInd read the same field, as do isResizable and isResizableInd.
     */
    public boolean isPrimary() {
        return this.primaryInd;
    }

    public boolean isPrimaryInd() {
        return this.primaryInd;
    }

    public boolean isResizable() {
        return this.resizableInd;
    }

    public boolean isResizableInd() {
        return this.resizableInd;
    }
}
