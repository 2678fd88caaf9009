package reader;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.Arrays;

/**
 * Stand-in for the USB bulk transfers to the reader: hands what goes OUT to the {@link SimulatedReader} and
 * returns its response on IN.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowReaderUsbDeviceConnection extends ShadowUsbDeviceConnection {

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            SimulatedReader.sAttached.receive(Arrays.copyOf(buffer, length));
            return length;
        }
        return SimulatedReader.sAttached.send(buffer, length);
    }
}
