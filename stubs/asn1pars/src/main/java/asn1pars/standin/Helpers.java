package asn1pars.standin;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Stand-in for the native library asn1pars: the dll_ functions of this area, each a static
 * method with the name and signature of its native declaration in Asn1pars.
 */
final class Helpers {
    private Helpers() {
    }

    /** OID text, zero-terminated in the caller's encoding, to the library's byte form. */
    static int dll_ConvertStringToOid(String oidString, byte[] oid, int[] oidLength) {
        ASN1ObjectIdentifier parsed = ASN1ObjectIdentifier.tryFromID(oidString == null ? "" : oidString.trim());
        if (parsed == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(Out.oid(parsed), oid, oidLength);
    }
}
