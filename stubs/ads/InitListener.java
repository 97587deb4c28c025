/* Stand-in for the Google Mobile Ads SDK (a host service that cannot run here): initialization listener. */
package ads;

public final class InitListener {
}
