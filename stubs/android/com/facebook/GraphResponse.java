// Stand-in for the Facebook Android SDK (4.x): only what this app calls. The signed-in account is the
// setting (system property) "shop.facebookAccount" = "id|name|email|gender"; empty means the user cancels.
package com.facebook;

public class GraphResponse {
}
