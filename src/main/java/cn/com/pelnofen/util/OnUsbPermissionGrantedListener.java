package cn.com.pelnofen.util;

/**
 * Notified with the answer to the USB permission request of {@code IDCardReader.open()}.
 */
public interface OnUsbPermissionGrantedListener {

    /**
     * Called when the user has answered the USB permission request.
     *
     * @param granted true if the permission was granted, false otherwise.
     */
    void onUsbPermissionGranted(boolean granted);
}
