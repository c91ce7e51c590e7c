/*
 * Holds one extended subject-information attribute as a type OID plus a value kept either as
 * encoded bytes or as a decoded object. The three type setters keep the OID, the type info and the
 * enum type in step through ExtSubjInfoTypeInfoCollection. setEncodedValue clears the object and
 * setValue clears the bytes, so the most recent setter is the source of truth. The getters rebuild
 * the missing form on demand, and only for the IdentityDoc type. asn1Encode wraps the OID and the
 * encoded value into the outer attribute encoding through Asn1pars.
 */
package ru.galtelin.x509.extensions;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.ExtSubjInfoValueInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.rsaattributes.ExtSubjInfoType;
import ru.galtelin.x509.rsaattributes.ExtSubjInfoTypeInfo;
import ru.galtelin.x509.rsaattributes.ExtSubjInfoTypeInfoCollection;
import ru.galtelin.x509.rsaattributes.IdentityDoc;

/** Расширенная информация о владельце. */
public class ExtSubjInfo 
{
    /**
     * Тип расширенной информации о владельце.
     */
    private byte[] _typeOid;
    public byte[] getTypeOid ()
    {
        return _typeOid;
    }
    public void setTypeOid (byte[] value) throws Asn1Exception
    {
        if (value == null)
            throw new IllegalArgumentException ("TypeOid");
        
        _typeOid = value;
        // The type info and enum type are derived from the new OID so all three fields agree;
        // getValue and getEncodedValue switch on that type.
        _typeInfo = ExtSubjInfoTypeInfoCollection.getInfo (_typeOid);
        _type = _typeInfo.getAttributeType ();
    }

    private ExtSubjInfoTypeInfo _typeInfo = null;
    public ExtSubjInfoTypeInfo getTypeInfo ()
    {
        return _typeInfo;
    }
    public void setTypeInfo (ExtSubjInfoTypeInfo value)
    {
        if (value == null)
            throw new IllegalArgumentException ("TypeInfo");
        
        _typeInfo = value;
        // Setting the info overwrites both the OID and the type, so whichever type setter ran last
        // defines all three fields.
        _typeOid = _typeInfo.getOid ();
        _type = _typeInfo.getAttributeType ();
    }
    
    /**
     * Тип расширенной информации.
     */
    private ExtSubjInfoType _type = ExtSubjInfoType.Unknown;
    public ExtSubjInfoType getType ()
    {
        return _type;
    }
    public void setType (ExtSubjInfoType value)
    {
        _type = value;
        // findInfo can return null for a type with no registered info, which is the case the
        // branch below rejects.
        _typeInfo = ExtSubjInfoTypeInfoCollection.findInfo (_type);
        
        if (_typeInfo != null)
            _typeOid = _typeInfo.getOid ();
        else
            throw new UnsupportedOperationException ("Не поддерживается тип [" + _type.toString () + "] дополнительной информации о владельце.");
    }
    
    /**
     * Закодированное значение атрибута.
     */
    private byte[] _encodedValue = new byte[0];
    public byte[] getEncodedValue () throws Asn1Exception
    {       
        // A null encoding means setValue was the last writer; the bytes are rebuilt from the
        // object once and cached, and any type other than IdentityDoc throws.
        if (_encodedValue == null)            
        {
            if (_value != null)
            {
                switch (getType ())
                {
                    case IdentityDoc:
                        _encodedValue = ((IdentityDoc)_value).asn1Encode ();
                        break;
                        
                    default:
                        throw new UnsupportedOperationException ("Не поддерживается тип [" + getType ().toString () + "] расширенной информации о владельце.");
                }
            }
        }
        
        return _encodedValue;
    }
    public void setEncodedValue (byte[] value) 
    {
        if (value == null)
            throw new IllegalArgumentException ("EncodedValue");
        
        _encodedValue = value;
        // Dropping the decoded object forces getValue to decode the new bytes instead of returning
        // a stale object.
        _value = null;
    }

    /**
     * Значение в виде определенного класса.
     */
    private Object _value = null;
    public Object getValue () throws Asn1Exception
    {
        // The object is decoded lazily and cached. After the default constructor the encoding is
        // an empty array and the type is Unknown, so this branch runs and throws.
        if (_value == null && _encodedValue != null)
        {
            switch (getType ())
            {
                case IdentityDoc:
                    _value = new IdentityDoc (_encodedValue);
                    break;
                    
                default:
                    throw new UnsupportedOperationException ("Не поддерживается тип [" + getType ().toString () + "] расширенной информации о владельце.");
            }
        }
        
        return _value;
    }
    public void setValue (Object value)
    {
        if (value == null)
            throw new IllegalArgumentException ("value");
        
        _value = value;
        // Clearing the bytes makes the next getEncodedValue call re-encode from this object.
        _encodedValue = null;
    }
    
    /**
     * Конструктор.
     */
    public ExtSubjInfo ()
    {
    }

    public ExtSubjInfo (byte[] typeOid, byte[] encodedValue) throws Asn1Exception
    {
        setTypeOid (typeOid);
        setEncodedValue (encodedValue);
    }
    
    public ExtSubjInfo (ExtSubjInfoType type, Object value)
    {
        // The type is set first, so an unsupported type throws before any value is stored.
        setType (type);
        setValue (value);
    }
            
    /**
     * Конструктор.
     * @param encodedExtSubjInfo - Закодированная расширенная информация о владельце.
     * @throws Asn1Exception 
     */
    public ExtSubjInfo (byte[] encodedExtSubjInfo) throws Asn1Exception
    {
        // The outer encoding is split into the type OID and the inner value bytes, which then go
        // through the same setters as the two-argument constructor.
        ExtSubjInfoValueInfo info = Asn1pars.decodeRsaAttributeExtSubjInfoValue (encodedExtSubjInfo);
        setTypeOid (info.TypeOid ());
        setEncodedValue (info.EncodedValue ());
    }
    
    /**
     * Конвертация в двоичный вид.
     */
    public byte[] asn1Encode () throws Asn1Exception
    {
        // getEncodedValue may have to encode the held object first, so this also throws for
        // unsupported types when only a value was set.
        return Asn1pars.encodeRsaAttributeExtSubjInfoValue (new ExtSubjInfoValueInfo (getTypeOid (), getEncodedValue ()));
    }
}
