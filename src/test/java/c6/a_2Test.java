/*
 * Expects a_2.a to give Integer.class for Kotlin's class of the primitive int and String.class for
 * String's, and to throw NullPointerException on null.
 */
package c6;

import static org.junit.Assert.assertEquals;

import kotlin.jvm.internal.Reflection;

import org.junit.Test;

public class a_2Test {
    @Test
    public void givesTheBoxedClassOfAPrimitiveAndKeepsOthers() {
        assertEquals(Integer.class, a_2.a(Reflection.getOrCreateKotlinClass(int.class)));
        assertEquals(String.class, a_2.a(Reflection.getOrCreateKotlinClass(String.class)));
    }

    @Test(expected = NullPointerException.class)
    public void refusesNull() {
        a_2.a(null);
    }
}
