/*
 * Checks that BuildDates returns a launch's date only for one accepted build number with a date
 * present and no override string, and null in every other case tried.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;

import org.junit.jupiter.api.Test;

class BuildDatesTest {

	/**
	 * A fixed instant, so the returned date can be compared by equality.
	 */
	private final Date date = new Date(1_700_000_000_000L);

	@Test
	void knownBuildGivesItsDate() {
		assertEquals(date, BuildDates.getDateIfSupported(new LaunchInfo(427894575, date, null)));
	}

	@Test
	void unknownOutOfRangeOrOverriddenBuildGivesNoDate() {
		assertNull(BuildDates.getDateIfSupported(new LaunchInfo(427894576, date, null)));
		assertNull(BuildDates.getDateIfSupported(new LaunchInfo(431362082, date, null)));
		assertNull(BuildDates.getDateIfSupported(new LaunchInfo(427894575, date, "preview")));
		assertNull(BuildDates.getDateIfSupported(new LaunchInfo(427894575, null, null)));
	}
}
