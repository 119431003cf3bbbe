package com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

//Class for Validation of user input.
public class ValidationClass {

    Context context;

    /**
     * The context is kept only to show the validation messages.
     */
    public ValidationClass(Context context) {
        this.context = context;
    }

    public void showMessage(String message){
        Message.showMessage(context, message);
    }

    /**
     * Returns true when a check fails, not when the input is valid. Only the first failing check
     * shows a message. Both fields are trimmed, so whitespace-only input counts as empty.
     */
    public boolean addLoginDetails(EditText editTextView1, EditText editTextView2)
    {
        boolean status = false;

        // Both-empty goes first so one combined message replaces the two single-field ones.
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
    public boolean addRegistrationDetails(String editTextView1, String editTextView2, String editTextView3,
                                          String editTextView4, EditText editTextView4_1, String editTextView5, boolean terms)
    {
        boolean status = false;

        // The all-empty check leaves out the mobile and terms, so a blank form with only a mobile
        // number still gets the first-name message.
        if (editTextView1.equalsIgnoreCase("") && editTextView2.equalsIgnoreCase("")
                && editTextView3.equalsIgnoreCase("") && editTextView4.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("All fields are mandatory.");
        }
        else if(editTextView1.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("Please enter first name.");
        }
	    else if(!editTextView1.matches("[a-zA-Z ]+"))
	    {
		    status = true;
		    showMessage("For your name please use alphabets only.");
	    }
        else if(editTextView2.equalsIgnoreCase(""))
        {
            status = true;
            showMessage("Please enter last name.");
        }
	    else if(!editTextView2.matches("[a-zA-Z ]+"))
	    {
		    status = true;
		    showMessage("For your name please use alphabets only.");
	    }
	    else if(editTextView5.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter mobile no.");
	    }
	    else if (editTextView5.length() != 10)
	    {
		    status = true;
		    showMessage("Please enter valid 10 digit mobile no.");
	    }
	    else if (editTextView5.contains(" "))
	    {
		    status = true;
		    showMessage("No spaces allowed in mobile no.");
	    }
	    else if (!editTextView5.startsWith("7") && !editTextView5.startsWith("8") && !editTextView5.startsWith("9"))
	    {
		    status = true;
		    showMessage("Please enter correct mobile no.");
	    }
        else if (editTextView3.equals(""))
        {
            status = true;
            showMessage("Please enter email address.");
        }
        else if(!editTextView3.matches("[a-zA-Z0-9._-]+@[a-zA-Z]+(\\.[a-zA-Z]+)+"))
        {
            status = true;
            showMessage("Please enter valid email address.");
        }
        else if(editTextView4.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("Please enter password.");
        }
        else if(!editTextView4_1.getText().toString().equals(editTextView4))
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

    /**
     * Returns true on the first failing check. Fields in order: full name, email, mobile,
     * description. Empty checks trim, but the email regex and the spaces check use the untrimmed
     * text.
     */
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
     * Returns true on the first failing check. No argument may be null. Fields are checked in
     * parameter order: names, address, area, city, state, country, postcode, mobile, email.
     */
    public boolean addNewAddressDetailsValidation(String editTextView1, String editTextView2,
                                     String editTextView3, String editTextView4, String editTextView5,
                                     String editTextView6, String editTextView7, String editTextView8, String editTextView9, String editTextView10)
    {
        boolean status = false;

        if(editTextView1.equalsIgnoreCase("") && editTextView2.equalsIgnoreCase("")
                && editTextView3.equalsIgnoreCase("") && editTextView4.equalsIgnoreCase("")
                && editTextView5.equalsIgnoreCase("") && editTextView6.equalsIgnoreCase("")
                && editTextView7.equalsIgnoreCase("") && editTextView8.equalsIgnoreCase("")
                && editTextView9.equalsIgnoreCase("") && editTextView10.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("All fields are mandatory.");
        }
	    else if(editTextView1.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter first name.");
	    }
	    else if(editTextView2.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter last name.");
	    }
	    else if(editTextView3.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter address.");
	    }
	    else if (editTextView4.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please select area address.");
	    }
	    else if(editTextView5.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter city.");
	    }
	    else if (editTextView6.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter state.");
	    }
	    else if(editTextView7.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter country.");
	    }
	    else if(editTextView8.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter postcode.");
	    }
	    else if (editTextView8.length() != 6)
	    {
		    status = true;
		    showMessage("Please enter six digit postcode.");
	    }
	    else if(editTextView9.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter mobile no.");
	    }
	    else if (editTextView9.length() != 10)
	    {
		    status = true;
		    showMessage("Please enter valid 10 digit mobile no.");
	    }
	    else if (editTextView9.contains(" "))
	    {
		    status = true;
		    showMessage("No spaces allowed in mobile no.");
	    }
	    else if (!editTextView9.startsWith("7") && !editTextView9.startsWith("8") && !editTextView9.startsWith("9"))
	    {
		    status = true;
		    showMessage("Please enter correct mobile no.");
	    }
	    else if(editTextView10.toString().trim().equals(""))
	    {
		    status = true;
		    showMessage("Please enter email address.");
	    }
	    else if(!editTextView10.toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z]+(\\.[a-zA-Z]+)+"))
	    {
		    status = true;
		    showMessage("Please enter valid email address.");
	    }

        return status;
    }

	/**
	 * Same checks and messages as addNewAddressDetailsValidation, without the area field.
	 */
	public boolean addMultiAddressDetailsValidation(String editTextView1, String editTextView2,
	                                                String editTextView3, String editTextView5,
	                                                String editTextView6, String editTextView7,
	                                                String editTextView8, String editTextView9, String editTextView10)
	{
		boolean status = false;

		if(editTextView1.equalsIgnoreCase("") && editTextView2.equalsIgnoreCase("")
				&& editTextView3.equalsIgnoreCase("") && editTextView5.equalsIgnoreCase("")
				&& editTextView6.equalsIgnoreCase("") && editTextView7.equalsIgnoreCase("")
				&& editTextView8.equalsIgnoreCase("") && editTextView9.equalsIgnoreCase("") && editTextView10.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("All fields are mandatory.");
		}
		else if(editTextView1.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter first name.");
		}
		else if(editTextView2.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter last name.");
		}
		else if(editTextView3.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter address.");
		}
		else if(editTextView5.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter city.");
		}
		else if (editTextView6.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter state.");
		}
		else if(editTextView7.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter country.");
		}
		else if(editTextView8.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter postcode.");
		}
		else if (editTextView8.length() != 6)
		{
			status = true;
			showMessage("Please enter six digit postcode.");
		}
		else if(editTextView9.equalsIgnoreCase(""))
		{
			status = true;
			showMessage("Please enter mobile no.");
		}
		else if (editTextView9.length() != 10)
		{
			status = true;
			showMessage("Please enter valid 10 digit mobile no.");
		}
		else if (editTextView9.contains(" "))
		{
			status = true;
			showMessage("No spaces allowed in mobile no.");
		}
		else if (!editTextView9.startsWith("7") && !editTextView9.startsWith("8") && !editTextView9.startsWith("9"))
		{
			status = true;
			showMessage("Please enter correct mobile no.");
		}
		else if(editTextView10.toString().trim().equals(""))
		{
			status = true;
			showMessage("Please enter email address.");
		}
		else if(!editTextView10.toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z]+(\\.[a-zA-Z]+)+"))
		{
			status = true;
			showMessage("Please enter valid email address.");
		}

		return status;
	}

    /**
     * Returns true when the email is empty after trimming or fails the email pattern used by the
     * other forms.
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
     * Returns true on the first failing check. Unlike the address forms, mobile is checked before
     * the postcode here. There is no email check.
     */
    public boolean updateUserProfileValidation(String first_fnTv, String last_fnTv, String address,
                                               String area, String mobile, String zipcode)
    {
        boolean status = false;

        if (first_fnTv.equalsIgnoreCase("") && last_fnTv.equalsIgnoreCase("")
                && address.equalsIgnoreCase("") && area.equalsIgnoreCase("")
                && mobile.equalsIgnoreCase("") && zipcode.equalsIgnoreCase(""))
        {
            status = true;
	        showMessage("All fields are mandatory.");
        }
	    else if (first_fnTv.equalsIgnoreCase(""))
	    {
		    status = true;
		    showMessage("Please enter first name.");
	    }
	    else if (last_fnTv.equalsIgnoreCase(""))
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
