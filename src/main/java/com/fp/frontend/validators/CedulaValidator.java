/*
 * Validates identification numbers for JSF forms. validate, registered as cedulaValidator, rejects
 * any value whose text is not ten characters long or that ValidateIdentification.cedula refuses.
 * validarCedula computes a modulo-10 check digit over the first nine digits on its own.
 */
package com.fp.frontend.validators;

import com.fp.frontend.utility.ValidateIdentification;

import java.math.BigDecimal;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.FacesValidator;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

@FacesValidator("cedulaValidator")
public class CedulaValidator implements Validator {
	
	public void validate(FacesContext context, UIComponent component,
			Object value) throws ValidatorException {

		try {
			// A null value throws inside the try. The catch below also receives the
			// ValidatorException thrown here and rethrows a new one built from its message.
			if(value.toString().length() != 10
					|| !ValidateIdentification.cedula(value.toString())){
		         FacesMessage msg = new FacesMessage(
		         FacesMessage.SEVERITY_ERROR,  "El número ingresado no es válido. Por favor verificar", "El número ingresado no es válido. Por favor verificar.");
		         throw new ValidatorException(msg);
		      }
		} catch (Throwable e) {
			FacesMessage msg = new FacesMessage(
			         FacesMessage.SEVERITY_ERROR,  e.getMessage(), e.getMessage());
			         throw new ValidatorException(msg);
		}
	   

	   }	
	
	public static boolean validarCedula(String id) {

		boolean result = true;
		// Digits at positions 0, 2, 4, 6 and 8 are doubled; the others are kept as they are.
		int[] modulo9 = { 2, 1, 2, 1, 2, 1, 2, 1, 2 };// multiplicadores
		BigDecimal verif = BigDecimal.ZERO;
		if (id.length() != 10)
			result = false;
		else {
			for (int i = 0; i < 9; i++) {
				BigDecimal temp = new BigDecimal(new BigDecimal(
						id.substring(i, i + 1))
						.multiply(new BigDecimal(modulo9[i])).toString());
				// A doubled digit above 9 is reduced by 9, so 6×2=12 becomes 3.
				if (temp.doubleValue() > 9)
					temp = temp.subtract(new BigDecimal("9"));
				verif = verif.add(temp);
			}

			// When the sum is a multiple of 10, the check digit must be 0, since 10 minus 0 would
			// be 10. Example: 0102030400 gives 0+1+0+2+0+3+0+4+0=10, so it passes, and 0102030405
			// fails. A non-digit character makes BigDecimal throw above.
			if (verif.doubleValue() % 10 == 0)
				if (Integer.parseInt(id.substring(9, 10)) == 0)
					result = true;
				else
					result = false;
			else if (10 - verif.doubleValue() % 10 == Integer.parseInt(id
					.substring(9, 10)))
				result = true;
			else
				result = false;
		}
		return result;
	}	
    
}
