/*
 * Checks AppUtilsKt helpers under Robolectric: one-shot sequences, progression and rounding
 * arithmetic, character and text helpers, stream reading and closing, class wrapping, and the
 * store link.
 */
package norrelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

import i.y.c.d_2;

import kotlin.sequences.Sequence;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsKtTest {

    @Test
    public void sequencesFilterMapCountAndAreIteratedOnce() {
        Sequence<String> words = AppUtilsKt.toSequence(Arrays.asList("a", null, "bb", null, "ccc").iterator());
        Sequence<Integer> lengths = AppUtilsKt.map(AppUtilsKt.filter(AppUtilsKt.filterNotNull(words), w -> w.length() > 1), String::length);
        // The nulls drop out, then "a" fails the length test, leaving 2 and 3.
        assertEquals(Arrays.asList(2, 3), AppUtilsKt.toCollection(lengths, new ArrayList<>()));
        // A sequence built from an iterator can be walked once, so counting words after the
        // pipeline consumed it throws.
        assertThrows(IllegalStateException.class, () -> AppUtilsKt.count(words));
        assertEquals(3, AppUtilsKt.count(AppUtilsKt.toSequence(Arrays.asList(1, 2, 3).iterator())));
    }

    @Test
    public void numbers() {
        // From 1 by 3 toward 9 the elements are 1, 4, 7; down from 10 by 3 they are 10, 7, 4, 1,
        // so the bound 2 stops at 4.
        assertEquals(7, AppUtilsKt.progressionLastElement(1, 9, 3));
        assertEquals(1, AppUtilsKt.progressionLastElement(10, 1, -3));
        assertEquals(4, AppUtilsKt.progressionLastElement(10, 2, -3));
        assertEquals("Step is zero.", assertThrows(IllegalArgumentException.class,
                () -> AppUtilsKt.progressionLastElement(1, 9, 0)).getMessage());
        // The result takes the divisor's sign, so -1 gives 2 where Java's % gives -1.
        assertEquals(2, AppUtilsKt.mod(-1, 3));
        // Halves round toward positive infinity: 2.5 gives 3 and -2.5 gives -2; NaN is rejected.
        assertEquals(3, AppUtilsKt.roundToInt(2.5f));
        assertEquals(-2, AppUtilsKt.roundToInt(-2.5f));
        assertThrows(IllegalArgumentException.class, () -> AppUtilsKt.roundToInt(Float.NaN));
        assertEquals(36, AppUtilsKt.checkRadix(36));
        assertEquals("radix 37 was not in valid range 2..36", assertThrows(IllegalArgumentException.class,
                () -> AppUtilsKt.checkRadix(37)).getMessage());
        // null equals null and sorts before any value.
        assertEquals(0, AppUtilsKt.compareValues(null, null));
        assertEquals(-1, AppUtilsKt.compareValues(null, "a"));
        assertTrue(AppUtilsKt.compareValues("b", "a") > 0);
    }

    @Test
    public void text() throws IOException {
        assertEquals("he", AppUtilsKt.take("hello", 2));
        assertEquals("hi", AppUtilsKt.take("hi", 5));
        assertThrows(IllegalArgumentException.class, () -> AppUtilsKt.take("hi", -1));
        assertTrue(AppUtilsKt.isWhitespace('\u00a0'));
        assertFalse(AppUtilsKt.isWhitespace('a'));
        // With case ignored, two case forms of one letter match; without it, a and A differ.
        assertTrue(AppUtilsKt.charEquals('\u01c5', '\u01c6', true));
        assertFalse(AppUtilsKt.charEquals('a', 'A', false));
        StringBuilder out = new StringBuilder();
        AppUtilsKt.appendElement(out, 'c', null);
        AppUtilsKt.appendElement(out, 5, null);
        AppUtilsKt.appendElement(out, 7, n -> "<" + n + ">");
        AppUtilsKt.appendElement(out, null, null);
        // Chars and numbers are written as is, the transform is used when given, and null becomes
        // the text null.
        assertEquals("c5<7>null", out.toString());
    }

    @Test
    public void streamsAndClasses() throws IOException {
        byte[] data = new byte[20000];
        // The non-zero last byte proves the copy runs to the end, not just to the right length.
        data[19999] = 9;
        assertArrayEquals(data, AppUtilsKt.toByteArray(new ByteArrayInputStream(data)));

        IOException closeFailure = new IOException("close");
        Closeable failing = () -> {
            throw closeFailure;
        };
        RuntimeException cause = new RuntimeException("first");
        AppUtilsKt.closeFinally(failing, cause);
        // With a pending failure, the close error is attached to it as suppressed and not thrown;
        // with null it is thrown itself.
        assertSame(closeFailure, cause.getSuppressed()[0]);
        assertSame(closeFailure, assertThrows(IOException.class, () -> AppUtilsKt.closeFinally(failing, null)));

        // Wrapping int.class yields the boxed Integer; a reference class comes back as is.
        assertEquals(Integer.class, AppUtilsKt.javaObjectType(new d_2(int.class)));
        assertEquals(String.class, AppUtilsKt.javaObjectType(new d_2(String.class)));
        Iterator<String> it = AppUtilsKt.arrayIterator(new String[]{"x"});
        assertEquals("x", it.next());
        assertThrows(NoSuchElementException.class, it::next);
    }

    @Test
    public void storeLinkFollowsTheMaker() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("https://play.google.com/store/apps/details?id=style_7.animatedanalogclock_7",
                AppUtilsKt.getStoreUri(context).toString());
        // Changing the reported manufacturer switches the link to another store's site.
        ShadowBuild.setManufacturer("Huawei");
        assertTrue(AppUtilsKt.getStoreUri(context).toString().startsWith("https://appgallery"));
    }
}
