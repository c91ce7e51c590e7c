/*
 * Kinds of certificate policy identifier, with Unknown for unrecognized identifiers.
 */
package ru.galtelin.x509.extensions;

/**
 * Типы идентификаторов политик.
 */
public enum PolicyIdentifier 
{
    Unknown,
    Notariat,
    KS1,
    KS2,
    KS3,
    KV1,
    KV2,
    KA1;
}
