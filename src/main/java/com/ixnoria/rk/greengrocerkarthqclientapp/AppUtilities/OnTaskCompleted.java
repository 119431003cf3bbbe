/*
 * Callback that hands a finished task's response string to its implementer.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities;

public interface OnTaskCompleted {
    public void onTaskCompleted(String response);
}
