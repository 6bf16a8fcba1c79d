/*
 * Static helpers that read or write a whole file as UTF-8 text through java.nio Files, with any
 * earlier content replaced on write. I/O failures reach the caller as IOException.
 */
package blob.files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes whole text files as UTF-8.
 */
public final class FileReader {
    private FileReader() {
    }

    public static String readText(File file) throws IOException {
        return Files.readString(file.toPath(), StandardCharsets.UTF_8);
    }

    public static void writeText(File file, String text) throws IOException {
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }
}
