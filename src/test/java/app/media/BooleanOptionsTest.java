/*
 * Checks BooleanOptions equality and hashing as built through the three flags of OptionsBuilder.
 * The expected hash codes give flagOne bit 1, flagTwo bit 2 and flagThree bit 4: true, false, true
 * hashes to 1 + 4 = 5, and all three set gives 7. Equal flags mean equal options, and a default
 * builder gives DEFAULT.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import config.OptionsBuilder;
import org.junit.Test;

public class BooleanOptionsTest {
    private static BooleanOptions options(boolean one, boolean two, boolean three) {
        OptionsBuilder builder = new OptionsBuilder();
        builder.flagOne = one;
        builder.flagTwo = two;
        builder.flagThree = three;
        return builder.build();
    }

    @Test
    public void equalExactlyWhenAllFlagsMatchAndEachFlagOwnsABit() {
        assertEquals(BooleanOptions.DEFAULT, new OptionsBuilder().build());
        assertEquals(options(true, false, true), options(true, false, true));
        assertNotEquals(options(true, false, true), options(true, true, true));
        assertEquals(5, options(true, false, true).hashCode());
        assertEquals(2, options(false, true, false).hashCode());
        assertEquals(7, options(true, true, true).hashCode());
    }

    @Test
    public void nullAndOtherClassesAreNeverEqual() {
        // equals returns false for null and for an object of another class, here the builder
        // itself.
        assertFalse(BooleanOptions.DEFAULT.equals(null));
        assertFalse(BooleanOptions.DEFAULT.equals(new OptionsBuilder()));
        assertTrue(BooleanOptions.DEFAULT.equals(BooleanOptions.DEFAULT));
    }
}
