/*
 * Loads the sign-in token from a JSON file once, when constructed, and writes it back on save. A
 * missing, unreadable or malformed file, or one without an access token, leaves the token null,
 * and save then writes an empty JSON object.
 */
package blob.account;

import blob.files.FileReader;
import blob.http.TokenResponse;
import blob.json.JsonBinder;
import blob.json.JsonEncoder;
import blob.json.JsonFailure;
import blob.json.JsonText;

import java.io.File;
import java.io.IOException;

/**
 * The user's account: the sign-in token, kept in a JSON file and read back at start.
 */
public class AccountStore {
    private final File file;
    public TokenResponse token;

    public AccountStore(File file) {
        this.file = file;
        try {
            token = JsonBinder.bind(new TokenResponse(), new JsonText().parse(FileReader.readText(file)), true);
            token = token.accessToken != null ? token : null;
        } catch (IOException | JsonFailure e) {
            token = null;
        }
    }

    public boolean hasToken() {
        return token != null;
    }

    public void save() throws IOException {
        // Creates the folder first so that saving into a new config folder can write the file.
        file.getParentFile().mkdirs();
        try {
            FileReader.writeText(file, token == null ? "{}" : new JsonText().write(JsonEncoder.encode(token, true)));
        } catch (JsonFailure e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
