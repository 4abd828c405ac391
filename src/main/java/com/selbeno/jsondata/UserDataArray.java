package com.selbeno.jsondata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * <h1>UserDataArray</h1>
 * <p>User data JSON array for individual apps.</p>
 * <p>
 * If the JSON file does not exist, the data will automatically be populated with defaults and written on construction.
 * </p>
 */
@SuppressWarnings({"unchecked", "unused", "ReadWriteStringCanBeUsed", "CallToThreadDumpStack"})
public abstract class UserDataArray extends JSONArray implements UserData {

    // The one file this instance reads from and writes to. It is fixed at construction.
    private final File settingsFile;

    /**
     * Creates JSON data in <b>$systemConfigFolder/$appName/userData.json</b> with the given app folder name.
     *
     * @param appName Name of the app's folder.
     * @throws IOException If there is an error creating missing files or paths.
     * @see UserData#getSystemDefaultConfigFolder()
     */
    public UserDataArray(String appName) throws IOException {
        this(UserData.getSystemDefaultConfigFolder(), appName, "userData.json");
    }

    /**
     * Creates a {@link File} with the given parent path, app folder name and file name.
     *
     * @param parent   Parent path.
     * @param appName  Name of the app's folder.
     * @param fileName Name of the data file.
     * @throws IOException If there is an error creating missing files or paths.
     * @see #UserDataArray(Path, String)
     */
    public UserDataArray(Path parent, String appName, String fileName) throws IOException {
        this(Paths.get(String.valueOf(parent), appName), fileName);
    }

    /**
     * Creates a {@link File} with a full {@link Path} parameter.
     * <p>
     * The parent folder and file name will be processed and passed to {@link #UserDataArray(Path, String)}.
     *
     * @param settingsPath {@link Path} to data.
     * @throws IOException If there is an error creating missing files or paths.
     */
    public UserDataArray(Path settingsPath) throws IOException {
        // The path is made absolute first so that a bare name like "data.json" still has a parent
        // (the working directory). Without this, getParent would return null.
        this(settingsPath.toAbsolutePath().getParent(), String.valueOf(settingsPath.getFileName()));
    }

    /**
     * Creates a {@link JSONArray} file if it does not already exist.
     * <p>
     * If it does exist, the data will be read from it via {@link #readData}; if it cannot be parsed,
     * the defaults are populated and written instead.
     *
     * @param parent   Path to put file in.
     * @param filename Name of the data file.
     * @throws IOException If there is an error creating missing files or paths.
     * @see #readData
     */
    public UserDataArray(Path parent, String filename) throws IOException {
        settingsFile = Paths.get(String.valueOf(parent), filename).toFile();
        //noinspection ResultOfMethodCallIgnored
        parent.toFile().mkdirs();
        // createNewFile returns true only if it made the file. The new, empty file is filled with
        // defaults and written at once so later reads can parse it. populateDefaults and readData
        // run here, before subclass field initializers, so overrides must not depend on subclass
        // fields.
        if (settingsFile.createNewFile()) {
            populateDefaults();
            writeData();
        } else {
            try {
                readData();
            } catch (ParseException e) {
                populateDefaults();
                writeData();
            }
        }
    }

    // Parsing goes into a separate array before clear, so a ParseException leaves the current
    // items untouched.
    @Override
    public synchronized void readData() throws IOException, ParseException {
        // replace the loaded items, so reading again does not add them twice
        JSONArray data = readData(settingsFile, new JSONArray());
        clear();
        addAll(data);
    }

    /**
     * Reads the data JSON structure from a {@link File} and puts it into a given {@link JSONArray}.
     *
     * @param jsonFile {@link File} to read data from.
     * @param obj      {@link JSONArray} to write data into.
     * @return The passed in {@link JSONArray} with the data from {@code jsonFile} loaded in.
     * @throws IOException    If there is an error reading the {@link File}.
     * @throws ParseException If the data could not be parsed into JSON.
     */
    public static synchronized JSONArray readData(File jsonFile, JSONArray obj) throws IOException, ParseException {
        // populate the given array with the new data
        try (FileReader reader = new FileReader(jsonFile)) {
            // The top-level JSON value is cast to Collection. Its elements are appended after
            // whatever obj already holds.
            obj.addAll((Collection) new JSONParser().parse(reader));
        }
        return obj;
    }

    @Override
    public synchronized void writeData() throws FileNotFoundException {
        // The whole array is written, replacing the file's previous content.
        PrintWriter writer = new PrintWriter(settingsFile);
        writer.write(this.toJSONString());
        writer.flush();
        writer.close();
    }
}
