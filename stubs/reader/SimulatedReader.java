package reader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the USB ID card reader, a device that can't be had here: a simulated reader attached to
 * Robolectric's UsbManager. It holds a SAM id and a card (or none) and answers the SAM protocol's frames
 * that {@link ShadowReaderUsbDeviceConnection} hands it from the bulk endpoints.
 */
public final class SimulatedReader {

    private static final byte[] PREAMBLE = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69};

    /** The reader attached last, the one that the connections talk to. */
    static SimulatedReader sAttached;

    private final byte[] mSamId;
    private byte[] mCardId;
    private byte[] mCardData;
    private byte[] mResponse;
    private int mResponseSent;

    private SimulatedReader(byte[] samId) {
        mSamId = samId.clone();
    }

    /**
     * Attaches a reader with no card on it, and turns on the USB host feature.
     *
     * @param permitted whether the app is granted the permission to use the reader
     * @param samId     the 16 bytes of the reader's SAM id
     * @return the attached reader
     */
    public static SimulatedReader attach(boolean permitted, byte[] samId) {
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface usbInterface = new UsbInterface(0, 0, "ID card reader", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[]{in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, "ID card reader", 0, 0);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0400, 0xC35A, 0, 0, 0, null,
                "ID card reader", "1.0", new UsbConfiguration[]{configuration}, null, false, false, false, false,
                false).build(new IUsbSerialReader.Default());

        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, permitted);
        sAttached = new SimulatedReader(samId);
        return sAttached;
    }

    /**
     * Puts a card on the reader.
     *
     * @param id          the 8 bytes of the card's ID
     * @param text        the card's text, UCS-2
     * @param wlt         the card's photo, WLT
     * @param fingerprint the card's fingerprint, empty when it has none
     */
    public void insertCard(byte[] id, byte[] text, byte[] wlt, byte[] fingerprint) {
        mCardId = id.clone();
        mCardData = ByteBuffer.allocate(6 + text.length + wlt.length + fingerprint.length)
                .putShort((short) text.length).putShort((short) wlt.length).putShort((short) fingerprint.length)
                .put(text).put(wlt).put(fingerprint).array();
    }

    /** Takes a command frame from the OUT endpoint and makes its response. */
    void receive(byte[] frame) {
        mResponseSent = 0;
        if (frame.length < 10 || !ByteBuffer.wrap(frame, 0, 5).equals(ByteBuffer.wrap(PREAMBLE))
                || (((frame[5] & 0xFF) << 8) | (frame[6] & 0xFF)) != frame.length - 7
                || check(frame, frame.length - 1) != frame[frame.length - 1]) {
            mResponse = response(0x10, null);
            return;
        }
        boolean card = mCardData != null;
        switch (((frame[7] & 0xFF) << 8) | (frame[8] & 0xFF)) {
            case 0x12FF:
                mResponse = response(0x90, mSamId);
                break;
            case 0x2001:
                mResponse = card ? response(0x9F, new byte[4]) : response(0x80, null);
                break;
            case 0x2002:
                mResponse = card ? response(0x90, mCardId) : response(0x81, null);
                break;
            case 0x3010:
                mResponse = card ? response(0x90, mCardData) : response(0x41, null);
                break;
            default:
                mResponse = response(0x21, null);
        }
    }

    /** Hands the response, or what is left of it, to the IN endpoint; -1 when there is none. */
    int send(byte[] buffer, int length) {
        if (mResponse == null || mResponseSent == mResponse.length) {
            return -1;
        }
        int count = Math.min(length, mResponse.length - mResponseSent);
        System.arraycopy(mResponse, mResponseSent, buffer, 0, count);
        mResponseSent += count;
        return count;
    }

    private static byte[] response(int sw3, byte[] data) {
        int dataLength = data == null ? 0 : data.length;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(PREAMBLE, 0, PREAMBLE.length);
        int length = 3 + dataLength + 1;
        frame.write(length >> 8);
        frame.write(length);
        frame.write(0);
        frame.write(0);
        frame.write(sw3);
        frame.write(data == null ? new byte[0] : data, 0, dataLength);
        frame.write(0);
        byte[] bytes = frame.toByteArray();
        bytes[bytes.length - 1] = check(bytes, bytes.length - 1);
        return bytes;
    }

    /** The XOR of the frame's bytes from LEN up to end. */
    private static byte check(byte[] frame, int end) {
        byte check = 0;
        for (int i = 5; i < end; i++) {
            check ^= frame[i];
        }
        return check;
    }
}
