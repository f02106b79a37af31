/*
 * Stand-in for the vendor's USB accessory service (dji.midware.usb.P3): the attach broadcast
 * brings up the link to the simulated aircraft. Only the members the code calls.
 */
package dji.midware.usb.P3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dji.midware.data.manager.P3.ServiceManager;

public class UsbAccessoryService {
    public static final String ACTION_USB_ACCESSORY_ATTACHED = "com.dji.accessory..USB_ACCESSORY_ATTACHED";

    public static void registerAoaReceiver(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ServiceManager.getInstance().startConnection();
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_USB_ACCESSORY_ATTACHED);
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }
}
