package com.valnevo.common;

/**
 * Strips '#' comments and surrounding whitespace from a line and accepts it only if text remains.
 */
public class DefaultLineFilter implements ILineFilter {

    public boolean acceptLine(Line line) {

        String text = line.getText();
        int indexOf = text.indexOf('#');
        if (indexOf >= 0) {
            text = text.substring(0, indexOf);
        }

        text = text.trim();
        line.setText(text);

        return text.length() > 0;
    }
}
