package com.valnevo.common;

/**
 * Accepts every line as it is.
 */
public class TrueLineFilter implements ILineFilter {

    /**
     * Keeps blank lines as well; nothing is dropped or changed.
     */
    public boolean acceptLine(Line line) {
        return true;
    }
}
