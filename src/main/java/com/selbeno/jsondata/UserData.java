package com.selbeno.jsondata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.simple.JSONAware;
import org.json.simple.parser.ParseException;

@SuppressWarnings("unchecked")
public interface UserData extends JSONAware {

    /**
     * Picks the per-user config base by OS name: names containing "Windows" give
     * home/AppData/Local, names containing "Mac" give home/Library/Application Support, and all
     * others give home/.config. The match is a case-sensitive substring test.
     */
    static Path getSystemDefaultConfigFolder() {
        String osName = System.getProperty("os.name");
        String home = System.getProperty("user.home");
        Path result;
        if (osName.contains("Windows")) {
            result = Paths.get(home, "AppData", "Local");
        } else if (osName.contains("Mac")) {
            result = Paths.get(home, "Library", "Application Support");
        } else {
            result = Paths.get(home, ".config");
        }
        return result;
    }

    /**
     * Populates the data JSON structure with default values.
     */
    void populateDefaults();

    /**
     * Reads the data JSON structure from a {@link File}.
     *
     * @throws IOException    If there is an error reading the {@link File}.
     * @throws ParseException If the data could not be parsed into JSON.
     */
    void readData() throws IOException, ParseException;

    /**
     * Writes the JSON structure to a {@link File}.
     *
     * @throws FileNotFoundException If the data file cannot be opened for writing.
     */
    void writeData() throws FileNotFoundException;

    /**
     * Writes {@link #toJSONString()} to another {@link File} parameter.
     *
     * @param settingsFile {@link File} to write to.
     * @throws FileNotFoundException If {@code settingsFile} cannot be opened for writing.
     */
    default void writeData(File settingsFile) throws FileNotFoundException {
        // PrintWriter creates or truncates the file, so the full JSON text replaces whatever was
        // there before.
        PrintWriter writer = new PrintWriter(settingsFile);
        writer.write(this.toJSONString());
        writer.flush();
        writer.close();
    }

}
