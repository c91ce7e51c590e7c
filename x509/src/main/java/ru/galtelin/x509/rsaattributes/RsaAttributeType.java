/*
 * Lists certificate attribute types, each carrying an int code from 0 to 23, and maps codes back
 * to their constants.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.TreeMap;

/// 
///Типы аттрибутов сертификатов
/// 
/// 
public enum RsaAttributeType
{
    Unknown (0),
	ContentType (1),
	MessageDigest (2),
	SigningTime (3),
	CounterSignature (4),
	ChalengePassword (5),
	UnstructuredAddress (6),
	ExtensionRequest (7),
	ExtendedCertificateAttributes (8),
	Validity (9),
	OrganizationCode (10),
	Usage (11),
	CyksCertificate (12),
	KeyStorage (13),
	ValidityPeriod (14),
	MicrosoftExtensionRequest (15),
	ExtSubjInfo (16),
	ConfirmationType (17),
	CertificateStatus (18),
	RequestCertificateType (19),
	BicryptPubKey (20),
    SigningCertificateV2 (21),
    SignatureTimeStampToken (22),
    SigningCertificate (23);

    private int _value;
    private static TreeMap<Integer, RsaAttributeType> _map = new TreeMap<Integer, RsaAttributeType>();

    static {
        // This runs once when the enum initialises, after all constants exist. The codes are
        // unique, so each constant gets its own key.
        for (RsaAttributeType num : RsaAttributeType.values()) {
            _map.put(num.value(), num);
        }
    }

    RsaAttributeType(int value) {
        _value = value;
    }

    public int value() { return _value; }

    public static RsaAttributeType lookup(int value) {
        // Returns null for any code not listed, such as 24 or -1, rather than Unknown, which is
        // code 0.
        return (RsaAttributeType)_map.get(new Integer(value));
    }
}
