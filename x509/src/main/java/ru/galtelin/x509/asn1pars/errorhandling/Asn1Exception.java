/*
 * Checked exception that pairs a numeric ASN.1 parser error code with a message, built from an
 * Asn1ParserError constant, a raw code, or an explicit text; Throw raises it from methods that
 * declare no checked exceptions.
 */
package ru.galtelin.x509.asn1pars.errorhandling;

public class Asn1Exception extends Exception {
    private int m_ErrorCode;
    private String m_Message;

    public Asn1Exception (Asn1ParserError error) {
        m_ErrorCode = error.value();
        m_Message = error.info();
    }

    /**
     * A code that lookup cannot resolve, returning null, gets a generic text with the number
     * appended, e.g. code 999 ends in "#999".
     */
    public Asn1Exception(int errorCode) {
        m_ErrorCode = errorCode;
        Asn1ParserError error = Asn1ParserError.lookup(errorCode);
        if (error == null) {
            m_Message = "Ошибка ASN.1 #" + errorCode;
        } else {
            m_Message = error.info();
        }
    }

    public Asn1Exception(Asn1ParserError error, String message) {
        m_ErrorCode = error.value();
        m_Message = message;
    }

    public Asn1Exception(int errorCode, String message) {
        m_ErrorCode = errorCode;
        m_Message = message;
    }

    /**
     * Overridden because the message is kept in m_Message and never passed to the Exception
     * constructor.
     */
    @Override
    public String getMessage() {
        return m_Message;
    }

    public int errorCode() {
        return m_ErrorCode;
    }

    /**
     * The cast to RuntimeException is erased at runtime, so the checked Asn1Exception propagates
     * uncaught-checked.
     */
    public static void Throw(int errorCode) {
         Asn1Exception.<RuntimeException>throwUnchecked(new Asn1Exception(errorCode));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable t) throws T {
        throw (T) t;
    }

}
