// Stand-in for Google+ sign-in: only the API and scope that a client is built with.
package com.google.android.gms.plus;

public final class Plus {
    public static final Object API = new Object();
    public static final Object SCOPE_PLUS_LOGIN = new Object();
}
