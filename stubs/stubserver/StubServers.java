// Starts the stand-ins for the SDK's account server and the app's own server on 127.0.0.1 and
// points the app's and the SDK's base URL settings at them (used by the start command and tests).
package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;

import cz.gartelix.babyjournal.AppModule;
import cz.talsator.massdkandroid.HamburgerMenu;

public class StubServers {
    private static SdkServer sdk;
    private static SyncServer sync;

    /** Idempotent: the servers start once and keep running for the rest of the run. */
    public static synchronized void start() {
        if (sync == null) {
            try {
                sdk = SdkServer.start();
                sync = SyncServer.start(sdk);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        HamburgerMenu.baseUrl = sdk.baseUrl();
        AppModule.syncBaseUrl = sync.baseUrl() + "apps_server/ds/v1/";
        AppModule.serverBaseUrl = sync.baseUrl() + "apps_server/";
        AppModule.demoBaseUrl = sync.baseUrl() + "demo/";
    }

    public static SdkServer sdk() {
        return sdk;
    }

    public static SyncServer sync() {
        return sync;
    }
}
