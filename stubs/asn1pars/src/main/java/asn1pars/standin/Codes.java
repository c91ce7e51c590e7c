// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

/**
 * Stand-in for the native library asn1pars: its return codes, as the library's
 * Asn1ParserError lists them.
 */
final class Codes {
    static final int ERR_OK = 0;
    static final int ERR_MEM = 1;
    static final int ERR_BAD_SIGN = 2;
    static final int ERR_BAD_PARAM = 0x20;
    static final int ERR_MORE_DATA = 0x31;
    static final int ERR_UNKNOWN_ASN1_TYPE = 300;
    static final int ERR_ENCODE = 301;
    static final int ERR_DECODE = 302;
    static final int ERR_LONG_TAG = 303;
    static final int ERR_LONG_LENGTH = 304;
    static final int ERR_CHOICE_TYPE = 306;
    static final int ERR_BAD_ASN1_OBJECT = 307;
    static final int ERR_UNKNOWN_OID = 308;
    static final int ERR_UNKNOWN_ID = 309;
    static final int ERR_CONVERT = 310;
    static final int ERR_STRUCT_VALUE_NOT_SET = 311;
    static final int ERR_UNKNOWN_CERTIFICATE_TYPE = 312;
    static final int ERR_NOT_SIGNED_DATA_TYPE = 314;
    static final int ERR_UNSUPPORTED_ALGORITHM = 317;
    static final int ERR_BAD_PEM = 319;
    static final int ERR_NOT_FOUND = 322;
    static final int ERR_NOT_ENCRYPTED_DATA_TYPE = 331;
    static final int ERR_TAG_MISMATCH = 336;
    static final int ERR_ALREADY = 344;
    static final int ERR_ABSENT_REV_TIME = 0x191;

    private Codes() {
    }
}
