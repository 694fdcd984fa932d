/*
 * Checks that UTF-8 Chinese text encrypted by BusinessUtils with one password decrypts back to the
 * same bytes with that password, and that decrypt returns null for a password differing by one
 * character.
 */
package cn.elvavel.www.smartstandard.utils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

public class BusinessUtilsTest {

    @Test
    public void whatIsEncryptedWithAPasswordDecryptsWithItAndOnlyWithIt() {
        byte[] text = "压力容器 第1部分".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = BusinessUtils.encrypt(text, "abc123");
        assertArrayEquals(text, BusinessUtils.decrypt(sealed, "abc123"));
        assertNull(BusinessUtils.decrypt(sealed, "abc124"));
    }
}
