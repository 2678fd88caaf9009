/*
 * Tests IDCardReader under Robolectric in two ways: against a simulated USB reader for open,
 * close, SN and card commands, and by decoding raw card records built in the test, with no device
 * needed. The text helper lays out a card's 256-byte text block and the raw helper wraps it with
 * the photo and fingerprint sections. The open helper must idle the main looper after
 * IDCardReader.open, because the permission answer comes back as a PendingIntent and only reaches
 * the listener, setting mGranted, once the looper runs.
 */
package cn.com.pelnofen.idcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import cn.com.pelnofen.util.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import reader.SimulatedReader;

@RunWith(RobolectricTestRunner.class)
public class IDCardReaderTest {

    /**
     * The 16 bytes the simulated reader returns for its SAM id; openPermittedGrantsAndReadsSN
     * expects getSN to render them as the exact string it asserts.
     */
    private static final byte[] SAM_ID = {0x05, 0x00, 0x01, 0x00, 0x00, 0x2D, 0x31, 0x01, 0x4E, 0x61, (byte) 0xBC, 0x00,
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    /**
     * The card ID the reader returns; cardCommands expects readID to give it as the long
     * 0x0123456789ABCDEFL, the first byte being the most significant.
     */
    private static final byte[] CARD_ID = {0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};
    private static final byte[] WLT = new byte[1024];
    private static final byte[] FINGERPRINT = new byte[1024];

    static {
        // Distinct patterns in the two sections make a shifted or swapped section fail
        // assertArrayEquals; the cast wraps, so i = 40 gives 280, stored as 24.
        for (int i = 0; i < 1024; i++) {
            WLT[i] = (byte) i;
            FINGERPRINT[i] = (byte) (i * 7);
        }
    }

    /**
     * Type 0 leaves byte 248 as a space, and readResidentCard expects that to decode as a resident
     * identity card.
     */
    private static final byte[] RESIDENT = text((char) 0, 0, "张三", 30, "1", 32, "01", 36, "19900102",
            52, "北京市东城区东华门街道1号", 122, "110101199001021234", 158, "北京市公安局东城分局", 188, "20200101",
            204, "20400101", 220, "北京市西城区");

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Null until the listener runs, so if the permission answer never arrives, the assertEquals
     * against TRUE or FALSE fails.
     */
    private Boolean mGranted;

    /** A card's text: 256 bytes of UCS-2 spaces with each value at its offset and the type at byte 248. */
    private static byte[] text(char type, Object... fields) {
        // 256 bytes hold 128 UCS-2 characters; every one starts as a space, written little-endian
        // as 0x20 then 0x00.
        ByteBuffer text = ByteBuffer.allocate(256);
        while (text.hasRemaining()) {
            text.put((byte) ' ').put((byte) 0);
        }
        // Fields come as offset and value pairs; each value is written as UTF-16LE at its byte
        // offset, so "张三" takes bytes 0 to 3. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            text.position((Integer) fields[i]);
            text.put(((String) fields[i + 1]).getBytes(StandardCharsets.UTF_16LE));
        }
        if (type != 0) {
            text.position(248);
            text.put((byte) type).put((byte) 0);
        }
        return text.array();
    }

    /**
     * Same layout as SimulatedReader.insertCard: three big-endian 16-bit lengths, then text, photo
     * and fingerprint. This lets cardCommands compare readRaw's data with it byte for byte. With
     * RESIDENT and FINGERPRINT it is 6 + 256 + 1024 + 1024 = 2310 bytes.
     */
    private static byte[] raw(byte[] text, byte[] fingerprint) {
        return ByteBuffer.allocate(6 + text.length + WLT.length + fingerprint.length)
                .putShort((short) text.length).putShort((short) WLT.length).putShort((short) fingerprint.length)
                .put(text).put(WLT).put(fingerprint).array();
    }

    /**
     * Formats in the default time zone, so the test compares only the calendar day of each decoded
     * Date.
     */
    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * SimulatedReader.attach also turns on the USB host feature, which the constructor requires.
     */
    private IDCardReader open(boolean permitted, boolean card) {
        SimulatedReader device = SimulatedReader.attach(permitted, SAM_ID);
        if (card) {
            device.insertCard(CARD_ID, RESIDENT, WLT, FINGERPRINT);
        }
        IDCardReader reader = new IDCardReader(mContext);
        reader.setOnUsbPermissionGrantedListener(granted -> mGranted = granted);
        assertEquals(IDCardReader.RESULT_OK, reader.open());
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    /** A reader on a device with the USB host feature, and no reader attached. */
    private IDCardReader reader() {
        // Turns on the USB host feature so the constructor does not throw, but adds no device, so
        // open finds nothing.
        shadowOf(mContext.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        return new IDCardReader(mContext);
    }

    private IDCard decode(byte[] raw) {
        Result result = reader().decode(raw);
        assertEquals(IDCardReader.RESULT_OK, result.error);
        return (IDCard) result.data;
    }

    private int decodeError(byte[] raw) {
        return reader().decode(raw).error;
    }

    @Test
    public void createNeedsContextAndUsbHost() {
        // No USB host feature is set in this test, so a valid context still gets
        // IllegalStateException.
        assertThrows(IllegalArgumentException.class, () -> new IDCardReader(null));
        assertThrows(IllegalStateException.class, () -> new IDCardReader(mContext));
    }

    @Test
    public void openWithoutReaderIsNotFound() {
        assertEquals(IDCardReader.DEVICE_NOT_FOUND, reader().open());
    }

    @Test
    public void driverVersion() {
        Result version = reader().getDriverVersion();
        assertEquals(IDCardReader.RESULT_OK, version.error);
        assertEquals("1.0.0", version.data);
    }

    @Test
    public void closeUnopenedIsNotOpen() {
        assertEquals(IDCardReader.DEVICE_NOT_OPEN, reader().close());
    }

    @Test
    public void openPermittedGrantsAndReadsSN() {
        IDCardReader reader = open(true, false);
        assertEquals(Boolean.TRUE, mGranted);
        // A second open on an open reader reports DEVICE_REOPEN instead of RESULT_OK.
        assertEquals(IDCardReader.DEVICE_REOPEN, reader.open());
        Result sn = reader.getSN();
        assertEquals(IDCardReader.RESULT_OK, sn.error);
        assertEquals("05.01-20000000-0012345678-4294967295", sn.data);
    }

    @Test
    public void openSetsUpAgainAfterFailedSetup() {
        // A device with no configurations, so it has no interface or endpoints to set up.
        UsbDevice noInterface = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0400, 0xC35A, 0, 0, 0, null,
                "ID card reader", "1.0", new UsbConfiguration[0], null, false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
        IDCardReader reader = reader();
        shadowOf((UsbManager) mContext.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(noInterface, true);
        assertEquals(IDCardReader.RESULT_OK, reader.open());
        shadowOf(Looper.getMainLooper()).idle();
        // Registers a working reader under the same device path; the test then expects the second
        // open to report DEVICE_REOPEN and getSN to succeed.
        SimulatedReader.attach(true, SAM_ID);
        assertEquals(IDCardReader.DEVICE_REOPEN, reader.open());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IDCardReader.RESULT_OK, reader.getSN().error);
    }

    @Test
    public void openNotPermittedHasNoPermission() {
        // A card is present, but with permission refused, SN and card commands both return
        // NO_PERMISSION.
        IDCardReader reader = open(false, true);
        assertEquals(Boolean.FALSE, mGranted);
        assertEquals(IDCardReader.NO_PERMISSION, reader.getSN().error);
        assertEquals(IDCardReader.NO_PERMISSION, reader.find());
    }

    @Test
    public void cardCommands() {
        IDCardReader reader = open(true, true);
        assertEquals(IDCardReader.RESULT_OK, reader.find());
        assertEquals(IDCardReader.RESULT_OK, reader.select());
        Result id = reader.readID();
        assertEquals(IDCardReader.RESULT_OK, id.error);
        assertEquals(0x0123456789ABCDEFL, id.data);
        Result raw = reader.readRaw();
        assertEquals(IDCardReader.RESULT_OK, raw.error);
        // readRaw's data is the whole record that insertCard built, lengths included.
        assertArrayEquals(raw(RESIDENT, FINGERPRINT), (byte[]) raw.data);
        assertEquals(IDCardReader.RESULT_OK, reader.close());
        // After close, card commands report DEVICE_NOT_OPEN.
        assertEquals(IDCardReader.DEVICE_NOT_OPEN, reader.find());
    }

    @Test
    public void cardCommandsWithoutCard() {
        IDCardReader reader = open(true, false);
        // With no card, find reports NO_CARD while select, readID and read report INVALID_CARD;
        // readID's data is null.
        assertEquals(IDCardReader.NO_CARD, reader.find());
        assertEquals(IDCardReader.INVALID_CARD, reader.select());
        Result id = reader.readID();
        assertEquals(IDCardReader.INVALID_CARD, id.error);
        assertNull(id.data);
        assertEquals(IDCardReader.INVALID_CARD, reader.read().error);
    }

    @Test
    public void readResidentCard() {
        IDCardReader reader = open(true, true);
        Result result = reader.read();
        assertEquals(IDCardReader.RESULT_OK, result.error);
        IDCard card = (IDCard) result.data;
        // Sex "1" and nationality "01" from RESIDENT decode to MALE and HAN, as asserted.
        assertEquals(IDCard.Type.RESIDENT_IDENTITY_CARD, card.getType());
        assertEquals("张三", card.getName());
        assertEquals(IDCard.Sex.MALE, card.getSex());
        assertEquals(IDCard.Nationality.HAN, card.getNationality());
        assertEquals("1990-01-02", day(card.getBirthday()));
        assertEquals("北京市东城区东华门街道1号", card.getAddress());
        assertEquals("110101199001021234", card.getNumber());
        assertEquals("北京市公安局东城分局", card.getAuthority());
        assertEquals("2020-01-01", day(card.getValidFrom()));
        assertEquals("2040-01-01", day(card.getValidTo()));
        assertEquals("北京市西城区", card.getLatestAddress());
        Bitmap photo = card.getPhoto();
        // The 1024-byte WLT section decodes to a 102 by 126 photo.
        assertEquals(102, photo.getWidth());
        assertEquals(126, photo.getHeight());
        assertArrayEquals(FINGERPRINT, card.getFingerprint());
    }

    @Test
    public void decodeResidencePermit() {
        // 'J' at byte 248 selects the residence permit layout; sex "2" gives FEMALE and "01" at
        // byte 238 gives one issuance.
        IDCard card = decode(raw(text('J', 0, "陈大文", 30, "2", 36, "19850315", 52, "香港九龙", 122, "810000198503150028",
                158, "广东省公安厅", 188, "20190101", 204, "20240101", 220, "H12345678", 238, "01"), FINGERPRINT));
        assertEquals(IDCard.Type.HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT, card.getType());
        assertEquals(IDCard.Sex.FEMALE, card.getSex());
        assertEquals("1985-03-15", day(card.getBirthday()));
        assertEquals("810000198503150028", card.getNumber());
        assertEquals("H12345678", card.getPassportNumber());
        assertEquals(1, card.getNumberOfIssuances());
    }

    @Test
    public void decodeForeignerCards() {
        // 'I' uses the older foreigner layout: English name at 0, Chinese name at 158, birthday at
        // 220, version at 236 and authority code at 240.
        IDCard old = decode(raw(text('I', 0, "SMITH, JOHN", 120, "1", 122, "USA110070101005", 152, "USA",
                158, "史密斯", 188, "20170101", 204, "20270101", 220, "19700101", 236, "01", 240, "1100"), FINGERPRINT));
        assertEquals(IDCard.Type.FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD, old.getType());
        assertEquals("史密斯", old.getName());
        assertEquals("SMITH, JOHN", old.getEnglishName());
        assertEquals("USA110070101005", old.getNumber());
        assertEquals(IDCard.Country.findCountryByCode("USA"), old.getCountry());
        assertEquals("1970-01-01", day(old.getBirthday()));
        assertEquals("01", old.getVersion());
        assertEquals("1100", old.getAuthorityCode());

        // 'Y' puts the Chinese name at 0, the English name at 52, the country at 242 and "A1" at
        // 250, read back by getmOldIdNumber.
        IDCard card = decode(raw(text('Y', 0, "史密斯", 30, "1", 32, "02", 36, "19700101", 52, "SMITH, JOHN",
                122, "911840197001010012", 158, "110000", 188, "20230101", 204, "20330101", 220, "SMITH, J",
                242, "USA", 250, "A1"), FINGERPRINT));
        assertEquals(IDCard.Type.NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD, card.getType());
        assertEquals("SMITH, JOHN", card.getEnglishName());
        assertEquals(IDCard.Country.findCountryByCode("USA"), card.getCountry());
        assertEquals("02", card.getVersion());
        assertEquals("110000", card.getAuthorityCode());
        assertEquals("SMITH, J", card.getEngNameBak());
        assertEquals("", card.getOldVersion());
        assertEquals("A1", card.getmOldIdNumber());
    }

    @Test
    public void decodeLongTermCardWithoutFingerprint() {
        // Cloned so the shared RESIDENT array stays unchanged for other tests.
        byte[] text = RESIDENT.clone();
        // Six characters fill 12 of the 16 bytes of the valid-to field at 204; the last four bytes
        // stay spaces. The test expects this to decode as a null valid-to date.
        byte[] longTerm = "长期    ".getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(longTerm, 0, text, 204, longTerm.length);
        // A zero fingerprint length makes isSupportFingerprint false.
        IDCard card = decode(raw(text, new byte[0]));
        assertNull(card.getValidTo());
        assertFalse(card.isSupportFingerprint());
    }

    @Test
    public void decodeErrors() {
        // A null record gives WRONG_PARAMETER. A record one byte short of its declared section
        // lengths gives DECODE_ERROR.
        assertEquals(IDCardReader.WRONG_PARAMETER, decodeError(null));
        byte[] raw = raw(RESIDENT, FINGERPRINT);
        assertEquals(IDCardReader.DECODE_ERROR, decodeError(Arrays.copyOf(raw, raw.length - 1)));
        byte[] badDate = RESIDENT.clone();
        // Overwrites the 16 bytes of the birthday at 36 with non-digits, which makes decoding fail
        // with DECODE_ERROR.
        System.arraycopy("19AB0102".getBytes(StandardCharsets.UTF_16LE), 0, badDate, 36, 16);
        assertEquals(IDCardReader.DECODE_ERROR, decodeError(raw(badDate, FINGERPRINT)));
    }
}
