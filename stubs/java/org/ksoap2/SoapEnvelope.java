// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope, which no registry here serves: only the
// members this app calls, written from its callers. A SOAP 1.1 envelope that carries one request.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The request object put in the Body. */
    public Object bodyOut;
    /** What the Body of the answer held: the text of its result element. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
