// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * Stand-in for the native library asn1pars: writes results into the caller's buffers. A result
 * goes into the byte array with its length into len[0]; the buffer's capacity is its length.
 */
final class Out {
    private Out() {
    }

    /**
     * Writes value; a null or short buffer gets the needed length in len[0] and ERR_MORE_DATA.
     */
    static int bytes(byte[] value, byte[] buffer, int[] len) {
        if (len == null || len.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        if (value == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        len[0] = value.length;
        if (buffer == null || buffer.length < value.length) {
            return Codes.ERR_MORE_DATA;
        }
        System.arraycopy(value, 0, buffer, 0, value.length);
        return Codes.ERR_OK;
    }

    /**
     * For callers that ask the size with a null buffer and expect ERR_OK: a null buffer gets the
     * length alone; a short one gets ERR_MORE_DATA.
     */
    static int sized(byte[] value, byte[] buffer, int[] len) {
        if (buffer == null && len != null && len.length > 0 && value != null) {
            len[0] = value.length;
            return Codes.ERR_OK;
        }
        return bytes(value, buffer, len);
    }

    /** DER of an ASN.1 object. */
    static byte[] der(ASN1Encodable object) {
        try {
            return object.toASN1Primitive().getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The library's byte form of an OID: one length byte, then the DER content. */
    static byte[] oid(ASN1ObjectIdentifier oid) {
        byte[] der = der(oid);
        byte[] result = new byte[der.length - 1];
        System.arraycopy(der, 1, result, 0, result.length);
        return result;
    }

    /** The OID in the library's byte form; null when the bytes are not one. */
    static ASN1ObjectIdentifier oid(byte[] bytes) {
        if (bytes == null || bytes.length < 2 || (bytes[0] & 0xFF) != bytes.length - 1 || bytes[0] < 0) {
            return null;
        }
        byte[] der = new byte[bytes.length + 1];
        der[0] = 0x06;
        System.arraycopy(bytes, 0, der, 1, bytes.length);
        try {
            return ASN1ObjectIdentifier.getInstance(der);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An algorithm identifier from the library's OID bytes and the DER of its parameters (none when len is 0). */
    static AlgorithmIdentifier algorithm(byte[] oid, byte[] parameters, int len) {
        ASN1ObjectIdentifier id = oid(oid);
        if (id == null) {
            return null;
        }
        if (len <= 0) {
            return new AlgorithmIdentifier(id);
        }
        ASN1Primitive params = Helpers.parse(parameters, len);
        return params == null ? null : new AlgorithmIdentifier(id, params);
    }

    /** Writes an algorithm's OID bytes and the DER of its parameters (empty when absent). */
    static int algorithmOut(AlgorithmIdentifier algorithm, byte[] oid, int[] oidLen, byte[] params, int[] paramsLen) {
        if (algorithm == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        ASN1Encodable value = algorithm.getParameters();
        int result = sized(oid(algorithm.getAlgorithm()), oid, oidLen);
        return result != Codes.ERR_OK ? result : sized(value == null ? new byte[0] : der(value), params, paramsLen);
    }

    /** The first len bytes of data; null when they are not there. */
    static byte[] head(byte[] data, int len) {
        return data == null || len < 0 || len > data.length ? null : java.util.Arrays.copyOf(data, len);
    }

    /** The DER object at the start of the first len bytes of data; null when there is none. Bytes
     *  after it are left alone: callers pass fixed buffers with trailing zeros (TestStart, 4 MiB). */
    static ASN1Primitive parse(byte[] data, int len) {
        byte[] bytes = head(data, len);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try (ASN1InputStream stream = new ASN1InputStream(bytes)) {
            return stream.readObject();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Encoding that keeps the order of SETs as they are held (DER ones stay sorted). */
    static byte[] dl(ASN1Encodable object) {
        try {
            return object.toASN1Primitive().getEncoded(ASN1Encoding.DL);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Writes several values at once (a null one with length 0). Every length is set first, so a
     * caller that retries after ERR_MORE_DATA can size all its buffers.
     */
    static int all(byte[][] values, byte[][] buffers, int[][] lens) {
        boolean more = false;
        for (int i = 0; i < values.length; i++) {
            if (lens[i] == null || lens[i].length == 0) {
                return Codes.ERR_BAD_PARAM;
            }
            int size = values[i] == null ? 0 : values[i].length;
            more |= size > 0 && (buffers[i] == null || buffers[i].length < size);
            lens[i][0] = size;
        }
        if (more) {
            return Codes.ERR_MORE_DATA;
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                System.arraycopy(values[i], 0, buffers[i], 0, values[i].length);
            }
        }
        return Codes.ERR_OK;
    }
}
