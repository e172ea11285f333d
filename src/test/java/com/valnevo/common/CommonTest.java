/*
 * Tests common utilities: reading filtered lines, reading whole streams, argument checks, and
 * wrapping checked exceptions in an unchecked tunnel and unwrapping them again.
 */
package com.valnevo.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Test;

public class CommonTest {

    @Test
    public void defaultLineFilterDropsCommentsAndBlankLines() {
        // Text after # is dropped, and lines that end up blank are dropped too; the kept text is
        // trimmed.
        byte[] text = "first # comment\n\n   # only a comment\n  second  \n".getBytes(StandardCharsets.UTF_8);
        List<Line> lines = IOUtilities.toLineList(new ByteArrayInputStream(text), "UTF-8", new DefaultLineFilter());
        assertEquals(2, lines.size());
        assertEquals("first", lines.get(0).getText());
        assertEquals("second", lines.get(1).getText());
        // "second" is on the fourth physical line and is expected with number 3, so the dropped
        // lines still count.
        assertEquals(3, lines.get(1).getNumber());
    }

    @Test
    public void streamsAreReadWhole() throws IOException {
        byte[] bytes = new byte[10000];
        // A nonzero last byte makes a short or truncated read fail the comparison.
        bytes[9999] = 7;
        assertArrayEquals(bytes, IOUtilities.toByteArray(new ByteArrayInputStream(bytes)));
        byte[] latin1 = "caf\u00e9\nbar".getBytes(StandardCharsets.ISO_8859_1);
        // The Latin-1 byte decodes to é, and a newline is expected after the last line even though
        // the input has none.
        assertEquals("caf\u00e9\nbar\n", IOUtilities.loadToString(new ByteArrayInputStream(latin1), "ISO-8859-1"));
    }

    @Test
    public void assertionsRefuseWhatIsOutOfBounds() {
        // The upper bound is inclusive: 4 passes in 0..4, and 5 is refused.
        assertThrows(IllegalArgumentException.class, () -> AssertUtilities.assertInRange(5, 0, 4));
        // A string of only whitespace counts as blank.
        assertThrows(IllegalArgumentException.class, () -> AssertUtilities.assertNotBlank(" ", "name"));
        AssertUtilities.assertInRange(4, 0, 4);
    }

    @Test
    public void checkedExceptionsAreTunnelledAndUnwrapped() {
        IOException checked = new IOException();
        // A checked exception is wrapped with itself as the cause, and unwrap returns that same
        // object.
        RuntimeException tunnel = CheckedExceptionTunnel.wrapIfNecessary(checked);
        assertSame(checked, tunnel.getCause());
        assertSame(checked, CheckedExceptionTunnel.unwrapIfNecessary(tunnel));
        IllegalStateException unchecked = new IllegalStateException();
        // An unchecked exception is returned as it is, not wrapped.
        assertSame(unchecked, CheckedExceptionTunnel.wrapIfNecessary(unchecked));
        assertThrows(IllegalArgumentException.class, () -> new CheckedExceptionTunnel(null));
    }

}
