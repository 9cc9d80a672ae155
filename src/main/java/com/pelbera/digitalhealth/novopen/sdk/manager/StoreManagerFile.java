package com.pelbera.digitalhealth.novopen.sdk.manager;

import com.pelbera.digitalhealth.novopen.sdk.NovoPen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.content.Context.MODE_PRIVATE;

/**
 * Implementation for storing NovoPen devices using file as storage
 *
 * @param <T> class extending NovoPen
 */
class StoreManagerFile<T extends NovoPen> {
    /**
     * One shared instance for the whole app, created on first use of the class; the constructor
     * needs the application context to be available by then.
     */
    static final StoreManagerFile<NovoPen> instance = new StoreManagerFile<>();

    static final String DIR_NAME = "devices";
    static final String FILE_NAME = "device-list";

    private final Map<Long, T> devices = new HashMap<>();
    private final File file;

    private StoreManagerFile() {
        // The file lives in an app-private directory, so only this app can read or write it.
        this.file = new File(ComponentManager.getApplicationContext().getDir(DIR_NAME, MODE_PRIVATE), FILE_NAME);
    }

    /**
     * @return a list containing the stored devices if any are known, possible to have an empty list
     * @throws StoreException in case of failing reading from file
     */
    List<T> getRegisteredDevices() throws StoreException {
        if (file == null || file.exists()) {
            try (FileInputStream fileIn = new FileInputStream(file); ObjectInputStream in = new ObjectInputStream(fileIn)) {
                // The file holds one serialized ArrayList. Each entry is cast unchecked to T, so
                // an entry of another type fails only when it is used as T.
                for (Object device : (ArrayList<?>) in.readObject()) {
                    T connectedDevice = (T) device;
                    // Entries read from the file are merged into the in-memory map by system ID,
                    // and map entries missing from the file are kept.
                    devices.put(connectedDevice.getSystemId(), connectedDevice);
                }
            } catch (Exception e) {
                // Any read or deserialization failure, including a wrong top-level type, is
                // reported as one StoreException.
                throw new StoreException("Error reading file with stored devices", e);
            }


            return new ArrayList<>(devices.values());
        }

        return new ArrayList<>();
    }

    /**
     * Try to save the map 'devices' to a file
     *
     * @throws StoreException in case of an error without specific details.
     */
    private void save() throws StoreException {
        // Writes the whole in-memory map and replaces the file's previous contents.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(devices.values()));
        } catch (Exception e) {
            throw new StoreException("Saving stored devices failed", e);
        }
    }

    private void updateRegisteredDevice(T device) throws StoreException {
        devices.put(device.getSystemId(), device);
        save();
    }

    private boolean hasChanged(T device) {
        // Also true when no device with this system ID is stored yet.
        return !device.equals(devices.get(device.getSystemId()));
    }

    /**
     * Remove the device from the list of registered devices.
     *
     * @throws StoreException in case of an error without specific details.
     */
    void deleteRegisteredDevice(T device) throws StoreException {
        if (device != null) {
            deleteRegisteredDevice(device.getSystemId());
        }
    }

    /**
     * Remove a device from the list of registered devices with the provided device ID.
     *
     * @throws StoreException in case of an error without specific details.
     */
    void deleteRegisteredDevice(final Long deviceId) throws StoreException {
        // The file is rewritten only when an entry was actually removed.
        if (devices.remove(deviceId) != null) {
            save();
        }
    }

    /**
     * Return a registered device by the provided device ID.
     */
    T getRegisteredDeviceById(final Long deviceId) throws StoreException {
        // Reloads from the file first, so a device stored by an earlier run can be found.
        getRegisteredDevices();
        return devices.get(deviceId);
    }

    public void save(T device) throws StoreException {
        if (device == null) {
            return;
        }

        // Skips the file write when an equal device is already stored under the same ID.
        if (hasChanged(device)) {
            updateRegisteredDevice(device);
        }
    }

    void deleteAll() throws StoreException {
        if (this.file.exists()) {
            // If the file cannot be deleted, the exception is thrown before the map is cleared, so
            // the in-memory devices are kept.
            if (!this.file.delete()) {
                throw new StoreException("Failed deleting the file", null);
            }
        }
        this.devices.clear();
    }
}
