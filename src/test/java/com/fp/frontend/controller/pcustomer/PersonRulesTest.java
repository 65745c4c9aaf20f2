package com.fp.frontend.controller.pcustomer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Rules of the person screens: the length and pattern of the identification by its type, and how the employee's
 * names are split into first and further names.
 */
class PersonRulesTest {

	@Test
	void identificationLengthFollowsItsType() throws Exception {
		PeopleFastController screen = new PeopleFastController();
		screen.setPersondetail(new PersonDetailController());
		screen.getPersondetail().create();
		// RUC and PAS allow 13 characters and CED allows 10. Only PAS turns the pattern check on.
		String[][] cases = { { "RUC", "13", "false" }, { "PAS", "13", "true" }, { "CED", "10", "false" } };
		for (String[] c : cases) {
			screen.getPersondetail().getRecord().setIdentificationcatalog(c[0]);
			screen.onChangeId();
			assertEquals(c[1], screen.getLengthId(), c[0]);
			assertEquals(Boolean.parseBoolean(c[2]), screen.isActiveRegEx(), c[0]);
		}
	}

	@Test
	void employeeNamesSplitIntoFirstAndFurther() throws Exception {
		PersonViewController screen = new PersonViewController();
		// The first word is the first name and the rest are the further names. A single word has
		// none, giving "".
		assertEquals("MARIO", screen.getName("MARIO JOSE LUIS", true));
		assertEquals("JOSE LUIS", screen.getName("MARIO JOSE LUIS", false));
		assertEquals("", screen.getName("LUCIA", false));
	}
}
