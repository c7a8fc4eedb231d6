package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Wrapper around a single publication source.
 */
public class SourceRef implements Serializable {

    private Publication source;

    /**
     * Leaves source null, so getSource returns null until a source is set.
     */
    public SourceRef() {
    }

    public SourceRef(Publication source) {
        this.source = source;
    }

    public Publication getSource() {
        return source;
    }

    public void setSource(Publication source) {
        this.source = source;
    }
}
