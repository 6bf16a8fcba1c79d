package blob;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** What the tests of links and screens share: a free port, and waiting for a condition. */
public final class TestSupport {
    private TestSupport() {
    }

    public static int freePort() throws IOException {
        // Port 0 lets the system pick one. The socket closes before returning, so another process
        // could take the port before a test binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Waits up to 10 s for the condition; fails when it does not come. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The condition is tested at least once, and again every 20 ms until the deadline.
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
        }
    }
}
