package com.ixnoria.rk.greengrocerkarthqclientapp;

/**
 * The Terms and Conditions page.
 */
public class VI_TermsConditionFragmentController extends VI_PageFragmentController {

    public VI_TermsConditionFragmentController() {
        super("termsConditions/");
    }
}
