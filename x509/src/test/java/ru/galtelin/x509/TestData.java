package ru.galtelin.x509;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** Makes GOST R 34.10 keys and certificates for the tests, with BouncyCastle. */
public final class TestData {
    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    private TestData() {
    }

    /** A GOST R 34.10-2012 (256-bit) key pair when gost2012, else a GOST R 34.10-2001 one. */
    public static KeyPair keyPair(boolean gost2012) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(gost2012 ? "ECGOST3410-2012" : "ECGOST3410", "BC");
        generator.initialize(new ECGenParameterSpec(gost2012 ? "Tc26-Gost-3410-12-256-paramSetA" : "GostR3410-2001-CryptoPro-A"));
        return generator.generateKeyPair();
    }

    /** Starts a certificate of the subject, issued by issuer, valid from notBefore for a year. */
    public static X509v3CertificateBuilder builder(String issuer, String subject, long serial, Date notBefore, KeyPair subjectKeys) {
        return new JcaX509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(serial), notBefore,
                new Date(notBefore.getTime() + 365L * 24 * 3600 * 1000), new X500Name(subject), subjectKeys.getPublic());
    }

    /** Adds an extension to the builder. */
    public static X509v3CertificateBuilder extension(X509v3CertificateBuilder builder, String oid, boolean critical, ASN1Encodable value) throws Exception {
        return builder.addExtension(new ASN1ObjectIdentifier(oid), critical, value);
    }

    /** The DER of the certificate, signed with the issuer's key. */
    public static byte[] sign(X509v3CertificateBuilder builder, KeyPair issuerKeys, boolean gost2012) throws Exception {
        ContentSigner signer = new JcaContentSignerBuilder(gost2012 ? "GOST3411-2012-256WITHECGOST3410-2012-256" : "GOST3411WITHECGOST3410")
                .setProvider("BC").build(issuerKeys.getPrivate());
        return builder.build(signer).getEncoded();
    }

    /** PEM text of DER data under the label. */
    public static byte[] pem(String label, byte[] der) {
        String body = java.util.Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(der);
        return ("-----BEGIN " + label + "-----\n" + body + "\n-----END " + label + "-----\n").getBytes();
    }
}
