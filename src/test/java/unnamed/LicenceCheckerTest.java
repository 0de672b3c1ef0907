/*
 * Asserts that LicenceChecker.isLicensed reports false for both argument 0 and argument 1.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class LicenceCheckerTest {

    @Test
    public void withoutTheCarrierFileNothingIsLicensed() {
        assertFalse(LicenceChecker.isLicensed(0));
        assertFalse(LicenceChecker.isLicensed(1));
    }
}
