package ru.galtelin.x509.certificate;

// По функциональному признаку алгоритмы можно классифицировать следующим образом:
//    алгоритмы хэширования (Digest algorithms);
//    алгоритмы подписи (Signature algorithms);
//    алгоритмы обмена ключей (Key agreement algorithms);
//    алгоритмы распределения ключей (Key establishment algorithms);
//    алгоритмы генерации ключей (Key pair generation algorithms);
//    алгоритмы проверки подписи (Signature verification).
public enum CryptoAlgorithmType
{
    Signature,
    Digest,
    /**
     * For OIDs that name a hash and a signature together, such as MD5 with RSA.
     */
    SignatureAndDigest,
    Encryption
}
