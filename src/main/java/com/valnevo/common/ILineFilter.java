package com.valnevo.common;

/**
 * Decides whether a line is kept; it may change the line's text.
 */
public interface ILineFilter {

    /**
     * Returning false drops the line from the result.
     */
    boolean acceptLine(Line line);

}
