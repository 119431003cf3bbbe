/*
 * Points the shared text-page screen at the privacyPolicy/ endpoint; nothing else differs.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

/**
 * The Policy page.
 */
public class VI_PrivacyPolicyFragmentController extends VI_PageFragmentController {

    public VI_PrivacyPolicyFragmentController() {
        super("privacyPolicy/");
    }
}
