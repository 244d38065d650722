// Stand-in for the AdMob SDK (not served by any reachable registry): the status handed to the listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
