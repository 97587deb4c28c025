package utils

import java.net.NetworkInterface

object NetworkUtils {

    /** Whether a network interface other than the loopback is up. */
    @JvmStatic
    fun isOnline(): Boolean =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().any { it.isUp && !it.isLoopback }
}
