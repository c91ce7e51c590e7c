// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BiConsumer;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.asn1.DLTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Time;

/**
 * Stand-in for the native library asn1pars: the dll_ functions of this area, each a static
 * method with the name and signature of its native declaration in Asn1pars. Also the helpers
 * this area shares with Pkcs10 (algorithm identifiers, DL encoding, sub-object handles).
 */
final class Crls {
    private Crls() {
    }

    /** Handles of sub-objects that live inside a parent; they go when the parent is freed. */
    static class Parent {
        private final List<Long> children = new ArrayList<>();
        private final List<Object> owned = new ArrayList<>();

        /** Writes the one handle of a sub-object into out[0], made on first use. */
        int child(Object object, long[] out) {
            if (out == null || out.length == 0) {
                return Codes.ERR_BAD_PARAM;
            }
            int at = owned.indexOf(object);
            if (at < 0) {
                owned.add(object);
                children.add(Handles.put(object));
                at = owned.size() - 1;
            }
            out[0] = children.get(at);
            return Codes.ERR_OK;
        }

        /** Drops the parent's handle and its sub-object handles. */
        static int free(long handle, Class<? extends Parent> type) {
            Parent parent = Handles.get(handle, type);
            if (parent == null) {
                return Codes.ERR_BAD_PARAM;
            }
            parent.children.forEach(Handles::free);
            Handles.free(handle);
            return Codes.ERR_OK;
        }
    }

    /** One revoked certificate: serial number, revocation date and entry extensions. */
    static final class Entry {
        BigInteger serial;
        Time date;
        Model.Exts exts = new Model.Exts();
    }

    /** A CRL (CertificateList) as its parts; the revoked list is null when absent. */
    static final class Crl extends Parent {
        int version;
        AlgorithmIdentifier algorithm;
        Model.Name issuer = new Model.Name();
        Time thisUpdate;
        Time nextUpdate;
        List<Entry> entries;
        Model.Exts exts = new Model.Exts();
        byte[] signature;

        /** The TBSCertList; null when a mandatory part is unset. */
        ASN1Sequence tbs() {
            if (algorithm == null || thisUpdate == null) {
                return null;
            }
            ASN1EncodableVector v = new ASN1EncodableVector();
            if (version != 0) {
                v.add(new ASN1Integer(version));
            }
            v.add(algorithm);
            v.add(issuer.toBc());
            v.add(thisUpdate);
            if (nextUpdate != null) {
                v.add(nextUpdate);
            }
            if (entries != null) {
                ASN1EncodableVector list = new ASN1EncodableVector();
                for (Entry entry : entries) {
                    ASN1EncodableVector e = new ASN1EncodableVector();
                    e.add(new ASN1Integer(entry.serial));
                    e.add(entry.date);
                    if (!entry.exts.items.isEmpty()) {
                        e.add(entry.exts.toBc());
                    }
                    list.add(new DLSequence(e));
                }
                v.add(new DLSequence(list));
            }
            if (!exts.items.isEmpty()) {
                v.add(new DLTaggedObject(true, 0, exts.toBc()));
            }
            return new DLSequence(v);
        }

        Entry entry(int index) {
            return entries != null && index >= 0 && index < entries.size() ? entries.get(index) : null;
        }
    }

    // ---- helpers shared with Pkcs10 ----

    /** Writes an algorithm's OID (library form) and DER parameters (empty when absent), sizing with null buffers. */
    static int putAlgorithm(AlgorithmIdentifier algorithm, byte[] oid, int[] oidLength, byte[] parameters, int[] parametersLength) {
        if (algorithm == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        int result = Out.sized(Out.oid(algorithm.getAlgorithm()), oid, oidLength);
        if (result != Codes.ERR_OK) {
            return result;
        }
        byte[] encoded = algorithm.getParameters() == null ? new byte[0] : Out.dl(algorithm.getParameters());
        return Out.sized(encoded, parameters, parametersLength);
    }

    /** Sets a value on the target; ERR_BAD_PARAM when either is missing. */
    static <T, V> int set(T target, V value, BiConsumer<T, V> setter) {
        if (target == null || value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        setter.accept(target, value);
        return Codes.ERR_OK;
    }

    /** A library time's value as an X.509 Time; null when it is empty. */
    static Time time(Model.Time time) {
        return time.value == null ? null : new Time(time.value);
    }

    /** Writes an X.509 Time into a library time handle; ERR_BAD_PARAM when the handle is unknown. */
    static int putTime(Time value, long handle) {
        Model.Time time = Handles.get(handle, Model.Time.class);
        if (time == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (value == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        Date date = value.getDate();
        time.value = date;
        time.millis = (int) (date.getTime() % 1000);
        time.micros = 0;
        return Codes.ERR_OK;
    }

    /** A number from its big-endian bytes, read as unsigned; null when there are none. */
    static BigInteger number(byte[] bytes, int length) {
        byte[] value = Out.head(bytes, length);
        return value == null || value.length == 0 ? null : new BigInteger(1, value);
    }

    private static Crl crl(long handle) {
        return Handles.get(handle, Crl.class);
    }

    // ---- CRL ----

    /** Makes an empty CRL; its handle goes into crl[0]. */
    static int dll_CreateX509Crl(long[] crl) {
        return Handles.out(new Crl(), crl);
    }

    /** Frees a CRL and the handles of its parts. */
    static int dll_FreeX509Crl(long crl) {
        return Parent.free(crl, Crl.class);
    }

    /** Decodes a DER CRL from the first length bytes; its handle goes into crl[0]; ERR_DECODE when it is not one. */
    static int dll_DecodeX509Crl(byte[] data, int length, long[] crl) {
        ASN1Primitive parsed = Helpers.parse(data, length);
        if (parsed == null) {
            return Codes.ERR_DECODE;
        }
        try {
            return Handles.out(decode(ASN1Sequence.getInstance(parsed)), crl);
        } catch (RuntimeException e) {
            return Codes.ERR_DECODE;
        }
    }

    private static Crl decode(ASN1Sequence list) {
        if (list.size() != 3) {
            throw new IllegalArgumentException("CertificateList");
        }
        ASN1Sequence tbs = ASN1Sequence.getInstance(list.getObjectAt(0));
        Crl result = new Crl();
        int i = 0;
        if (tbs.getObjectAt(i) instanceof ASN1Integer) {
            result.version = ((ASN1Integer) tbs.getObjectAt(i++)).intValueExact();
        }
        result.algorithm = AlgorithmIdentifier.getInstance(tbs.getObjectAt(i++));
        result.issuer = Model.Name.of(X500Name.getInstance(tbs.getObjectAt(i++)));
        result.thisUpdate = Time.getInstance(tbs.getObjectAt(i++));
        if (i < tbs.size() && !(tbs.getObjectAt(i) instanceof ASN1Sequence)
                && !(tbs.getObjectAt(i) instanceof ASN1TaggedObject)) {
            result.nextUpdate = Time.getInstance(tbs.getObjectAt(i++));
        }
        if (i < tbs.size() && tbs.getObjectAt(i) instanceof ASN1Sequence) {
            result.entries = new ArrayList<>();
            for (ASN1Encodable item : ASN1Sequence.getInstance(tbs.getObjectAt(i++))) {
                ASN1Sequence e = ASN1Sequence.getInstance(item);
                Entry entry = new Entry();
                entry.serial = ASN1Integer.getInstance(e.getObjectAt(0)).getValue();
                entry.date = Time.getInstance(e.getObjectAt(1));
                entry.exts = Model.Exts.of(e.size() > 2 ? ASN1Sequence.getInstance(e.getObjectAt(2)) : null);
                result.entries.add(entry);
            }
        }
        if (i < tbs.size()) {
            ASN1TaggedObject tagged = ASN1TaggedObject.getInstance(tbs.getObjectAt(i++));
            if (tagged.getTagNo() != 0) {
                throw new IllegalArgumentException("crlExtensions");
            }
            result.exts = Model.Exts.of(ASN1Sequence.getInstance(tagged, true));
        }
        if (i != tbs.size()) {
            throw new IllegalArgumentException("TBSCertList");
        }
        AlgorithmIdentifier.getInstance(list.getObjectAt(1));
        result.signature = DERBitString.getInstance(list.getObjectAt(2)).getOctets();
        return result;
    }

    /** Encodes the whole CRL; a null buffer gets the length (ERR_OK); unset parts give ERR_STRUCT_VALUE_NOT_SET. */
    static int dll_EncodeX509Crl(long crl, byte[] buffer, int[] length) {
        Crl value = crl(crl);
        if (value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Sequence tbs = value.tbs();
        if (tbs == null || value.signature == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        return Out.sized(Out.dl(new DLSequence(new ASN1Encodable[] {tbs, value.algorithm, new DERBitString(value.signature)})), buffer, length);
    }

    /** The encoded TBSCertList; a null buffer gets the length (ERR_OK). */
    static int dll_GetX509CrlToBeSignedPart(long crl, byte[] buffer, int[] length) {
        Crl value = crl(crl);
        if (value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Sequence tbs = value.tbs();
        return tbs == null ? Codes.ERR_STRUCT_VALUE_NOT_SET : Out.sized(Out.dl(tbs), buffer, length);
    }

    /** Finds the entry of the serial number when the issuer name matches; its index goes into index[0], else ERR_NOT_FOUND. */
    static int dll_FindX509CrlFind(long crl, long issuer, byte[] serial, int serialLength, int[] index) {
        Crl value = crl(crl);
        Model.Name name = Handles.get(issuer, Model.Name.class);
        BigInteger number = number(serial, serialLength);
        if (value == null || name == null || number == null || index == null || index.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        if (value.entries != null && name.toBc().equals(value.issuer.toBc())) {
            for (int i = 0; i < value.entries.size(); i++) {
                if (value.entries.get(i).serial.equals(number)) {
                    index[0] = i;
                    return Codes.ERR_OK;
                }
            }
        }
        return Codes.ERR_NOT_FOUND;
    }

    /** The CRL version as encoded (0 when the field is absent, 1 for v2) into version[0]. */
    static int dll_GetX509CrlVersion(long crl, int[] version) {
        Crl value = crl(crl);
        if (value == null || version == null || version.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        version[0] = value.version;
        return Codes.ERR_OK;
    }

    /** Sets the version as encoded; 0 leaves the field out. */
    static int dll_SetX509CrlVersion(long crl, int version) {
        return set(crl(crl), version < 0 ? null : version, (c, v) -> c.version = v);
    }

    /** The signature algorithm's OID and encoded parameters; null buffers get the lengths (ERR_OK). */
    static int dll_GetX509CrlSignatureAlgorithmOidAndParameters(long crl, byte[] oid, int[] oidLength, byte[] parameters, int[] parametersLength) {
        Crl value = crl(crl);
        return value == null ? Codes.ERR_BAD_PARAM : putAlgorithm(value.algorithm, oid, oidLength, parameters, parametersLength);
    }

    /** Sets the signature algorithm (both in the TBS part and outside it); no parameters when their length is 0. */
    static int dll_SetX509CrlSignatureAlgorithmOidAndParameters(long crl, byte[] oid, byte[] parameters, int parametersLength) {
        return set(crl(crl), Out.algorithm(oid, parameters, parametersLength), (c, v) -> c.algorithm = v);
    }

    /** The signature (BIT STRING octets); a null buffer gets the length (ERR_OK). */
    static int dll_GetX509CrlSignature(long crl, byte[] buffer, int[] length) {
        Crl value = crl(crl);
        return value == null ? Codes.ERR_BAD_PARAM : Out.sized(value.signature, buffer, length);
    }

    /** Sets the signature from the first length bytes. */
    static int dll_SetX509CrlSignature(long crl, byte[] signature, int length) {
        return set(crl(crl), Out.head(signature, length), (c, v) -> c.signature = v);
    }

    /** The handle of the CRL's issuer name (a part of the CRL, read and written in place) into issuer[0]. */
    static int dll_GetX509CrlIssuer(long crl, long[] issuer) {
        Crl value = crl(crl);
        return value == null ? Codes.ERR_BAD_PARAM : value.child(value.issuer, issuer);
    }

    /** Writes thisUpdate into the library time. */
    static int dll_GetX509CrlThisUpdate(long crl, long time) {
        Crl value = crl(crl);
        return value == null ? Codes.ERR_BAD_PARAM : putTime(value.thisUpdate, time);
    }

    /** Sets thisUpdate from the library time. */
    static int dll_SetX509CrlThisUpdate(long crl, long time) {
        return set(crl(crl), Handles.get(time, Model.Time.class), (c, t) -> c.thisUpdate = time(t));
    }

    /** Writes nextUpdate into the library time; ERR_STRUCT_VALUE_NOT_SET when the CRL has none. */
    static int dll_GetX509CrlNextUpdate(long crl, long time) {
        Crl value = crl(crl);
        return value == null ? Codes.ERR_BAD_PARAM : putTime(value.nextUpdate, time);
    }

    /** Sets nextUpdate from the library time (an empty one removes it). */
    static int dll_SetX509CrlNextUpdate(long crl, long time) {
        return set(crl(crl), Handles.get(time, Model.Time.class), (c, t) -> c.nextUpdate = time(t));
    }

    /** Removes nextUpdate. */
    static int dll_RemoveX509CrlNextUpdate(long crl) {
        return set(crl(crl), crl, (c, v) -> c.nextUpdate = null);
    }

    /** The handle of the CRL's extensions (a part of the CRL, read and written in place) into out[0]. */
    static int dll_GetX509CrlExtensions(long crl, long[] extensions) {
        Crl value = crl(crl);
        return value == null ? Codes.ERR_BAD_PARAM : value.child(value.exts, extensions);
    }

    // ---- revoked certificates ----

    /** The number of revoked entries (0 when the list is absent) into count[0]. */
    static int dll_GetX509CrlRevokedCertificateCount(long crl, int[] count) {
        Crl value = crl(crl);
        if (value == null || count == null || count.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        count[0] = value.entries == null ? 0 : value.entries.size();
        return Codes.ERR_OK;
    }

    /** The entry's serial number (INTEGER content bytes); a null buffer gets the length (ERR_OK). */
    static int dll_GetX509CrlRevokedCertificateSerialNumber(long crl, int index, byte[] buffer, int[] length) {
        Crl value = crl(crl);
        Entry entry = value == null ? null : value.entry(index);
        return entry == null ? Codes.ERR_BAD_PARAM : Out.sized(entry.serial.toByteArray(), buffer, length);
    }

    /** Writes the entry's revocation date into the library time. */
    static int dll_GetX509CrlRevokedCertificateRevokationDate(long crl, int index, long time) {
        Crl value = crl(crl);
        Entry entry = value == null ? null : value.entry(index);
        return entry == null ? Codes.ERR_BAD_PARAM : putTime(entry.date, time);
    }

    /** The handle of the entry's extensions (read and written in place) into out[0]. */
    static int dll_GetX509CrlRevokedCertificateExtensions(long crl, int index, long[] extensions) {
        Crl value = crl(crl);
        Entry entry = value == null ? null : value.entry(index);
        return entry == null ? Codes.ERR_BAD_PARAM : value.child(entry.exts, extensions);
    }

    /** Removes the revoked list: it is left out of the encoding. */
    static int dll_RemoveX509CrlRevokedCertificates(long crl) {
        return set(crl(crl), crl, (c, v) -> c.entries = null);
    }

    /** Empties the revoked list, keeping it present. */
    static int dll_ClearX509CrlRevokedCertificates(long crl) {
        return set(crl(crl), crl, (c, v) -> c.entries = new ArrayList<>());
    }

    /** Appends an entry of the serial number (first length bytes) and revocation date; its index goes into index[0]. */
    static int dll_AddX509CrlRevokedCertificate(long crl, byte[] serial, int length, long date, int[] index) {
        Crl value = crl(crl);
        Entry entry = new Entry();
        entry.serial = number(serial, length);
        Model.Time time = Handles.get(date, Model.Time.class);
        entry.date = time == null ? null : time(time);
        if (value == null || entry.serial == null || entry.date == null || index == null || index.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        if (value.entries == null) {
            value.entries = new ArrayList<>();
        }
        value.entries.add(entry);
        index[0] = value.entries.size() - 1;
        return Codes.ERR_OK;
    }

    // ---- CRL number and delta CRL indicator extension values ----

    /** The DER INTEGER of a CRL number (big-endian bytes); a null buffer gets the length (ERR_OK). */
    static int dll_EncodeExtensionCrlNumber(byte[] number, int length, byte[] buffer, int[] encodedLength) {
        return encodeNumber(number, length, buffer, encodedLength);
    }

    /** The CRL number (INTEGER content bytes) of a DER INTEGER; a null buffer gets the length (ERR_OK). */
    static int dll_DecodeExtensionCrlNumber(byte[] encoded, int length, byte[] buffer, int[] numberLength) {
        return decodeNumber(encoded, length, buffer, numberLength);
    }

    /** The DER INTEGER of a base CRL number; a short buffer gets the needed length and ERR_MORE_DATA. */
    static int dll_EncodeExtensionDeltaCrlIndicator(byte[] number, int length, byte[] buffer, int[] encodedLength) {
        return encodeNumber(number, length, buffer, encodedLength);
    }

    /** The base CRL number of a DER INTEGER; a short buffer gets the needed length and ERR_MORE_DATA. */
    static int dll_DecodeExtensionDeltaCrlIndicator(byte[] encoded, int length, byte[] buffer, int[] numberLength) {
        return decodeNumber(encoded, length, buffer, numberLength);
    }

    private static int encodeNumber(byte[] number, int length, byte[] buffer, int[] encodedLength) {
        BigInteger value = number(number, length);
        return value == null ? Codes.ERR_BAD_PARAM : Out.sized(Out.der(new ASN1Integer(value)), buffer, encodedLength);
    }

    private static int decodeNumber(byte[] encoded, int length, byte[] buffer, int[] numberLength) {
        ASN1Primitive value = Helpers.parse(encoded, length);
        if (!(value instanceof ASN1Integer)) {
            return Codes.ERR_DECODE;
        }
        return Out.sized(((ASN1Integer) value).getValue().toByteArray(), buffer, numberLength);
    }
}
