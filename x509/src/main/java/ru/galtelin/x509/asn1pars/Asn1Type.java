/*
 * Maps ASN.1 type tag bytes to named constants and back, and marks which constants are character
 * string types. A static block fills the lookup map once every constant exists, and the string
 * list is built from the constants after that.
 */
package ru.galtelin.x509.asn1pars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

public enum Asn1Type
{
    /**
     * логическое значение
     */
    Boolean((byte)0x01),
    /**
     * целое
     */
    Integer((byte)0x02),
    /**
     * битовая строка
     */
    BitString((byte)0x03),
    /**
     * октетная (байтовая) строка
     */
    OctetString((byte)0x04),
    /**
     * пустое значение
     */
    Null((byte)0x05),
    /**
     * идентификатор объекта
     */
    ObjectIdentifier((byte)0x06),
    UTF8String((byte)0x0C),
    /**
     * последовательность
     */
    Sequence((byte)0x10),
    /**
     * набор
     */
    Set((byte)0x11),
    NumericString((byte)0x12),
    PrintableString((byte)0x13),
    /**
     * String of T.61 (ITU-T)
     */
    TeletexString((byte)0x14),
    VideotexString((byte)0x15),
    IA5String((byte)0x16),
    /**
     * время в формате UTC (Universal Time Coordinated, универсальное координированное время)
     */
    UTCTime((byte)0x17),
    GeneralizedTime((byte)0x18),
    GraphicString((byte)0x19),
    VisibleString((byte)0x1A),
    GeneralString((byte)0x1B),
    UniversalString((byte)0x1C),
    BmpString((byte)0x1E),
    /**
     * выбор одного из типов
     */
    Choice((byte)0x80),
    /**
     * любой тип (набор, последовательность, выборка, опция)
     */
    Any((byte)0x81),
    /**
     * Values from 0x80 up turn negative when cast to byte (0x80 becomes -128), so they sort first
     * in the map; lookup still matches them, since callers pass the same cast byte.
     */
    SequenceOf((byte)0x90),
    SetOf((byte)0x91);
    
    private byte _value;
    public byte value(){ return _value; };
    
    private static TreeMap<Byte, Asn1Type> _map = new TreeMap<Byte, Asn1Type>();
    static
    {
        for (Asn1Type num : Asn1Type.values())
        {
            _map.put(num.value(), num);
        }
    }
    
    private static ArrayList<Asn1Type> _StringsValues = new ArrayList<Asn1Type>(Arrays.asList(UTF8String, NumericString, PrintableString, TeletexString, VideotexString, IA5String, GraphicString, VisibleString, GeneralString, UniversalString, BmpString));
    
    private Asn1Type(byte value)
    {
        this._value = value;
    }
    
    /**
     * Returns null for a byte with no constant, such as 0x07.
     */
    public static Asn1Type lookup(byte value)
    {
        return _map.get(new Byte(value));
    }
    
    /**
     * True only for the eleven types in _StringsValues; UTCTime, GeneralizedTime and null all give
     * false.
     */
    public static boolean isStringType(Asn1Type asn1Type)
    {
        return _StringsValues.contains(asn1Type);
    }
}
