/*
 * Result of one connect or login task: its kind, whether it succeeded, and any caught exception.
 */
package com.calletro.util.facebook.xmpp;

public class XMPPResponse {

    public static enum RequestType {CONNECT, LOGIN}

    RequestType requestType;
    boolean success;
    Exception error = null;
}
