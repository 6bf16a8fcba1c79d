package blob.app;

import blob.account.AccountStore;

import java.io.File;

/**
 * The app as the screens that use its events and the account see it; the one app object is one.
 */
public class AppContext extends App {
    public final AccountStore account = new AccountStore(new File(configDir(), "account.json"));
}
