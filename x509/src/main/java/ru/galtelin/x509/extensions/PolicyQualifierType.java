/*
 * Qualifier kinds; Unknown marks OIDs absent from the registry.
 */
package ru.galtelin.x509.extensions;

public enum PolicyQualifierType{
    Unknown,
    CPS,
    UserNotice;
}
