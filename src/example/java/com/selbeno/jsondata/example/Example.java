package com.selbeno.jsondata.example;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.selbeno.jsondata.UserData;
import com.selbeno.jsondata.UserDataObject;

/**
 * <h1>Example</h1>
 * <p>An app's settings kept with jsondata.</p>
 * <p>
 * Each {@code key=value} argument is put into the settings, which are then written; a later run reads them back.
 * </p>
 */
public class Example extends UserDataObject {

    private static final String APP_NAME = "jsondata-example";

    /**
     * Creates the settings in <b>$systemConfigFolder/jsondata-example/userData.json</b>.
     *
     * @throws IOException If there is an error creating missing files or paths.
     */
    public Example() throws IOException {
        super(APP_NAME);
    }

    @Override
    public void populateDefaults() {
        put("theme", "light");
        put("fontSize", "12");
        put("language", "en");
    }

    /**
     * Applies the {@code key=value} arguments, saves, and prints where the file is and what it holds.
     *
     * @param args {@code key=value} pairs to put into the settings.
     * @throws IOException If there is an error reading or writing the data file.
     */
    public static void main(String[] args) throws IOException {
        Example settings = new Example();
        for (String arg : args) {
            // The limit of 2 keeps any further '=' in the value, so "title=a=b" puts key "title"
            // with value "a=b".
            String[] pair = arg.split("=", 2);
            settings.put(pair[0], pair[1]);
        }
        // Without this write, the file printed below would hold the state from construction, not
        // the arguments just applied.
        settings.writeData();
        // This rebuilds the location the String constructor uses, so it must stay in step with
        // that rule.
        Path file = UserData.getSystemDefaultConfigFolder().resolve(APP_NAME).resolve("userData.json");
        System.out.println(file);
        System.out.println(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }
}
