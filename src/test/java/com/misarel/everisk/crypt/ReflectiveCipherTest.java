/*
 * Checks that constructing ReflectiveCipher throws ClassNotFoundException in the test environment.
 */
package com.misarel.everisk.crypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectiveCipherTest {
    @Test(expected = ClassNotFoundException.class)
    public void failsWithoutTheBankCipher() throws Exception {
        new ReflectiveCipher();
    }
}
