/*
 * Application subclass that keeps app-wide state: a product list and one ProductCart, both created
 * with the object and handed out by reference, plus a cart value number. attachBaseContext
 * installs MultiDex before onCreate runs. onCreate then initialises Firebase and the Facebook SDK
 * and logs a Base64 SHA digest of each signing signature of the package.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.multidex.MultiDex;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.AddToCartUtility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ProductController extends Application {

    /**
     * getMyProducts returns this same list, so callers change the list that setProducts appends
     * to.
     */
    private ArrayList<AddToCartUtility> myProducts = new ArrayList<AddToCartUtility>();
    private ProductCart myCart = new ProductCart();
    /**
     * It is primitive, so it reads 0.0 until set, and passing null to the setter throws
     * NullPointerException on unboxing.
     */
    private double validationForCartvalue;

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(getApplicationContext());

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.ixnoria.rk.greengrocerkarthqclientapp",
                    PackageManager.GET_SIGNATURES);
            // Logs one line per signing certificate. If the package lookup or the digest fails,
            // the exception is caught and startup goes on with nothing logged.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:---------->", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes in secondary dex files can be loaded during
        // startup.
        MultiDex.install(this);
    }

    public ArrayList<AddToCartUtility> getMyProducts() {
        return myProducts;
    }

    public void setProducts(AddToCartUtility product) {
        myProducts.add(product);
    }

    public ProductCart getCart() {
        return myCart;
    }

    public Double getValidationForCartvalue() {
        return validationForCartvalue;
    }

    public void setValidationForCartvalue(Double validationForCartvalue) {
        this.validationForCartvalue = validationForCartvalue;
    }
}
