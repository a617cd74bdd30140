/*
 * Checks that the pattern resources behind the preset family choices load into BodyProperties,
 * reading them the way the family panel does. Each listed preset must be found, hold a positive
 * size and carry a type code that BodyType knows. The equidistant-circles preset must name 12
 * bodies with eccentricity 0 and a semi-major axis up to 24.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.junit.jupiter.api.Test;

class FamilyPresetTest {

    /** The presets FamilyPanel offers after its "QuickSetup" entry (presetNames[1..12]). */
    private static final String[] PRESETS = {
        "2DConcentricCircles", "2DEquidistantCircles", "2DProtoplanetaryDisk", "2DConfocalEllipses",
        "2DConfocalHyperbolae", "3DCollapsingCloud", "3DEquidistantCircles", "3DGlobularCluster",
        "3DProtoplanetaryDisk", "3DSpiralStructure", "Heart", "BallOfString" };

    private static BodyProperties load(String name) throws Exception {
        // Read the way FamilyPanel.loadPreset reads them.
        InputStream stream = ClassLoader.getSystemResourceAsStream("Resources/Patterns/" + name + ".xml");
        // A missing resource fails here with the preset's name instead of failing later inside the
        // reader.
        assertNotNull(stream, name);
        BodyProperties pattern = new BodyProperties();
        // try-with-resources closes the reader, and with it the resource stream, even when load
        // throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            pattern.load(reader);
        }
        return pattern;
    }

    @Test
    void everyPresetLoadsWithAllItsTags() throws Exception {
        for (String name : PRESETS) {
            BodyProperties pattern = load(name);
            assertTrue(pattern.size > 0, name);
            assertNotNull(BodyType.fromCode(pattern.type), name);
        }
    }

    @Test
    void defaultPresetNamesTwelveBodiesOnCircles() throws Exception {
        BodyProperties pattern = load("2DEquidistantCircles");
        assertEquals(12, pattern.size);
        assertEquals(0.0, pattern.eccentricityTo);
        assertEquals(24.0, pattern.semiMajorTo);
    }
}
