/*
 * Tests UserDataArray through a subclass whose only default is the string "first". They check that
 * each constructor creates missing folders and writes the defaults, that a valid file is read back
 * unchanged, and that an unparseable or empty file is replaced by the defaults. They also check
 * that the static readData appends into the caller's array.
 */
package com.selbeno.jsondata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.simple.JSONArray;
import org.json.simple.parser.ParseException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UserDataArrayTest {

    @TempDir
    Path dir;

    /**
     * An app's list, as an app subclasses {@link UserDataArray}.
     */
    static class Recent extends UserDataArray {

        Recent(String appName) throws IOException {
            super(appName);
        }

        Recent(Path settingsPath) throws IOException {
            super(settingsPath);
        }

        @Override
        public void populateDefaults() {
            add("first");
        }
    }

    @Test
    void eachConstructorMakesFoldersAndWritesDefaults() throws Exception {
        String home = System.getProperty("user.home");
        // The app-name constructor finds its folder through user.home, so pointing it at the temp
        // dir keeps the write inside the test folder.
        System.setProperty("user.home", dir.toString());
        try {
            assertEquals("[\"first\"]", new Recent("app").toJSONString());
            assertEquals("[\"first\"]", Files.readString(UserData.getSystemDefaultConfigFolder().resolve("app/userData.json")));
        } finally {
            // Restored in finally because system properties are shared by every test in the JVM.
            System.setProperty("user.home", home);
        }
        // Neither b nor c exists yet, so this checks that nested missing parent folders are
        // created.
        new Recent(dir.resolve("b/c/data.json"));
        assertEquals("[\"first\"]", Files.readString(dir.resolve("b/c/data.json")));
        // A bare relative name has no parent folder and lands in the working directory, so it is
        // deleted in finally.
        Path bare = Path.of("jsondata-test.json");
        try {
            new Recent(bare);
            assertEquals("[\"first\"]", Files.readString(bare));
        } finally {
            Files.deleteIfExists(bare);
        }
    }

    @Test
    void existingFileIsReadBackAndUnparseableOrEmptyFileIsRefilled() throws Exception {
        Path file = Files.writeString(dir.resolve("data.json"), "[\"kept\"]");
        Recent recent = new Recent(file);
        assertEquals("[\"kept\"]", recent.toJSONString());
        recent.readData();
        assertEquals("[\"kept\"]", recent.toJSONString());
        // The first text lacks its closing bracket and the second is empty; both make construction
        // fall back to defaults and rewrite the file.
        for (String text : new String[]{"[\"kept\"", ""}) {
            Files.writeString(file, text);
            assertEquals("[\"first\"]", new Recent(file).toJSONString());
            assertEquals("[\"first\"]", Files.readString(file));
        }
    }

    @Test
    void staticReadDataFillsTheGivenArrayOrThrowsParseException() throws Exception {
        Path file = Files.writeString(dir.resolve("data.json"), "[2]");
        JSONArray array = new JSONArray();
        array.add(1L);
        assertSame(array, UserDataArray.readData(file.toFile(), array));
        // The existing 1 stays and the parsed 2 is appended after it, giving [1,2] in the same
        // instance.
        assertEquals("[1,2]", array.toJSONString());
        Files.writeString(file, "not json");
        assertThrows(ParseException.class, () -> UserDataArray.readData(file.toFile(), new JSONArray()));
    }
}
