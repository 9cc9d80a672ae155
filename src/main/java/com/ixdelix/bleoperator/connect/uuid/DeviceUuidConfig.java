/*
 * Links each scale type to its advertised BLE name and loads the service and characteristic UUIDs
 * for one type into shared static lists. configureByName resolves a name through typeForName and
 * then passes the result to configureByType, which clears the lists and refills them. Callers must
 * configure before they read the lists, because the lists hold only the entries from the latest
 * call. nameMatchesTypes checks a scanned name against a set of allowed types.
 */
package com.ixdelix.bleoperator.connect.uuid;

import com.ixdelix.bleoperator.api.enums.DeviceType;
import com.ixdelix.bleoperator.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Hardcoded BLE UUID definitions for multiple scale types.
 * Maps scale types to their advertised BLE names and selects the service and
 * characteristic UUIDs for the chosen type.
 */
public class DeviceUuidConfig {
    /**
     * Filled once by the static block and read only by nameForType. typeForName and
     * nameMatchesTypes repeat the same five strings, so renaming a device means editing all three
     * places.
     */
    public static HashMap<DeviceType, String> nameByType = new HashMap<>();
    /**
     * Every configureByType call rewrites these lists. A known type adds one entry to each list it
     * uses. Only TF fills the two device-info lists, and writeServiceUuids stays empty when
     * placeholders are used.
     */
    public static ArrayList<UUID> serviceUuids = new ArrayList<>();
    public static ArrayList<UUID> writeServiceUuids = new ArrayList<>();
    public static ArrayList<UUID> notifyCharUuids = new ArrayList<>();
    public static ArrayList<UUID> writeCharUuids = new ArrayList<>();
    public static ArrayList<UUID> deviceInfoServiceUuids = new ArrayList<>();
    public static ArrayList<UUID> deviceInfoCharUuids = new ArrayList<>();

    static {
        nameByType.put(DeviceType.Device_Bl_Scale_TF, "VScale");
        nameByType.put(DeviceType.Device_Bl_Scale_NAIO8, "IXDELIX8FAT");
        nameByType.put(DeviceType.Device_Bl_Scale_NAIO, "IXDELIX");
        nameByType.put(DeviceType.Device_Bl_Scale_FOOD, "SenHe-BLE");
        nameByType.put(DeviceType.Device_Bl_Scale_AIO, "BIANLAAIO");
    }

    /**
     * An unknown or null name yields a null type, which configureByType gives the default
     * placeholder entries.
     */
    public static void configureByName(String deviceName) {
        DebugLog.info("uuid config", "deviceName" + deviceName);
        // Returns null for an unknown name, so configureByType falls back to the placeholder
        // entries.
        DeviceType deviceType = typeForName(deviceName);
        configureByType(deviceType);
    }

    public static void configureByType(DeviceType deviceType) {
        DebugLog.debug("uuid config", "deviceType" + deviceType);
        // Clearing all six lists first stops entries from an earlier type from lingering;
        // otherwise, switching types would leave both sets of UUIDs in the lists.
        serviceUuids.clear();
        writeServiceUuids.clear();
        notifyCharUuids.clear();
        writeCharUuids.clear();
        deviceInfoServiceUuids.clear();
        deviceInfoCharUuids.clear();

        // This check is needed because a switch on a null enum throws NullPointerException.
        if (deviceType == null) {
            addPlaceholderUuids();
            return;
        }
        switch (deviceType) {
            // These three types read and write through one service, fff0: notify on fff1 and write
            // on fff2. Their device-info lists stay empty.
            case Device_Bl_Scale_NAIO:
            case Device_Bl_Scale_AIO:
            case Device_Bl_Scale_FOOD:
                serviceUuids.add(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                writeServiceUuids.add(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                notifyCharUuids.add(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
                writeCharUuids.add(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
                break;

            // NAIO8 splits notify and write: notify is on ffe4 under service ffe0, and write is on
            // ffe9 under service ffe5.
            case Device_Bl_Scale_NAIO8:
                serviceUuids.add(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                writeServiceUuids.add(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"));
                notifyCharUuids.add(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"));
                writeCharUuids.add(UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"));
                break;

            case Device_Bl_Scale_TF:
                serviceUuids.add(UUID.fromString("f433bd80-75b8-11e2-97d9-0002a5d5c51b"));
                writeServiceUuids.add(UUID.fromString("f433bd80-75b8-11e2-97d9-0002a5d5c51b"));
                notifyCharUuids.add(UUID.fromString("1a2ea400-75b9-11e2-be05-0002a5d5c51b"));
                writeCharUuids.add(UUID.fromString("29f11080-75b9-11e2-8bf6-0002a5d5c51b"));
                deviceInfoServiceUuids.add(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"));
                deviceInfoCharUuids.add(UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb"));
                break;

            // All five current constants have a case, so this branch runs only if a constant is
            // added without one.
            default:
                addPlaceholderUuids();
                break;
        }
    }

    /**
     * Adds one entry to five lists and leaves writeServiceUuids empty.
     */
    private static void addPlaceholderUuids() {
        serviceUuids.add(UUID.fromString("00000000-0000-0000-0000-00000000000"));
        notifyCharUuids.add(UUID.fromString("00000000-0000-0000-0000-00000000000"));
        writeCharUuids.add(UUID.fromString("00000000-0000-0000-0000-00000000000"));
        deviceInfoServiceUuids.add(UUID.fromString("00000000-0000-0000-0000-00000000000"));
        deviceInfoCharUuids.add(UUID.fromString("00000000-0000-0000-0000-00000000000"));
    }

    public static boolean nameMatchesTypes(String deviceName, ArrayList<DeviceType> types) {
        // A null name or a null list returns false instead of throwing.
        if (deviceName == null || types == null) {
            return false;
        }
        // Exact, case-sensitive match, so "IXDELIX" does not match "BIANLAAIO" or "IXDELIX8FAT".
        if (deviceName.equals("IXDELIX") && types.contains(DeviceType.Device_Bl_Scale_NAIO)) {
            return true;
        }
        if (deviceName.equals("BIANLAAIO") && types.contains(DeviceType.Device_Bl_Scale_AIO)) {
            return true;
        }
        if (deviceName.equals("IXDELIX8FAT") && types.contains(DeviceType.Device_Bl_Scale_NAIO8)) {
            return true;
        }
        if (deviceName.equals("VScale") && types.contains(DeviceType.Device_Bl_Scale_TF)) {
            return true;
        }
        if (deviceName.equals("SenHe-BLE") && types.contains(DeviceType.Device_Bl_Scale_FOOD)) {
            return true;
        }
        // For example, "VScale" with a list that contains only NAIO fails all five checks and
        // lands here, and an empty types list always does.
        return false;
    }

    /**
     * This is the inverse of nameByType. The lookup is exact and case-sensitive, so "vscale" or an
     * unknown name returns null, just as null does.
     */
    public static DeviceType typeForName(String deviceName) {
        if (deviceName == null) {
            return null;
        }
        switch (deviceName) {
            case "VScale":
                return DeviceType.Device_Bl_Scale_TF;
            case "IXDELIX8FAT":
                return DeviceType.Device_Bl_Scale_NAIO8;
            case "IXDELIX":
                return DeviceType.Device_Bl_Scale_NAIO;
            case "BIANLAAIO":
                return DeviceType.Device_Bl_Scale_AIO;
            case "SenHe-BLE":
                return DeviceType.Device_Bl_Scale_FOOD;
            default:
                return null;
        }
    }

    /**
     * Every enum constant is mapped, so the result is null only when type is null.
     */
    public static String nameForType(DeviceType type) {
        return nameByType.get(type);
    }
}
