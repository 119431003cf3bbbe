/*
 * Checks form input for the login, registration, contact, address, password-recovery, profile and
 * password-change screens. Each method runs one if/else-if chain in a fixed order and stops at the
 * first failing check. It shows that single message through Message.showMessage with the stored
 * Context; only the registration terms check uses a Toast directly. A method returns true when
 * input is rejected and false when every check passed, so callers go on only on false. The mobile,
 * postcode and email rules repeat across several methods and are written out in each one.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

//Class for Validation of user input.
public class ValidationClass {

    /**
     * Supplies the Context for every message this class shows, including the terms Toast in
     * addRegistrationDetails; it is set once in the constructor.
     */
    Context context;

    public ValidationClass(Context context) {
        this.context = context;
    }

    /**
     * Every failure message passes through here except the terms Toast, so changing how messages
     * appear means changing this method and that one Toast.
     */
    public void showMessage(String message){
        Message.showMessage(context, message);
    }

    /**
     * Returns true when login input is rejected. Both fields are trimmed before the empty test, so
     * a field holding only spaces counts as empty. The combined message appears only when both are
     * empty; otherwise the first empty field is reported, email before password. Neither email
     * format nor password length is checked here.
     */
    public boolean addLoginDetails(EditText editTextView1, EditText editTextView2)
    {
        boolean status = false;

        if (editTextView1.getText().toString().trim().equals("") && editTextView2.getText().toString().trim().equals(""))
        {
            status = true;
            showMessage("Please enter emailId and password.");
        }
        else if (editTextView1.getText().toString().trim().equals(""))
        {
            status = true;
            showMessage("Please enter email address.");
        }
        else if (editTextView2.getText().toString().trim().equals(""))
        {
            status = true;
            showMessage("Please enter password.");
        }

        return status;
    }

    /**
     * Returns true on the first failing check and shows only that message. The String arguments
     * must not be null, or equalsIgnoreCase throws. They are not trimmed here, and the
     * confirm-password EditText must match the password exactly. Checks run in the order first name,
     * last name, mobile, email, password, confirm, terms, not in parameter order.
     */
    public boolean addRegistrationDetails(String firstName, String lastName, String email,
                                          String password, EditText confirmPasswordEditText, String mobile, boolean terms)
    {
        boolean status = false;

        // The combined message needs first name, last name, email and password all empty. Mobile
        // and terms play no part, so this message appears whatever mobile holds.
        if (firstName.equalsIgnoreCase("") && lastName.equalsIgnoreCase("")
                && email.equalsIgnoreCase("") && password.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("All fields are mandatory.");
        }
        else if(firstName.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("Please enter first name.");
        }
	    else if(!firstName.matches("[a-zA-Z ]+"))
	    {
		    status = true;
		    showMessage("For your name please use alphabets only.");
	    }
        else if(lastName.equalsIgnoreCase(""))
        {
            status = true;
            showMessage("Please enter last name.");
        }
	    else if(!lastName.matches("[a-zA-Z ]+"))
	    {
		    status = true;
		    showMessage("For your name please use alphabets only.");
	    }
	    else if(mobile.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter mobile no.");
	    }
	    else if (mobile.length() != 10)
	    {
		    status = true;
		    showMessage("Please enter valid 10 digit mobile no.");
	    }
	    else if (mobile.contains(" "))
	    {
		    status = true;
		    showMessage("No spaces allowed in mobile no.");
	    }
	    else if (!mobile.startsWith("7") && !mobile.startsWith("8") && !mobile.startsWith("9"))
	    {
		    status = true;
		    showMessage("Please enter correct mobile no.");
	    }
        else if (email.equals(""))
        {
            status = true;
            showMessage("Please enter email address.");
        }
        else if(!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z]+(\\.[a-zA-Z]+)+"))
        {
            status = true;
            showMessage("Please enter valid email address.");
        }
        else if(password.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("Please enter password.");
        }
        else if(!confirmPasswordEditText.getText().toString().equals(password))
        {
	        status = true;
	        showMessage("Please make sure your password match.");
        }
	    else if(terms == false)
	    {
		    status = true;
		    Toast.makeText(context, "You must accept our Terms & Conditions.", Toast.LENGTH_SHORT).show();
	    }

        return status;
    }

    public boolean addContactUsDetails(EditText editTextView1, EditText editTextView2,
                                          EditText editTextView3, EditText editTextView4)
    {
        boolean status = false;

        if (editTextView1.getText().toString().trim().equals("") && editTextView2.getText().toString().trim().equals("")
                && editTextView3.getText().toString().trim().equals("") && editTextView4.getText().toString().trim().equals(""))
        {
            status = true;
	        showMessage("All fields are mandatory.");
        }
        else if (editTextView1.getText().toString().trim().equals(""))
        {
            status = true;
	        showMessage("Please enter full name.");
        }
        else if (editTextView2.getText().toString().trim().equals(""))
        {
            status = true;
	        showMessage("Please enter email address.");
        }
        else if(!editTextView2.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z]+(\\.[a-zA-Z]+)+"))
        {
			status = true;
			showMessage("Please enter valid email address.");
        }
        else if(editTextView3.getText().toString().trim().equals(""))
        {
	        status = true;
	        showMessage("Please enter your contact information.");
        }
	    else if(editTextView3.getText().toString().trim().length() != 10)
	    {
		    status = true;
		    showMessage("Please enter valid 10 digit mobile no.");
	    }
	    else if (editTextView3.getText().toString().contains(" "))
	    {
		    status = true;
		    showMessage("No spaces allowed in mobile no.");
	    }
	    else if (!editTextView3.getText().toString().trim().startsWith("7") && !editTextView3.getText().toString().trim().startsWith("8") && !editTextView3.getText().toString().trim().startsWith("9"))
	    {
		    status = true;
		    showMessage("Please enter correct mobile no.");
	    }
        else if(editTextView4.getText().toString().trim().equals(""))
        {
	        status = true;
	        showMessage("Please enter description");
        }

        return status;
    }

    /**
     * Returns true when new-address input is rejected. Fields are tested in the order first name,
     * last name, address, area, city, state, country, postcode, mobile, email. Only emptiness is
     * checked for every field up to country. No value is trimmed except email in its empty test,
     * so a value made only of spaces passes those emptiness checks.
     */
    public boolean addNewAddressDetailsValidation(String firstName, String lastName,
                                     String address, String area, String city,
                                     String state, String country, String postcode, String mobile, String email)
    {
        boolean status = false;

        if(firstName.equalsIgnoreCase("") && lastName.equalsIgnoreCase("")
                && address.equalsIgnoreCase("") && area.equalsIgnoreCase("")
                && city.equalsIgnoreCase("") && state.equalsIgnoreCase("")
                && country.equalsIgnoreCase("") && postcode.equalsIgnoreCase("")
                && mobile.equalsIgnoreCase("") && email.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("All fields are mandatory.");
        }
	    else if(firstName.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter first name.");
	    }
	    else if(lastName.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter last name.");
	    }
	    else if(address.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter address.");
	    }
	    else if (area.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please select area address.");
	    }
	    else if(city.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter city.");
	    }
	    else if (state.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter state.");
	    }
	    else if(country.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter country.");
	    }
	    else if(postcode.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter postcode.");
	    }
	    else if (postcode.length() != 6)
	    {
		    status = true;
		    showMessage("Please enter six digit postcode.");
	    }
	    else if(mobile.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter mobile no.");
	    }
	    else if (mobile.length() != 10)
	    {
		    status = true;
		    showMessage("Please enter valid 10 digit mobile no.");
	    }
	    else if (mobile.contains(" "))
	    {
		    status = true;
		    showMessage("No spaces allowed in mobile no.");
	    }
	    else if (!mobile.startsWith("7") && !mobile.startsWith("8") && !mobile.startsWith("9"))
	    {
		    status = true;
		    showMessage("Please enter correct mobile no.");
	    }
	    else if(email.trim().equals(""))
	    {
		    status = true;
		    showMessage("Please enter email address.");
	    }
	    else if(!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z]+(\\.[a-zA-Z]+)+"))
	    {
		    status = true;
		    showMessage("Please enter valid email address.");
	    }

        return status;
    }

	/**
	 * Runs the same checks and messages as addNewAddressDetailsValidation, in the same order,
	 * without the area field. Changing a rule in one method but not the other makes the two
	 * address forms accept different input.
	 */
	public boolean addMultiAddressDetailsValidation(String firstName, String lastName,
	                                                String address, String city,
	                                                String state, String country,
	                                                String postcode, String mobile, String email)
	{
		boolean status = false;

		if(firstName.equalsIgnoreCase("") && lastName.equalsIgnoreCase("")
				&& address.equalsIgnoreCase("") && city.equalsIgnoreCase("")
				&& state.equalsIgnoreCase("") && country.equalsIgnoreCase("")
				&& postcode.equalsIgnoreCase("") && mobile.equalsIgnoreCase("") && email.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("All fields are mandatory.");
		}
		else if(firstName.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter first name.");
		}
		else if(lastName.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter last name.");
		}
		else if(address.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter address.");
		}
		else if(city.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter city.");
		}
		else if (state.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter state.");
		}
		else if(country.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter country.");
		}
		else if(postcode.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter postcode.");
		}
		else if (postcode.length() != 6)
		{
			status = true;
			showMessage("Please enter six digit postcode.");
		}
		else if(mobile.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter mobile no.");
		}
		else if (mobile.length() != 10)
		{
			status = true;
			showMessage("Please enter valid 10 digit mobile no.");
		}
		else if (mobile.contains(" "))
		{
			status = true;
			showMessage("No spaces allowed in mobile no.");
		}
		else if (!mobile.startsWith("7") && !mobile.startsWith("8") && !mobile.startsWith("9"))
		{
			status = true;
			showMessage("Please enter correct mobile no.");
		}
		else if(email.trim().equals(""))
		{
			status = true;
			showMessage("Please enter email address.");
		}
		else if(!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z]+(\\.[a-zA-Z]+)+"))
		{
			status = true;
			showMessage("Please enter valid email address.");
		}

		return status;
	}

    /**
     * Returns true when the recovery email is rejected. Blank text after trimming gives the enter
     * message; otherwise the untrimmed text must match the shared email pattern.
     */
    public boolean addForgotPasswordDetails (EditText editTextView1)
    {
        boolean status = false;

        if(editTextView1.getText().toString().trim().equals(""))
        {
            status = true;
            showMessage("Please enter emailId.");
        }
	    else if (!editTextView1.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z]+(\\.[a-zA-Z]+)+"))
	    {
		    status = true;
		    showMessage("Please enter valid email address.");
	    }

        return status;
    }

    /**
     * Returns true when profile input is rejected. Unlike the address methods, mobile is checked
     * before the postcode here, and there is no name-pattern or email check. The empty and length
     * messages for the last field call it postcode and zipcode respectively.
     */
    public boolean updateUserProfileValidation(String firstName, String lastName, String address,
                                               String area, String mobile, String zipcode)
    {
        boolean status = false;

        if (firstName.equalsIgnoreCase("") && lastName.equalsIgnoreCase("")
                && address.equalsIgnoreCase("") && area.equalsIgnoreCase("")
                && mobile.equalsIgnoreCase("") && zipcode.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("All fields are mandatory.");
        }
	    else if (firstName.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter first name.");
	    }
	    else if (lastName.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter last name.");
	    }
	    else if (address.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter address.");
	    }
	    else if (area.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please select area address.");
	    }
	    else if (mobile.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter mobile no.");
	    }
	    else if (mobile.length() != 10)
	    {
		    status = true;
		    showMessage("Please enter valid 10 digit mobile no.");
	    }
	    else if (mobile.contains(" "))
	    {
		    status = true;
		    showMessage("No spaces allowed in mobile no.");
	    }
	    else if (!mobile.startsWith("7") && !mobile.startsWith("8") && !mobile.startsWith("9"))
	    {
		    status = true;
		    showMessage("Please enter correct mobile no.");
	    }
        else if(zipcode.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("Please enter postcode.");
        }
        else if(zipcode.length() != 6)
        {
            status = true;
	        showMessage("Please enter six digit zipcode.");
        }

        return status;
    }

    /**
     * Returns true on the first failing check. The confirmation must match the new password
     * exactly; the check against the current password ignores case, so "Secret1" and "secret1"
     * count as the same there.
     */
    public boolean addChangePasswordDetails(String currentEt, String newEt,
                                          String confirmEt)
    {
        boolean status = false;

        // The combined message needs all three fields empty. With any one filled, the first empty
        // field in the order current, new, confirm is reported.
        if (currentEt.equalsIgnoreCase("") && newEt.equalsIgnoreCase("") && confirmEt.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("All fields are mandatory.");
        }
        else if(currentEt.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("Please enter your old password.");
        }
        else if(newEt.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("Please enter new password.");
        }
        else if(confirmEt.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("Please enter confirm new password.");
        }
        else if(!confirmEt.equals(newEt))
        {
            status = true;
	        showMessage("Please make sure your password match.");
        }
	    else if(currentEt.equalsIgnoreCase(newEt))
	    {
		    status = true;
		    showMessage("Please make sure your password should be different from current password.");
	    }

        return status;
    }
}
