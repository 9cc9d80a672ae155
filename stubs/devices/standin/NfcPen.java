// Stand-in for a Novo Nordisk insulin pen (a device) held to the phone's NFC antenna, played
// through Robolectric's NFC shadows: its tag offers IsoDep, and the Link shadow of IsoDep (named in
// src/test/resources/robolectric.properties) hands each APDU the phone sends to the pen; the Manager
// shadow of NfcManager asks for the adapter each time, so NFC given or taken later holds. The pen
// answers as an NFC Forum Type 4 tag whose NDEF file carries PHD messages (IEEE 11073-20601, in
// the layout the SDK's parsers read): its association request, its configuration, its MDS
// attributes, the information on its dose log and the log itself, 80 entries a report, newest
// first, all from the serial number, clock and doses it is given. A card (NfcPen.card()) knows no
// PHD application and answers 6A 82.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

public class NfcPen {
  private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
  private static final byte[] OK = {(byte) 0x90, 0x00};
  private static final byte[] NOT_FOUND = {0x6A, (byte) 0x82};
  private static final byte[] APP_ID = {(byte) 0xD2, 0x76, 0x00, 0x00, (byte) 0x85, 0x01, 0x01};
  private static final int NDEF_FILE = 0xE104;
  private static final int ENTRIES_PER_REPORT = 80;
  private static final Map<Tag, NfcPen> TAGS = new ConcurrentHashMap<>();

  public final String serial;
  private final byte[] systemId;
  /** Seconds since the pen's clock started. */
  public int rtc;
  /** Its dose log, newest first: {seconds since its clock started, tenths of units}. */
  public final List<int[]> doses = new ArrayList<>();
  /** The APDUs it has answered. */
  public int apdus;

  private int selected;
  private byte[] file = new byte[0];
  private int next;

  private NfcPen(String serial, byte[] systemId, int rtc) {
    this.serial = serial;
    this.systemId = systemId;
    this.rtc = rtc;
  }

  /** A pen of the given company with this serial number (6 characters of A-Z and 2-7). */
  public static NfcPen pen(int companyCode, String serial, int rtc) {
    long extension = 0;
    for (char c : serial.toCharArray()) {
      extension = extension << 5 | BASE32.indexOf(c);
    }
    long id = (long) companyCode << 40 | 1L << 30 | extension;
    return new NfcPen(serial, ByteBuffer.allocate(8).putLong(id).array(), rtc);
  }

  /** A Novo Nordisk pen (company 5221). */
  public static NfcPen pen(String serial, int rtc) {
    return pen(5221, serial, rtc);
  }

  /** A contactless card that is no pen. */
  public static NfcPen card() {
    return new NfcPen(null, null, 0);
  }

  public long systemId() {
    return ByteBuffer.wrap(systemId).getLong();
  }

  /** A dose taken that many minutes ago (on the pen's clock), the newest so far. */
  public NfcPen dose(int minutesAgo, double units) {
    doses.add(0, new int[] {rtc - minutesAgo * 60, (int) Math.round(units * 10)});
    return this;
  }

  /** Gives the phone NFC hardware (or none), switched on or off. */
  public static void nfc(boolean present, boolean on) {
    ShadowNfcAdapter.setNfcHardwareExists(present);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, present);
    if (present) {
      shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(on);
    }
  }

  /**
   * Held to the phone: a phone in reader mode finds the tag and talks to it (on the NFC thread).
   * False when the phone has no NFC or it is off: nothing finds the tag.
   */
  public boolean tap() throws InterruptedException {
    NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
    if (adapter == null || !adapter.isEnabled()) {
      return false;
    }
    selected = 0;
    file = systemId == null ? new byte[0] : withLength(ndef(0x80, associationRequest()));
    next = 0;
    Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
        ReflectionHelpers.ClassParameter.from(byte[].class, new byte[] {4, 1, 2, 3}),
        ReflectionHelpers.ClassParameter.from(int[].class, new int[] {3}),
        ReflectionHelpers.ClassParameter.from(Bundle[].class, new Bundle[] {new Bundle()}),
        ReflectionHelpers.ClassParameter.from(long.class, 0L));
    TAGS.put(tag, this);
    Thread nfcThread = new Thread(() -> shadowOf(adapter).dispatchTagDiscovered(tag), "nfc");
    nfcThread.start();
    nfcThread.join();
    TAGS.remove(tag);
    return true;
  }

  synchronized byte[] answer(byte[] apdu) {
    apdus++;
    int ins = apdu[1] & 0xff;
    int p = (apdu[2] & 0xff) << 8 | (apdu[3] & 0xff);
    if (ins == 0xA4) {
      byte[] data = Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xff));
      if (p == 0x0400 && Arrays.equals(data, APP_ID) && systemId != null) {
        selected = 1;
      } else if (p == 0x000C && selected != 0 && data.length == 2) {
        selected = (data[0] & 0xff) << 8 | (data[1] & 0xff);
        if (selected != 0xE103 && selected != NDEF_FILE) {
          return NOT_FOUND;
        }
      } else {
        return NOT_FOUND;
      }
      return OK;
    }
    byte[] current = selected == 0xE103 ? capabilities() : selected == NDEF_FILE ? file : null;
    if (current == null) {
      return NOT_FOUND;
    }
    if (ins == 0xB0) {
      int length = apdu[4] & 0xff;
      return join(Arrays.copyOfRange(current, p, Math.min(current.length, p + length)), OK);
    }
    if (ins == 0xD6 && selected == NDEF_FILE && p == 0) {
      byte[] written = Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xff));
      byte[] message = Arrays.copyOfRange(written, 2, written.length);
      file = message.length > 6 && message[3] == 'P' ? withLength(reply(message)) : written;
      return OK;
    }
    return NOT_FOUND;
  }

  /** CC file: CCLEN, version 2.0, MLe, MLc, and the NDEF file control TLV of file E104. */
  private static byte[] capabilities() {
    return new byte[] {0, 0x0F, 0x20, 0, (byte) 0xFF, 0, (byte) 0xFF, 4, 6, (byte) 0xE1, 0x04, 0x04, 0, 0, 0};
  }

  /** The pen's answer to a PHD message from the phone, one count above the phone's. */
  private byte[] reply(byte[] message) {
    int header = 0x80 | ((message[6] & 0x0F) + 1) & 0x0F;
    byte[] phd = Arrays.copyOfRange(message, 7, message.length);
    if (phd.length == 0) {
      return ndef(header, segmentReport());
    }
    int apduType = u16(phd, 0);
    if (apduType == 0xE300) {
      return ndef(header, configReport());
    }
    int choice = u16(phd, 8);
    if (choice == 0x0103) {
      return ndef(header, mdsAttributes());
    }
    if (choice == 0x0107 && u16(phd, 14) == 0x0C0D) {
      return ndef(header, segmentInfo());
    }
    if (choice == 0x0107 && u16(phd, 14) == 0x0C1C) {
      next = 0;
      return ndef(header, prst(0x0207, join(u(0x0100, 2), u(0x0C1C, 2), u(4, 2), u(0, 2), u(0, 2))));
    }
    if (choice == 0x0201 && u16(phd, 18) == 0x0D21 && next <= doses.size() && !doses.isEmpty()) {
      return ndef(header, segmentReport());
    }
    return ndef(header, new byte[0]);
  }

  private byte[] associationRequest() {
    byte[] info = join(u(0x80000000L, 4), u(0xA000, 2), u(0x80000000L, 4), u(0, 4), u(0x00800000, 4), u(8, 2), systemId,
        u(0x4000, 2), u(0, 4), u(0, 4));
    byte[] body = join(u(0x80000000L, 4), u(1, 2), u(info.length + 4, 2), u(0x5079, 2), u(info.length, 2), info);
    return join(u(0xE200, 2), u(body.length, 2), body);
  }

  private byte[] configReport() {
    byte[] unit = object(6, 1, attribute(0x0996, u(0x1560, 2)));
    byte[] store = object(61, 0x0100, attribute(0x0941, u(doses.size(), 4)));
    byte[] info = join(u(0x4000, 2), u(2, 2), u(unit.length + store.length, 2), unit, store);
    return prst(0x0101, join(u(0, 2), u(rtc, 4), u(0x0D1C, 2), u(info.length, 2), info));
  }

  private byte[] mdsAttributes() {
    byte[] model = join(text("Novo Nordisk"), text("NovoPen 6"));
    byte[] revision = join(u(4, 2), u(0, 2), text("1.2.0"));
    byte[] attributes = join(attribute(0x0928, model), attribute(0x092D, join(u(1, 2), u(revision.length, 2), revision)),
        attribute(0x098F, u(rtc, 4)));
    return prst(0x0203, join(u(0, 2), u(3, 2), u(attributes.length, 2), attributes));
  }

  private byte[] segmentInfo() {
    byte[] attributes = attribute(0x097B, u(doses.size(), 4));
    byte[] segment = join(u(0, 2), u(1, 2), u(attributes.length, 2), attributes);
    byte[] info = join(u(1, 2), u(segment.length, 2), segment);
    return prst(0x0207, join(u(0x0100, 2), u(0x0C0D, 2), u(info.length, 2), info));
  }

  /** The next report of the dose log transfer: up to 80 entries from where the last one ended. */
  private byte[] segmentReport() {
    int from = next;
    int to = Math.min(doses.size(), from + ENTRIES_PER_REPORT);
    ByteArrayOutputStream entries = new ByteArrayOutputStream();
    for (int[] d : doses.subList(from, to)) {
      entries.writeBytes(join(u(d[0], 4), u(0xFF00, 2), u(d[1], 2), u(0, 2), u(0, 2)));
    }
    next = to == from ? to + 1 : to;
    int status = (from == 0 ? 0x8000 : 0) | (to == doses.size() ? 0x4000 : 0);
    byte[] data = join(u(0, 2), u(from, 4), u(to - from, 4), u(status, 2), u(entries.size(), 2), entries.toByteArray());
    return prst(0x0101, join(u(0x0100, 2), u(rtc, 4), u(0x0D21, 2), u(data.length, 2), data));
  }

  private static byte[] prst(int choice, byte[] body) {
    byte[] apdu = join(u(0x0020, 2), u(choice, 2), u(body.length, 2), body);
    return join(u(0xE700, 2), u(apdu.length + 2, 2), u(apdu.length, 2), apdu);
  }

  private static byte[] object(int objectClass, int handle, byte[] attributes) {
    return join(u(objectClass, 2), u(handle, 2), u(1, 2), u(attributes.length, 2), attributes);
  }

  private static byte[] attribute(int id, byte[] value) {
    return join(u(id, 2), u(value.length, 2), value);
  }

  private static byte[] text(String s) {
    byte[] b = s.getBytes(StandardCharsets.UTF_8);
    return join(u(b.length, 2), b);
  }

  private static byte[] ndef(int header, byte[] phd) {
    return join(new byte[] {(byte) 0xD1, 0x03, (byte) (phd.length + 1), 'P', 'H', 'D', (byte) header}, phd);
  }

  private static byte[] withLength(byte[] message) {
    return join(u(message.length, 2), message);
  }

  private static byte[] u(long value, int bytes) {
    byte[] b = new byte[bytes];
    for (int i = 0; i < bytes; i++) {
      b[bytes - 1 - i] = (byte) (value >> (8 * i));
    }
    return b;
  }

  private static int u16(byte[] b, int at) {
    return (b[at] & 0xff) << 8 | (b[at + 1] & 0xff);
  }

  private static byte[] join(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] p : parts) {
      out.writeBytes(p);
    }
    return out.toByteArray();
  }

  /** The phone's NfcManager: the adapter as the phone's NFC is now, none without NFC hardware. */
  @Implements(NfcManager.class)
  public static class Manager {
    @Implementation
    protected NfcAdapter getDefaultAdapter() {
      try {
        return ReflectionHelpers.callStaticMethod(NfcAdapter.class, "getNfcAdapter",
            ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
      } catch (UnsupportedOperationException e) {
        return null;
      }
    }
  }

  /** The phone's IsoDep to a tag held near it: each APDU goes to the pen or card of the tag. */
  @Implements(IsoDep.class)
  public static class Link extends ShadowBasicTagTechnology {
    @RealObject private IsoDep isoDep;

    @Implementation
    protected byte[] transceive(byte[] data) throws TagLostException {
      NfcPen pen = TAGS.get(isoDep.getTag());
      if (pen == null) {
        throw new TagLostException();
      }
      return pen.answer(data);
    }
  }
}
