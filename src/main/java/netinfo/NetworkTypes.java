/*
 * Turns network capabilities into a list of transport names for reporting.
 */
package netinfo;

import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

public final class NetworkTypes {
    // "none" without internet; else one name per transport, "other" when none is known.
    public static List<String> describe(NetworkCapabilities capabilities) {
        List<String> types = new ArrayList<>();
        // A null capability set counts the same as one without internet, and the result is just
        // ["none"].
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            types.add("none");
            return types;
        }
        // The checks are independent, so several names can appear in this fixed order: Wi-Fi plus
        // VPN gives ["wifi", "vpn"].
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            types.add("wifi");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            types.add("ethernet");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            types.add("vpn");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            types.add("mobile");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            types.add("bluetooth");
        }
        // Internet with none of the five listed transports, such as USB alone, gives ["other"].
        if (types.isEmpty()) {
            types.add("other");
        }
        return types;
    }
}
