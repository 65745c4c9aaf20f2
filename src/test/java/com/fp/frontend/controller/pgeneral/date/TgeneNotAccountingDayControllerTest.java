/*
 * Checks the static working-day helpers on dates around the turn of the year, where both weekends
 * and the calendar's days are skipped.
 */
package com.fp.frontend.controller.pgeneral.date;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Working-day maths over the calendar of non-accounting days (1 January and 25 December in the seed data): weekends
 * and the days of the calendar don't count.
 */
class TgeneNotAccountingDayControllerTest {

	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("dd/MM/yyyy");

	private static Date day(String text) throws Exception {
		return FORMAT.parse(text);
	}

	@Test
	void workingDaysSkipWeekendsAndTheCalendar() throws Exception {
		// 24/12/2026 is a Thursday. The 25th is in the calendar and the 26th and 27th are the
		// weekend, so one working day later is Monday 28/12 and two is 29/12.
		assertEquals("28/12/2026",
				FORMAT.format(TgeneNotAccountingDayController.diasLaborablesPosterioresAUnaFecha(day("24/12/2026"), 1)));
		assertEquals("29/12/2026",
				FORMAT.format(TgeneNotAccountingDayController.diasLaborablesPosterioresAUnaFecha(day("24/12/2026"), 2)));
		// Counting back from Monday 04/01/2027 past the weekend and Friday 1 January gives
		// Thursday 31/12.
		assertEquals("31/12/2026",
				FORMAT.format(TgeneNotAccountingDayController.diasLaborablesPreviosAUnaFecha(day("04/01/2027"), 1)));
	}

	@Test
	void aWorkingDateMovesPastHolidaysAndWeekends() throws Exception {
		// Friday 1 January moves forward to Monday the 4th; an ordinary Thursday comes back
		// unchanged.
		assertEquals("04/01/2027", FORMAT.format(TgeneNotAccountingDayController.isfechalaboral(day("01/01/2027"))));
		assertEquals("07/01/2027", FORMAT.format(TgeneNotAccountingDayController.isfechalaboral(day("07/01/2027"))));
	}
}
