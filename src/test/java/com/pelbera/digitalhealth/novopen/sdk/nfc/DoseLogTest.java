/*
 * Tests the NFC dose-log parser's stop rules and a full read of a 100-dose log from an NfcPen
 * through reader mode. The helpers turn (seconds, tenths of a unit) pairs into serialized
 * DoseEntry bytes and parse those bytes back into the known doses a parser starts from. The parser
 * is fed chunks of entries and reports whether the log is complete, how many entries it holds and
 * which of them are new.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import com.pelbera.digitalhealth.novopen.sdk.Dose;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.NfcPen;

@RunWith(RobolectricTestRunner.class)
public class DoseLogTest {
  /**
   * Values come in pairs, so 100, 40 is a dose at 100 with 4.0 units; an odd count throws
   * ArrayIndexOutOfBoundsException when it reads i + 1.
   */
  private static ByteArray entries(int... secondsAndTenths) {
    ByteArray bytes = ByteArray.of();
    for (int i = 0; i < secondsAndTenths.length; i += 2) {
      bytes = bytes.concat(new DoseEntry(secondsAndTenths[i], secondsAndTenths[i + 1] / 10f, 0, 0, new Date()).toByteArray());
    }
    return bytes;
  }

  private static List<Dose> known(int... secondsAndTenths) {
    List<Dose> doses = new ArrayList<>();
    ByteArrayReader reader = new ByteArrayReader(entries(secondsAndTenths));
    for (int i = 0; i < secondsAndTenths.length; i += 2) {
      // Reads 12 bytes per pair, so this relies on each serialized entry being exactly 12 bytes;
      // every entry is parsed against Date(0).
      doses.add(DoseEntry.fromByteArray(new Date(0), reader.copyOfRange(12)));
    }
    return doses;
  }

  @Test
  public void parserEndsAtTheEndOfTheLogOrAfterFiveKnownDoses() {
    // With a log size of 0 the parser counts as complete before it is given any data.
    assertTrue("an empty log", new DoseLogParser(new Date(0), 0).isComplete());

    DoseLogParser shortLog = new DoseLogParser(new Date(0), 3, known(100, 40, 50, 60));
    // The log size is 3 and the doses at 100 and 50 are already known; the chunk holds one new
    // dose (200) followed by both known ones, so the log is complete with 3 entries, one of them
    // new.
    shortLog.withDoseEntryData(entries(200, 30, 100, 40, 50, 60));
    assertTrue("one new, two known, nothing more", shortLog.isComplete());
    assertEquals(3, shortLog.getDoseLog().getSize());
    assertEquals(1, shortLog.getNewDoseEntries().size());

    DoseLogParser longLog = new DoseLogParser(new Date(0), 9, known(50, 10, 40, 10, 30, 10, 20, 10, 10, 10, 5, 10));
    // The log size is 9; this chunk has one new dose (60) and three known ones, which is not yet
    // enough to stop.
    longLog.withDoseEntryData(entries(60, 20, 50, 10, 40, 10, 30, 10));
    assertFalse(longLog.isComplete());
    // This chunk takes the run of known doses past five (50, 40, 30, 20, 10, 5), so the parser
    // stops at 7 entries even though the log size is 9.
    longLog.withDoseEntryData(entries(20, 10, 10, 10, 5, 10));
    assertTrue("five known in a row", longLog.isComplete());
    assertEquals(7, longLog.getDoseLog().getSize());
  }

  @Test
  public void longLogIsReadInChunksAndReports() throws Exception {
    NfcPen.nfc(true, true);
    NfcPen pen = NfcPen.pen("ABC234", 2592000);
    for (int i = 0; i < 100; i++) {
      // Dose i gets 1 + i % 40 units, so i = 0 gives 1 unit and i = 99 gives 1 + 19 = 20 units;
      // timestamps fall by 60 from 10000.
      pen.dose(10000 - i * 60, 1 + i % 40);
    }
    List<Object> read = new ArrayList<>();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The callback stores either the session's result or the exception it threw; a failure then
    // shows up as a ClassCastException on the cast below instead of being lost inside the
    // callback.
    NfcAdapter.getDefaultAdapter(activity).enableReaderMode(activity, tag -> {
      try {
        NovoPenSession session = NovoPenSession.newSession(IsoDep.get(tag));
        session.connect();
        read.add(session.getDoseLog(null));
      } catch (Exception e) {
        read.add(e);
      }
    }, NfcAdapter.FLAG_READER_NFC_A, null);
    pen.tap();
    // The result is read right after tap, so this relies on tap delivering the tag before it
    // returns.
    NovoPenNfc nfc = (NovoPenNfc) read.get(0);
    assertEquals("ABC234", nfc.getSerialNumber());
    assertEquals(100, nfc.getDoseLog().getSize());
    // The first listed dose is the last one added (20 units) and the last listed is the first
    // added (1 unit), so the log comes back in the reverse of the order the doses were added.
    assertEquals(20f, nfc.getDoseLog().getDoses().get(0).getUnits(), 0);
    assertEquals(1f, nfc.getDoseLog().getDoses().get(99).getUnits(), 0);
  }
}
