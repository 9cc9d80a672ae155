/*
 * Checks that the NovoPen beans survive a toMap/fromMap round trip, once for DoseModel with its
 * configuration and latest increment doses, and once for NovoPens with a pen, its dose log and an
 * error dose.
 */
package com.pelbera.digitalhealth.novopen.bean;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;

public class BeanMapsTest {
  @Test
  public void beansAreReadBackFromTheirOwnMaps() {
    LatestIncrementDoses latest = new LatestIncrementDoses();
    latest.units = 4.5;
    DoseModel model = new DoseModel();
    model.novoPenConfiguration = new NovoPenConfig();
    model.novoPenConfiguration.serialNumber = "ABC234";
    model.latestIncrementDoses = List.of(latest);
    // allDoses is never set before the round trip, yet it comes back as an empty list rather than
    // null.
    DoseModel back = DoseModel.fromMap(model.toMap());
    assertEquals("ABC234", back.novoPenConfiguration.serialNumber);
    assertEquals(4.5, back.latestIncrementDoses.get(0).units, 0);
    assertEquals(0, back.allDoses.size());

    Dose dose = new Dose();
    dose.units = "4.5";
    NovoPenModel pen = new NovoPenModel();
    pen.novoPenConfiguration = new NovoPenConfiguration();
    pen.novoPenConfiguration.serialNumber = "ABC234";
    pen.doseLog = new DoseLog();
    pen.doseLog.doses = List.of(dose);
    // The error dose is a Dose with no fields set, so the round trip also carries an empty dose
    // without throwing.
    pen.errorDose = new Dose();
    NovoPens pens = new NovoPens();
    pens.novoPens = List.of(pen);
    NovoPenModel penBack = NovoPens.fromMap(pens.toMap()).novoPens.get(0);
    assertEquals("ABC234", penBack.novoPenConfiguration.serialNumber);
    assertEquals("4.5", penBack.doseLog.doses.get(0).units);
  }
}
