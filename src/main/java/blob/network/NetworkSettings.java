package blob.network;

import blob.bb.ParamHandle;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.scaling.ValueScaling;

import java.util.ArrayList;
import java.util.List;

/**
 * The network settings of the connected console: its LAN port, the access point it opens, the
 * Wi-Fi network it joins, and apply, which a 1 makes the console take them. Each value is a
 * parameter named by its key (net/lan/ip ...), which the console model adds to its entries; a
 * security value is the index of its option (Open, WEP, WPA), which its scaling lists.
 */
public class NetworkSettings {
    /**
     * One scaling serves both security values: 0 Open, 1 WEP, 2 WPA.
     */
    private static final SlopeSpec SECURITY = new SlopeSpec("Security", SlopeOption.fromLabels(new String[] {"Open", "WEP", "WPA"}));
    /**
     * Must be declared before every field that calls param(). Fields initialise in order, so a
     * later list would still be null then. The list order is apply, then LAN, access point and
     * Wi-Fi.
     */
    public final List<ParamHandle<?>> params = new ArrayList<>();
    public final ParamHandle<Integer> apply = param("net/apply", 0);
    public final Lan lan = new Lan();
    public final AccessPoint accessPoint = new AccessPoint();
    public final Wifi wifi = new Wifi();

    private <T> ParamHandle<T> param(String key, T value) {
        return param(key, value, null);
    }

    /**
     * Plain values pass a null scaling.
     */
    private <T> ParamHandle<T> param(String key, T value, ValueScaling scaling) {
        ParamHandle<T> param = new ParamHandle<>(key, value, scaling);
        params.add(param);
        return param;
    }

    /** The LAN port: its mode (0 static, 1 DHCP, 2 DHCP server) and its addresses. */
    public final class Lan {
        /**
         * Defaults to 1, DHCP.
         */
        public final ParamHandle<Integer> mode = param("net/lan/mode", 1);
        public final ParamHandle<String> ip = param("net/lan/ip", "0.0.0.0");
        public final ParamHandle<String> subnet = param("net/lan/subnet", "255.255.255.0");
        public final ParamHandle<String> gateway = param("net/lan/gateway", "0.0.0.0");
    }

    /** The access point the console opens: its channel (1 to 11), security, name and key. */
    public final class AccessPoint {
        public final ParamHandle<Integer> channel = param("net/ap/channel", 1);
        /**
         * Defaults to 2, WPA.
         */
        public final ParamHandle<Integer> security = param("net/ap/security", 2, SECURITY);
        public final ParamHandle<String> ssid = param("net/ap/ssid", "");
        public final ParamHandle<String> key = param("net/ap/key", "");
    }

    /** The Wi-Fi network the console joins: its security, name and key, mode (0 static, 1 DHCP) and addresses. */
    public final class Wifi {
        /**
         * Defaults to 0, Open.
         */
        public final ParamHandle<Integer> security = param("net/wifi/security", 0, SECURITY);
        public final ParamHandle<String> ssid = param("net/wifi/ssid", "");
        public final ParamHandle<String> key = param("net/wifi/key", "");
        /**
         * Defaults to 1, DHCP.
         */
        public final ParamHandle<Integer> mode = param("net/wifi/mode", 1);
        public final ParamHandle<String> ip = param("net/wifi/ip", "0.0.0.0");
        public final ParamHandle<String> subnet = param("net/wifi/subnet", "255.255.255.0");
        public final ParamHandle<String> gateway = param("net/wifi/gateway", "0.0.0.0");
    }
}
