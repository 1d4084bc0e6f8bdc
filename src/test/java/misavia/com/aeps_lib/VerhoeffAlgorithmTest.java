/*
 * Checks validateVerhoeff on one valid twelve-digit number, on the same number with its last digit
 * changed, and on two swapped digits.
 */
package misavia.com.aeps_lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerhoeffAlgorithmTest {
    @Test
    public void validatesTheCheckDigit() {
        assertTrue(VerhoeffAlgorithm.validateVerhoeff("234567890124"));
        assertFalse(VerhoeffAlgorithm.validateVerhoeff("234567890123"));
        assertFalse(VerhoeffAlgorithm.validateVerhoeff("243567890124")); // two digits swapped
    }
}
