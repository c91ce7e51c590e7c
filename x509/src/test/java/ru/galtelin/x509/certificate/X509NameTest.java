/*
 * Round-trips X509Name and GeneralNames through the library's encoders and checks the bytes
 * against BouncyCastle's DER encoding of the same content, then reads them back. Names built from
 * attribute lists, from DER and from "CN=..." text are compared both as Java objects and as native
 * handles. createAsn1Object and the Asn1pars.create* calls return long handles. Each test frees
 * its handles with the matching Asn1pars.free* call in a finally block, so they are released even
 * when an assertion fails. Bad input is checked by the library error code it yields.
 */
package ru.galtelin.x509.certificate;

import static org.junit.Assert.*;
import static ru.galtelin.x509.certificate.CertificateTest.code;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import java.nio.charset.Charset;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERNumericString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.DERUniversalString;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.asn1pars.Asn1Type;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.GeneralNameInfo;
import ru.galtelin.x509.asn1pars.GeneralNameType;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

public class X509NameTest {

    /**
     * Runs once before the first test of the class, ahead of any library call below.
     */
    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
    }

    /**
     * Builds a BouncyCastle attribute from a dotted OID so the expected encodings can be written
     * out in full; it is fully qualified because this package has its own AttributeTypeAndValue.
     */
    private static org.bouncycastle.asn1.x500.AttributeTypeAndValue atv(String oid, ASN1Encodable value) {
        return new org.bouncycastle.asn1.x500.AttributeTypeAndValue(new ASN1ObjectIdentifier(oid), value);
    }

    /** A name with UTF8, Numeric and Printable values and an RDN of two entries. */
    private static X509Name sample() throws Asn1Exception {
        X509Name name = new X509Name();
        name.add(NameAttributeType.CommonName, Asn1Type.UTF8String, "Иванов Иван");
        name.add(NameAttributeType.SNILS, Asn1Type.NumericString, "12345678901");
        // The two entries added to this Rdn form one multi-valued RDN, so the name holds six
        // values in five RDNs.
        Rdn pair = new Rdn(NameAttributeType.Organization, Asn1Type.UTF8String, "AB");
        pair.add(new AttributeTypeAndValue(NameAttributeType.OrganizationalUnit, Asn1Type.UTF8String, "CD"));
        name.add(pair);
        name.add(NameAttributeType.Title, Asn1Type.UTF8String, "Инженер");
        name.add(NameAttributeType.Country, Asn1Type.PrintableString, "RU");
        return name;
    }

    @Test
    public void encodesAndDecodesEntries() throws Exception {
        X509Name name = sample();
        byte[] encoded = name.asn1Encode();
        // The expected RDNs follow the order of the add calls, which shows that the encoder keeps
        // insertion order. The third RDN is a SET of two values.
        X500Name expected = new X500Name(new RDN[] {
            new RDN(atv("2.5.4.3", new DERUTF8String("Иванов Иван"))),
            new RDN(atv("1.2.643.100.3", new DERNumericString("12345678901"))),
            new RDN(new org.bouncycastle.asn1.x500.AttributeTypeAndValue[] {atv("2.5.4.10", new DERUTF8String("AB")), atv("2.5.4.11", new DERUTF8String("CD"))}),
            new RDN(atv("2.5.4.12", new DERUTF8String("Инженер"))),
            new RDN(atv("2.5.4.6", new DERPrintableString("RU"))),
        });
        // The comparison is byte-for-byte, so string types, the OID encoding and the order inside
        // the multi-valued RDN must all match.
        assertArrayEquals(expected.getEncoded(ASN1Encoding.DER), encoded);

        X509Name back = new X509Name(encoded);
        assertEquals(name, back);
        assertEquals(5, back.size());
        // Index 2 is the Organization/OrganizationalUnit pair, read back as one RDN of two
        // entries.
        assertEquals(2, back.get(2).size());
        assertEquals("12345678901", back.getSNILS());
        // Decoding keeps each value's string type, so SNILS stays NumericString rather than being
        // turned into UTF8String.
        assertEquals(Asn1Type.NumericString, back.getAttribute(NameAttributeType.SNILS).getValueType());
        assertEquals("Инженер", back.getTitle());
        // The getter finds OrganizationalUnit even though it is the second entry of a multi-valued
        // RDN.
        assertEquals("CD", back.getOrganizationalUnit());
        assertEquals("RU", back.getCountry());
    }

    @Test
    public void keepsTagClassOfAnEntry() throws Exception {
        X509Name name = new X509Name();
        AttributeTypeAndValue entry = new AttributeTypeAndValue(Asn1pars.convertStringToOid("1.2.643.100.5"), Asn1Type.PrintableString, "123");
        // Class 0x80 with tag 2 makes the value an implicit [2] tag. That is why the expected
        // value is DERTaggedObject with explicit false.
        entry.setClassType((byte) 0x80);
        entry.setTag((byte) 2);
        Rdn rdn = new Rdn();
        rdn.add(entry);
        name.add(rdn);
        byte[] encoded = name.asn1Encode();
        assertArrayEquals(new X500Name(new RDN[] {new RDN(atv("1.2.643.100.5",
                new DERTaggedObject(false, 2, new DERPrintableString("123"))))}).getEncoded(), encoded);
        // The tag class, primitive form (constructed 0) and tag number all survive the decode.
        AttributeTypeAndValue back = new X509Name(encoded).get(0).get(0);
        assertEquals((byte) 0x80, back.getClassType());
        assertEquals(0, back.getConstructed());
        assertEquals(2, back.getTag());
        assertEquals("123", back.getValue());
    }

    @Test
    public void changedValuesTakeTheirStringType() throws Exception {
        // The name starts from text. The setters below change values in place, and the expected
        // encoding checks the string type each one ends up with.
        X509Name name = new X509Name("CN=Ivanov, INN=1234, C=RU");
        // With no type given, the new value is encoded as UTF8String.
        name.setAttributeValue(NameAttributeType.CommonName, "Иванов");
        // The explicit type is kept, so the leading zeros of "007712345678" stay in a
        // NumericString.
        name.setAttributeValue(NameAttributeType.INN, Asn1Type.NumericString, "007712345678");
        byte[] encoded = name.asn1Encode();
        X500Name read = X500Name.getInstance(encoded);
        assertEquals(new DERUTF8String("Иванов"), read.getRDNs(new ASN1ObjectIdentifier("2.5.4.3"))[0].getFirst().getValue());
        assertEquals(new DERNumericString("007712345678"),
                read.getRDNs(new ASN1ObjectIdentifier("1.2.643.3.131.1.1"))[0].getFirst().getValue());
        assertEquals("Иванов", new X509Name(encoded).getCommonName());
        AttributeTypeAndValue country = name.getAttribute(NameAttributeType.Country);
        // A null value leaves an entry whose tag is the UTF8String value and whose text form is
        // "C=" with nothing after it.
        country.setValue(null);
        assertEquals(Asn1Type.UTF8String.value(), country.getTag());
        assertEquals("C=", country.toString());
    }

    @Test
    public void universalStringsTakeFourBytesACharacterAndBmpStringsTwo() throws Exception {
        X509Name name = new X509Name();
        // "Ёлка" has four characters. As UniversalString that is 4 × 4 = 16 content bytes
        // (UTF-32BE); as BmpString it is 4 × 2 = 8.
        name.add(NameAttributeType.CommonName, Asn1Type.UniversalString, "Ёлка");
        name.add(NameAttributeType.Organization, Asn1Type.BmpString, "Ёлка");
        byte[] encoded = name.asn1Encode();
        assertArrayEquals(new X500Name(new RDN[] {
            new RDN(atv("2.5.4.3", new DERUniversalString("Ёлка".getBytes(Charset.forName("UTF-32BE"))))),
            new RDN(atv("2.5.4.10", new DERBMPString("Ёлка")))}).getEncoded(), encoded);
        X509Name back = new X509Name(encoded);
        assertEquals("Ёлка", back.getCommonName());
        assertEquals("Ёлка", back.getOrganization());
    }

    @Test
    public void attributeTypeAndTextFollowTheOid() throws Exception {
        AttributeTypeAndValue entry = new AttributeTypeAndValue(NameAttributeType.CommonName, Asn1Type.UTF8String, "x");
        assertEquals(NameAttributeType.CommonName, entry.getType());
        // Changing the OID text also changes getType, which is worked out from the OID.
        entry.setTypeOidString("2.5.4.10");
        assertEquals(NameAttributeType.Organization, entry.getType());
        entry.setTypeOidString("1.2.643.3.99");
        // An OID with no known type maps to Unknown, and toString then prints the dotted OID in
        // place of a short name.
        assertEquals(NameAttributeType.Unknown, entry.getType());
        assertEquals("1.2.643.3.99=x", entry.toString());
    }

    @Test
    public void comparesAndRefillsNames() throws Exception {
        // These three are native handles. second and third are built from the same text, so they
        // compare equal, while first holds the sample name.
        long first = sample().createAsn1Object();
        long second = new X509Name("CN=Test, O=Org").createAsn1Object();
        long third = new X509Name("CN=Test, O=Org").createAsn1Object();
        try {
            assertTrue(Asn1pars.compareX509Names(second, third));
            assertFalse(Asn1pars.compareX509Names(first, second));
            // putToPtr overwrites the contents of an existing handle rather than making a new one.
            // After this, third differs from second and still has two RDNs.
            new X509Name("CN=Test, O=Other").putToPtr(third);
            assertFalse(Asn1pars.compareX509Names(second, third));
            assertEquals(2, Asn1pars.getX509NameRdnCount(third));
            // Refilling second with the sample name makes it equal to first, and its native
            // encoding matches the Java encoding.
            sample().putToPtr(second);
            assertTrue(Asn1pars.compareX509Names(first, second));
            assertArrayEquals(sample().asn1Encode(), Asn1pars.encodeX509Name(second));
        } finally {
            Asn1pars.freeX509Name(first);
            Asn1pars.freeX509Name(second);
            Asn1pars.freeX509Name(third);
        }
    }

    @Test
    public void encodesAndDecodesGeneralNames() throws Exception {
        X509Name directory = new X509Name();
        directory.add(NameAttributeType.CommonName, Asn1Type.UTF8String, "Каталог");
        // OtherName is passed as its whole encoded SEQUENCE of OID and explicit [0] value, which
        // BouncyCastle wraps in tag [0].
        byte[] otherName = new DERSequence(new ASN1Encodable[] {new ASN1ObjectIdentifier("1.2.643.100.1"),
            new DERTaggedObject(true, 0, new DERUTF8String("1027700000000"))}).getEncoded();
        GeneralNames names = new GeneralNames();
        names.add(new GeneralName(GeneralNameType.Rfc822Name, "user@example.ru"));
        names.add(new GeneralName(GeneralNameType.DnsName, "ca.example.ru"));
        names.add(new GeneralName(GeneralNameType.UniformResourceIdentifier, "http://ca.example.ru/ca.crl"));
        // The IP address is given as hex text of its bytes; the expected entry shows the address
        // BouncyCastle produces for the same value.
        names.add(new GeneralName(GeneralNameType.IpAddress, "C0A80001"));
        names.add(new GeneralName(GeneralNameType.RegisteredId, "1.2.643.100.113.1"));
        // A DirectoryName is built from an X509Name, and the expected entry reuses that name's own
        // encoding.
        names.add(new GeneralName(directory));
        names.add(new GeneralName(GeneralNameType.OtherName, otherName));
        byte[] encoded = names.asn1Encode();

        org.bouncycastle.asn1.x509.GeneralNames expected = new org.bouncycastle.asn1.x509.GeneralNames(new org.bouncycastle.asn1.x509.GeneralName[] {
            new org.bouncycastle.asn1.x509.GeneralName(1, "user@example.ru"),
            new org.bouncycastle.asn1.x509.GeneralName(2, "ca.example.ru"),
            new org.bouncycastle.asn1.x509.GeneralName(6, "http://ca.example.ru/ca.crl"),
            new org.bouncycastle.asn1.x509.GeneralName(7, "192.168.0.1"),
            new org.bouncycastle.asn1.x509.GeneralName(8, "1.2.643.100.113.1"),
            new org.bouncycastle.asn1.x509.GeneralName(X500Name.getInstance(directory.asn1Encode())),
            new org.bouncycastle.asn1.x509.GeneralName(0, DERSequence.getInstance(otherName)),
        });
        // Each GeneralName's context tag (1, 2, 6, 7, 8, directory, 0) and content must match
        // BouncyCastle exactly, in insertion order.
        assertArrayEquals(expected.getEncoded(ASN1Encoding.DER), encoded);

        GeneralNames back = new GeneralNames(encoded);
        assertEquals(names.size(), back.size());
        // Comparing type and encoded value per element checks that decoding keeps both the order
        // and the raw content.
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i).getType(), back.get(i).getType());
            assertArrayEquals(names.get(i).getEncodedValue(), back.get(i).getEncodedValue());
        }
        assertEquals("C0A80001", back.get(3).getValue());
        assertEquals("1.2.643.100.113.1", back.get(4).getValue());
        assertEquals(directory, back.get(5).getValue());
        // Text "CN=Каталог" given with type DirectoryName is parsed as a name and gives the same
        // bytes as the X509Name built above.
        assertArrayEquals(directory.asn1Encode(), new GeneralName(GeneralNameType.DirectoryName, "CN=Каталог").getEncodedValue());

        // A single native GeneralName is made from the RegisteredId entry. Its encoded value is
        // the OID in the form convertStringToOid returns.
        long single = names.get(4).createAsn1Object();
        try {
            GeneralName one = new GeneralName(single);
            assertEquals(GeneralNameType.RegisteredId, one.getType());
            assertArrayEquals(Asn1pars.convertStringToOid("1.2.643.100.113.1"), one.getEncodedValue());
        } finally {
            Asn1pars.freeX509GeneralName(single);
        }
    }

    @Test
    public void rejectsBadNamesAndGeneralNames() throws Exception {
        // Malformed name bytes are refused with ERR_DECODE rather than being parsed in part.
        assertEquals(Asn1ParserError.ERR_DECODE.value(), code(() -> new X509Name(new byte[] {0x30, 0x05, 0x31})));
        long name = Asn1pars.createX509Name();
        try {
            // The empty name has no RDN 0, so asking for its entry count is a bad parameter.
            assertEquals(Asn1ParserError.ERR_BAD_PARAM.value(), code(() -> Asn1pars.getX509NameEntryCount(name, 0)));
            // The OID bytes and value bytes given here are refused as a bad parameter, and no
            // entry is added.
            assertEquals(Asn1ParserError.ERR_BAD_PARAM.value(), code(() -> Asn1pars.addX509NameEntry(name,
                    "x".getBytes(), Asn1Type.UTF8String, new byte[] {0x05, 0x55}, 1)));
        } finally {
            Asn1pars.freeX509Name(name);
        }
        long names = Asn1pars.createX509GeneralNames();
        try {
            // A RegisteredId whose bytes are not accepted as an OID, and a DirectoryName whose
            // bytes are not a name, are both refused.
            assertEquals(Asn1ParserError.ERR_BAD_PARAM.value(), code(() -> Asn1pars.addX509GeneralName(names,
                    new GeneralNameInfo(GeneralNameType.RegisteredId, new byte[] {1, 2, 3}))));
            assertEquals(Asn1ParserError.ERR_BAD_PARAM.value(), code(() -> Asn1pars.addX509GeneralName(names,
                    new GeneralNameInfo(GeneralNameType.DirectoryName, new byte[] {0x04, 0x00}))));
            // Neither failed add leaves an element behind, so the list is still empty and index 0
            // is out of range.
            assertEquals(0, Asn1pars.getX509GeneralNameCount(names));
            assertEquals(Asn1ParserError.ERR_BAD_PARAM.value(), code(() -> Asn1pars.getX509GeneralName(names, 0)));
        } finally {
            Asn1pars.freeX509GeneralNames(names);
        }
        // Malformed GeneralNames bytes fail to decode.
        assertEquals(Asn1ParserError.ERR_DECODE.value(), code(() -> new GeneralNames(new byte[] {0x30, 0x03, (byte) 0x82, 0x01})));
    }
}
