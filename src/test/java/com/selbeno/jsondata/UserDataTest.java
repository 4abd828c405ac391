/*
 * Checks that the default config folder under user.home changes with os.name for Windows, macOS
 * and Linux names.
 */
package com.selbeno.jsondata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class UserDataTest {

    @Test
    void systemDefaultConfigFolderFollowsOsName() {
        String osName = System.getProperty("os.name");
        String home = System.getProperty("user.home");
        // A fixed fake home makes each expected path exact.
        System.setProperty("user.home", "/h");
        try {
            System.setProperty("os.name", "Windows 10");
            assertEquals(Paths.get("/h", "AppData", "Local"), UserData.getSystemDefaultConfigFolder());
            System.setProperty("os.name", "Mac OS X");
            assertEquals(Paths.get("/h", "Library", "Application Support"), UserData.getSystemDefaultConfigFolder());
            System.setProperty("os.name", "Linux");
            assertEquals(Paths.get("/h", ".config"), UserData.getSystemDefaultConfigFolder());
        } finally {
            // Both properties are restored because they are JVM-wide and other tests depend on the
            // real values.
            System.setProperty("os.name", osName);
            System.setProperty("user.home", home);
        }
    }
}
