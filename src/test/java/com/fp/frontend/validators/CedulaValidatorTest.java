/*
 * Checks the validator and the ValidateIdentification helpers directly, without a running faces
 * context.
 */
package com.fp.frontend.validators;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fp.frontend.utility.ValidateIdentification;

import javax.faces.validator.ValidatorException;

import org.junit.jupiter.api.Test;

/**
 * Rules of the Ecuadorian identification numbers that the screens validate.
 */
class CedulaValidatorTest {

	private final CedulaValidator validator = new CedulaValidator();

	@Test
	void cedulaPassesOnlyWithItsCheckDigitAndLength() {
		// A null context and component suffice here; the rejected inputs differ from the accepted
		// one only in the last digit or by dropping it, so the check digit and the length are what
		// fail.
		assertDoesNotThrow(() -> validator.validate(null, null, "1712345675"));
		assertThrows(ValidatorException.class, () -> validator.validate(null, null, "1712345674"));
		assertThrows(ValidatorException.class, () -> validator.validate(null, null, "171234567"));
	}

	@Test
	void cedulaNeedsAProvinceAndANaturalPersonThirdDigit() {
		assertFalse(ValidateIdentification.cedula("2512345675"));
		assertFalse(ValidateIdentification.cedula("1792345675"));
	}

	@Test
	void rucFollowsTheTaxpayerKindOfItsThirdDigit() {
		// Each refused RUC differs from the accepted one above it in one place: the last three
		// digits, the tenth digit, or the third digit.
		assertTrue(ValidateIdentification.ruc("1712345675001"));
		assertFalse(ValidateIdentification.ruc("1712345675000"));
		assertTrue(ValidateIdentification.ruc("1791234561001"));
		assertFalse(ValidateIdentification.ruc("1791234562001"));
		assertTrue(ValidateIdentification.ruc("1760012320001"));
		assertFalse(ValidateIdentification.ruc("1770012320001"));
	}
}
