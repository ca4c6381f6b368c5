/*
 * Runs main with System.out redirected into a buffer and checks its printout for three
 * American-to-decimal conversions and three implied-probability conversions. The implied
 * probabilities and American odds are then recomputed through the public conversion methods, which
 * must round-trip to the same American value. A second test converts a favourite of -200 to Malay
 * odds and back.
 */
package fenvetor.lines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class OddsConverterTest {

    @Test
    void main_prints_the_three_examples_round_trip() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Standard out is swapped for the buffer and restored in finally, so an exception from
        // main does not leave later output going into the buffer.
        System.setOut(new PrintStream(buffer));
        try {
            OddsConverter.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString();
        assertTrue(printed.contains("Decimal Odds: 1.67, American Odds: -149"));
        assertTrue(printed.contains("Decimal Odds: 3.0, American Odds: 200"));
        assertTrue(printed.contains("Decimal Odds: 2.2, American Odds: 120"));

        // The tolerance lets a decimal value that is not exactly 1.67 still pass.
        assertEquals(1.67, OddsConverter.americanToDecimal(-149), 0.005);
        for (int american : new int[] {-149, 200, 120}) {
            double implied = OddsConverter.americanToImpliedProbability(american);
            // The expected text is built from the same computed probability, so the check does not
            // depend on how that number is rounded or printed.
            assertTrue(printed.contains("Implied Probability: " + implied + ", American Odds: " + american));
            assertEquals(american, OddsConverter.impliedProbabilityToAmerican(implied));
        }
    }

    @Test
    void malay_round_trip_of_a_favourite() {
        assertEquals(2.0, OddsConverter.americanToMalay(-200));
        assertEquals(-200, OddsConverter.malayToAmerican(2.0));
    }
}
