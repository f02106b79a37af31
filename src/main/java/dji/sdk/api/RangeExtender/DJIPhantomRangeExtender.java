/*
 * Range extender variant whose only behaviour is tearing down the RelayClient singleton when it is
 * destroyed.
 */
package dji.sdk.api.RangeExtender;

import dji.sdk.relay.RelayClient;

/**
 * Range extender of the Wi-Fi aircraft, reached through the relay link that DJIDrone opens.
 */
public class DJIPhantomRangeExtender extends DJIRangeExtender {

   /** Closes the relay link and forgets its battery level. */
   @Override
   public void destroy() {
      RelayClient.destroyInstance();
   }
}
