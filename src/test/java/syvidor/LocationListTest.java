/*
 * Loads the location list into a preferences node of the test's own, finds Paranal Observatory and
 * checks that S and W coordinates turn into negative angles. The node is removed afterwards.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/** The shipped location files. */
class LocationListTest {

  @Test
  void southernLatitudeAndWesternLongitudeReadAsNegative() throws Exception {
    final Preferences preferences = Preferences.userRoot().node("syvidor-test-locations");
    try {
      final LocationList list = new LocationList(preferences, new LocationList());
      Location paranal = null;
      for (int i = 0; i < list.size(); i++) {
        // If no entry has this name, paranal stays null and the next assertion throws.
        if (list.get(i).name.equals("Paranal Observatory")) paranal = list.get(i);
      }
      // Observatories.txt: 24-37-38S;70-24-15W;2635
      assertEquals(-(24 + 37 / 60.0 + 38 / 3600.0), Math.toDegrees(paranal.latitude), 1e-9);
      assertEquals(-(70 + 24 / 60.0 + 15 / 3600.0), Math.toDegrees(paranal.longitude), 1e-9);
      assertEquals(5, paranal.type);
    } finally {
      preferences.removeNode();
    }
  }
}
