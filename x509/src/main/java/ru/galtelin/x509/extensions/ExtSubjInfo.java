/*
 * Represents one item of extended subject information as a type plus a value, kept in either
 * decoded or DER-encoded form. The type can be set from the enum, from an OID or from a type info
 * record, and each setter fills in the other two from ExtSubjInfoTypeInfoCollection. Setting a
 * value clears the encoded bytes, and setting encoded bytes clears the value. The missing form is
 * produced on demand by a switch on the type and then cached. The whole item, OID plus encoded
 * value, is wrapped and unwrapped by Asn1pars.
 */
package ru.galtelin.x509.extensions;

import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.ExtSubjInfoValueInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.rsaattributes.ExtSubjInfoType;
import ru.galtelin.x509.rsaattributes.ExtSubjInfoTypeInfo;
import ru.galtelin.x509.rsaattributes.ExtSubjInfoTypeInfoCollection;
import ru.galtelin.x509.rsaattributes.IdentityDoc;

public class ExtSubjInfo
{
    private byte[] _typeOid = null;
    private ExtSubjInfoTypeInfo _typeInfo = null;
    private ExtSubjInfoType _type = ExtSubjInfoType.Unknown;
    /**
     * Starts as an empty array rather than null, so a freshly built object returns empty bytes
     * from getEncodedValue without looking at the type.
     */
    private byte[] _encodedValue = new byte[0];
    private Object _value = null;

    public ExtSubjInfoType getType()
    {
        return _type;
    }

    /**
     * Fills in the type info and OID from the collection. A type with no record there raises
     * UnsupportedOperationException.
     */
    public void setType(ExtSubjInfoType value)
    {
        _type = value;
        _typeInfo = ExtSubjInfoTypeInfoCollection.findInfo(_type);
        if (_typeInfo != null)
            _typeOid = _typeInfo.getOid();
        else
            throw new UnsupportedOperationException("Не поддерживается тип ["+_type.toString()+"] дополнительной информации о владельце.");
    }

    public byte[] getTypeOid()
    {
        return _typeOid;
    }

    /**
     * Null is refused. The type and the type info are then taken from the record looked up for the
     * OID.
     */
    public void setTypeOid(byte[] value) throws Asn1Exception
    {
        if (value == null)
            throw new IllegalArgumentException("TypeOid");

        _typeOid = value;
        _typeInfo = ExtSubjInfoTypeInfoCollection.getInfo(_typeOid);
        _type = _typeInfo.getAttributeType();
    }

    public ExtSubjInfoTypeInfo getTypeInfo()
    {
        return _typeInfo;
    }

    public void setTypeInfo(ExtSubjInfoTypeInfo value)
    {
        if (value == null)
            throw new IllegalArgumentException("TypeInfo");

        _typeInfo = value;
        _typeOid = _typeInfo.getOid();
        _type = _typeInfo.getAttributeType();
    }

    public byte[] getEncodedValue() throws Asn1Exception
    {
        // Encodes only when setValue has cleared the bytes. The cast in each case fixes the Java
        // type the value must have: Calendar for BirthDate, Integer for EsiaSendType, IdentityDoc
        // for IdentityDoc and String for the rest. A mismatch throws ClassCastException.
        if ( _encodedValue == null && _value != null )
        {
            switch (getType())
            {
                case IdentityDoc:
                    _encodedValue = ((IdentityDoc) _value).asn1Encode();
                    break;
                case Gender:
                    _encodedValue = Asn1pars.encodeAsn1UTF8String((String) _value);
                    break;
                case BirthDate:
                    _encodedValue = Asn1pars.encodeAsn1GeneralizedTime((Calendar)_value);
                    break;
                case BirthPlace:
                    _encodedValue = Asn1pars.encodeAsn1UTF8String((String) _value);
                    break;
                case Citizenship:
                    _encodedValue = Asn1pars.encodeAsn1UTF8String((String) _value);
                    break;
                case InnIP:
                    _encodedValue = Asn1pars.encodeAsn1NumericString((String) _value);
                    break;
                case EsiaSendType:
                    _encodedValue = Asn1pars.encodeAsn1Enumerated((Integer) _value);
                    break;
                case EsiaSendEmail:
                    _encodedValue = Asn1pars.encodeAsn1IA5String((String) _value);
                    break;
                case EsiaSendMobile:
                    _encodedValue = Asn1pars.encodeAsn1UTF8String((String) _value);
                    break;
                case EsiaOther:
                    _encodedValue = Asn1pars.encodeAsn1UTF8String((String) _value);
                    break;
                case Unknown:
                default:
                    throw new UnsupportedOperationException("Не поддерживается тип ["+getType().toString()+"] расширенной информации о владельце.");
            }
        }
        // The result is cached, so later calls return the same array until setValue or
        // setEncodedValue replaces it.
        return _encodedValue;
    }

    public void setEncodedValue(byte[] value)
    {
        if (value == null)
            throw new IllegalArgumentException("EncodedValue");

        _encodedValue = value;
        _value = null;
    }

    public Object getValue() throws Asn1Exception
    {
        // Decodes only when setEncodedValue has cleared the value, choosing the decoder by type.
        // The encoded bytes are kept, so both forms are held afterwards.
        if (_value == null && _encodedValue != null)
        {
            switch (getType())
            {
                case IdentityDoc:
                    _value = new IdentityDoc(_encodedValue);
                    break;
                case Gender:
                    _value = Asn1pars.decodeAsn1UTF8String(_encodedValue);
                    break;
                case BirthDate:
                    _value = Asn1pars.decodeAsn1GeneralizedTime(_encodedValue);
                    break;
                case BirthPlace:
                    _value = Asn1pars.decodeAsn1UTF8String(_encodedValue);
                    break;
                case Citizenship:
                    _value = Asn1pars.decodeAsn1UTF8String(_encodedValue);
                    break;
                case InnIP:
                    _value = Asn1pars.decodeAsn1NumericString(_encodedValue);
                    break;
                case EsiaSendType:
                    _value = Asn1pars.decodeAsn1Enumerated(_encodedValue);
                    break;
                case EsiaSendEmail:
                    _value = Asn1pars.decodeAsn1IA5String(_encodedValue);
                    break;
                case EsiaSendMobile:
                    _value = Asn1pars.decodeAsn1UTF8String(_encodedValue);
                    break;
                case EsiaOther:
                    _value = Asn1pars.decodeAsn1UTF8String(_encodedValue);
                    break;
                case Unknown:
                default:
                    throw new UnsupportedOperationException("Не поддерживается тип ["+getType().toString()+"] расширенной информации о владельце.");
            }
        }
        return _value;
    }

    public void setValue(Object value)
    {
        // Null is refused because it would leave both the value and the encoded bytes null.
        if ( value == null)
            throw new IllegalArgumentException("value");

        _value = value;
        _encodedValue = null;
    }

    public ExtSubjInfo()
    {}

    public ExtSubjInfo(byte[] typeOid, byte[] encodedValue) throws Asn1Exception
    {
        setTypeOid(typeOid);
        setEncodedValue(encodedValue);
    }

    public ExtSubjInfo(ExtSubjInfoType type, Object value)
    {
        setType(type);
        setValue(value);
    }

    /**
     * Unwraps the outer structure into its type OID and the still-encoded inner value. The value
     * itself is decoded only when getValue is called.
     */
    public ExtSubjInfo(byte[] encodedExtSubjInfo) throws Asn1Exception
    {
        ExtSubjInfoValueInfo info = Asn1pars.decodeRsaAttributeExtSubjInfoValue(encodedExtSubjInfo);
        setTypeOid(info.TypeOid());
        setEncodedValue(info.EncodedValue());
    }

    public byte[] asn1Encode() throws Asn1Exception
    {
        // Calls getEncodedValue, so a value set through setValue is encoded here first. An object
        // whose type was never set passes a null OID.
        return Asn1pars.encodeRsaAttributeExtSubjInfoValue(new ExtSubjInfoValueInfo(getTypeOid(), getEncodedValue()));
    }
}
