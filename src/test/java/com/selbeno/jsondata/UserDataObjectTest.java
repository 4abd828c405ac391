/*
 * Tests UserDataObject through a subclass whose only default is theme=light. They check that each
 * constructor writes defaults and that a valid file is loaded as is. They also check that a broken
 * or empty file is refilled with defaults, that writeData output is seen by a later instance or
 * another file, and that static readData merges into a given object.
 */
package com.selbeno.jsondata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UserDataObjectTest {

    @TempDir
    Path dir;

    /**
     * An app's settings, as an app subclasses {@link UserDataObject}.
     */
    static class Settings extends UserDataObject {

        Settings(String appName) throws IOException {
            super(appName);
        }

        Settings(Path settingsPath) throws IOException {
            super(settingsPath);
        }

        @Override
        public void populateDefaults() {
            put("theme", "light");
        }
    }

    /**
     * Reads the file into a fresh object, so assertions check what is on disk rather than the
     * instance's own state.
     */
    static JSONObject read(Path file) throws Exception {
        return UserDataObject.readData(file.toFile(), new JSONObject());
    }

    @Test
    void eachConstructorMakesFoldersAndWritesDefaults() throws Exception {
        String home = System.getProperty("user.home");
        // The app-name constructor finds its folder through user.home, so this keeps its file
        // inside the temp dir; the old value is restored in finally.
        System.setProperty("user.home", dir.toString());
        try {
            assertEquals("light", new Settings("app").get("theme"));
            assertEquals("light", read(UserData.getSystemDefaultConfigFolder().resolve("app/userData.json")).get("theme"));
        } finally {
            System.setProperty("user.home", home);
        }
        new Settings(dir.resolve("b/c/data.json"));
        assertEquals("light", read(dir.resolve("b/c/data.json")).get("theme"));
        Path bare = Path.of("jsondata-test.json");
        try {
            new Settings(bare);
            assertEquals("light", read(bare).get("theme"));
        } finally {
            Files.deleteIfExists(bare);
        }
    }

    @Test
    void existingFileIsReadBackAndUnparseableOrEmptyFileIsRefilled() throws Exception {
        Path file = Files.writeString(dir.resolve("data.json"), "{\"size\":12}");
        // The result has no theme key, so a parseable file is taken as it is and defaults are not
        // merged into it.
        assertEquals("{\"size\":12}", new Settings(file).toJSONString());
        // The first text is a truncated object and the second is empty; each is refilled with the
        // default and rewritten.
        for (String text : new String[]{"{\"size\":", ""}) {
            Files.writeString(file, text);
            assertEquals("{\"theme\":\"light\"}", new Settings(file).toJSONString());
            assertEquals("{\"theme\":\"light\"}", Files.readString(file));
        }
    }

    @Test
    void writeDataIsSeenByLaterConstruction() throws Exception {
        Settings settings = new Settings(dir.resolve("data.json"));
        settings.put("theme", "dark");
        settings.writeData();
        // A fresh instance reports dark, so construction loads the saved file instead of
        // reapplying the light default.
        assertEquals("dark", new Settings(dir.resolve("data.json")).get("theme"));
    }

    @Test
    void writeDataToAnotherFileWritesTheSameJson() throws Exception {
        Settings settings = new Settings(dir.resolve("data.json"));
        // A Long is used so the value serializes as the bare number 12, matching what the parser
        // reads back.
        settings.put("size", 12L);
        settings.writeData(dir.resolve("export.json").toFile());
        assertEquals(settings.toJSONString(), Files.readString(dir.resolve("export.json")));
    }

    @Test
    void staticReadDataFillsTheGivenObjectOrThrowsParseException() throws Exception {
        Path file = Files.writeString(dir.resolve("data.json"), "{\"size\":12}");
        JSONObject obj = new JSONObject();
        obj.put("theme", "dark");
        assertSame(obj, UserDataObject.readData(file.toFile(), obj));
        // The key already present survives next to the parsed size, so readData adds to the object
        // instead of replacing it.
        assertEquals("{\"size\":12,\"theme\":\"dark\"}", obj.toJSONString());
        Files.writeString(file, "not json");
        assertThrows(ParseException.class, () -> read(file));
    }
}
