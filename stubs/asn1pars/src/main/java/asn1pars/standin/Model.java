// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DLSet;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;

/**
 * Stand-in for the native library asn1pars: the objects behind handles that more than one area
 * hands out or takes.
 */
final class Model {
    private Model() {
    }

    /** A library time, in GMT; an empty one has no value. Precise times keep millis and micros. */
    static final class Time {
        Date value;
        int millis;
        int micros;
    }

    /** An X.509 name: its RDNs in order, each a list of attribute type-and-values. */
    static final class Name {
        final List<List<AttributeTypeAndValue>> rdns = new ArrayList<>();

        static Name of(X500Name name) {
            Name result = new Name();
            for (RDN rdn : name.getRDNs()) {
                result.rdns.add(new ArrayList<>(List.of(rdn.getTypesAndValues())));
            }
            return result;
        }

        X500Name toBc() {
            RDN[] result = new RDN[rdns.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = new RDN(rdns.get(i).toArray(new AttributeTypeAndValue[0]));
            }
            return new X500Name(result);
        }
    }

    /** One general name. */
    static final class GenName {
        GeneralName value;
    }

    /** General names in order. */
    static final class GenNames {
        final List<GeneralName> items = new ArrayList<>();

        static GenNames of(GeneralNames names) {
            GenNames result = new GenNames();
            if (names != null) {
                result.items.addAll(List.of(names.getNames()));
            }
            return result;
        }

        GeneralNames toBc() {
            return new GeneralNames(items.toArray(new GeneralName[0]));
        }
    }

    /** One extension: its OID, criticality and the DER of its value (the OCTET STRING content). */
    static final class Ext {
        ASN1ObjectIdentifier oid;
        boolean critical;
        byte[] value;

        static Ext of(Extension extension) {
            Ext result = new Ext();
            result.oid = extension.getExtnId();
            result.critical = extension.isCritical();
            result.value = extension.getExtnValue().getOctets();
            return result;
        }

        Extension toBc() {
            return new Extension(oid, critical, value);
        }
    }

    /** Extensions in order; sorted ones encode in DER SET order of their encodings. */
    static final class Exts {
        final List<Ext> items = new ArrayList<>();
        boolean sorted;

        static Exts of(ASN1Sequence extensions) {
            Exts result = new Exts();
            if (extensions != null) {
                for (ASN1Encodable item : extensions) {
                    result.items.add(Ext.of(Extension.getInstance(item)));
                }
            }
            return result;
        }

        Ext find(ASN1ObjectIdentifier oid) {
            for (Ext ext : items) {
                if (ext.oid.equals(oid)) {
                    return ext;
                }
            }
            return null;
        }

        /** The SEQUENCE OF Extension. */
        ASN1Sequence toBc() {
            ASN1EncodableVector vector = new ASN1EncodableVector();
            for (Ext ext : items) {
                vector.add(ext.toBc());
            }
            if (sorted) {
                ASN1EncodableVector ordered = new ASN1EncodableVector();
                for (ASN1Encodable item : new DERSet(vector)) {
                    ordered.add(item);
                }
                vector = ordered;
            }
            return new DERSequence(vector);
        }
    }

    /** One attribute: its type and values. */
    static final class Attr {
        ASN1ObjectIdentifier type;
        final List<ASN1Encodable> values = new ArrayList<>();

        org.bouncycastle.asn1.cms.Attribute toBc() {
            return new org.bouncycastle.asn1.cms.Attribute(type, new DLSet(values.toArray(new ASN1Encodable[0])));
        }
    }

    /** Attributes in order; sorted ones encode as a DER SET. */
    static final class Attrs {
        final List<Attr> items = new ArrayList<>();
        boolean sorted;

        static Attrs of(Iterable<ASN1Encodable> set) {
            Attrs result = new Attrs();
            if (set != null) {
                for (ASN1Encodable item : set) {
                    org.bouncycastle.asn1.cms.Attribute attribute = org.bouncycastle.asn1.cms.Attribute.getInstance(item);
                    Attr attr = new Attr();
                    attr.type = attribute.getAttrType();
                    for (ASN1Encodable value : attribute.getAttrValues()) {
                        attr.values.add(value);
                    }
                    result.items.add(attr);
                }
            }
            return result;
        }

        /** The SET OF Attribute, DER-sorted when sorted is set. */
        org.bouncycastle.asn1.ASN1Set toBc() {
            ASN1EncodableVector vector = new ASN1EncodableVector();
            for (Attr attr : items) {
                vector.add(attr.toBc());
            }
            return sorted ? new DERSet(vector) : new DLSet(vector);
        }
    }

    /** The octets of an OCTET STRING, or null when the bytes are not one. */
    static byte[] octets(byte[] der) {
        try {
            return ASN1OctetString.getInstance(der).getOctets();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
