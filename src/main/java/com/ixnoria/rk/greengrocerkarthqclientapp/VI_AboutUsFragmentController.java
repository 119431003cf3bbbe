/*
 * Points the shared text-page screen at the server's aboutUs/ endpoint.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

/**
 * The About Us page.
 */
public class VI_AboutUsFragmentController extends VI_PageFragmentController {

    public VI_AboutUsFragmentController() {
        super("aboutUs/");
    }
}
