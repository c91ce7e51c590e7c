package ru.galtelin.x509.extensions;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.ExtendedKeyUsageType;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfo;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfoCollection;

/**
 * Список использования расширенного ключа.
 */
public class ExtendedKeyUsageList extends ArrayList<ExtendedKeyUsageTypeInfo> implements Serializable
{
    /**
     * Конструктор по умолчанию.
     */
    public ExtendedKeyUsageList ()
    {

    }

    /**
     * Конструктор.
     * @param extendedKeyUsageInfo - Массив типов использования расширенного ключа.
     * @throws ArgumentNullException
     */
    public ExtendedKeyUsageList (ArrayList<ExtendedKeyUsageTypeInfo> extendedKeyUsageInfo)
    {
        // The elements of the given list are copied into this one. A null argument throws
        // NullPointerException.
        super (extendedKeyUsageInfo);
    }

    /**
     * Конструктор.
     * @param encodedValue - Закодированное значение расширения.
     * @throws ArgumentException
     * @throws Asn1Exception 
     */
    public ExtendedKeyUsageList (byte[] encodedValue) throws Asn1Exception
    {
        decodeValue (encodedValue);
    }
    
    /**
     * Конструктор.
     * @param extendedKeyUsage - Указатель на структуру описания расширения.
     * @throws ArgumentException
     * @throws Asn1Exception 
     */
    public ExtendedKeyUsageList (long extendedKeyUsage) throws Asn1Exception
    {
        // The handle is only read here. The caller keeps ownership and must free it.
        loadFromPtr (extendedKeyUsage);
    }

    /**
     * Декодирование значения расширения.
     * @param encodedValue - Закодированное значение расширения.
     * @throws Asn1Exception 
     */
    public void decodeValue (byte[] encodedValue) throws Asn1Exception
    {
        // The decoder returns a handle that is freed right after its contents are copied into the
        // list.
        long extendedKeyUsage = Asn1pars.decodeExtensionExtendedKeyUsage (encodedValue);
        try
        {
            loadFromPtr (extendedKeyUsage);
        }
        finally
        {
            Asn1pars.freeExtensionExtendedKeyUsage (extendedKeyUsage);
        }
    }
    
    /**
     * Создание использований расширенного ключа из указателя на структуру описания расширения.
     * @param extendedKeyUsage - Указатель на структуру описания расширения.
     * @throws ArgumentException
     * @throws Asn1Exception 
     */
    public void loadFromPtr (long extendedKeyUsage) throws Asn1Exception
    {
        // A zero handle is rejected before any native call.
        if (extendedKeyUsage == 0)
            throw new IllegalArgumentException ("extendedKeyUsage");
        
        // Loading replaces the list contents instead of appending to them.
        clear ();
        int extendedKeyUsageCount = Asn1pars.getExtensionExtendedKeyUsageCount (extendedKeyUsage);
        
        for (int extendedKeyUsageIndex = 0; extendedKeyUsageIndex < extendedKeyUsageCount; extendedKeyUsageIndex++)
        {
            // Each OID is read by index, from 0 to count-1, and mapped to its type info.
            byte[] keyUsageOid = Asn1pars.getExtensionExtendedKeyUsage (extendedKeyUsage, extendedKeyUsageIndex);
            add (ExtendedKeyUsageTypeInfoCollection.getInfo (keyUsageOid));
        }
    }

    /**
     * Кодирование значения расширения.
     * @return Закодированное значение расширения.
     * @throws Asn1Exception 
     */
    public byte[] getEncodedValue () throws Asn1Exception
    {
        // A temporary handle is created, encoded and freed. Only the byte array outlives this
        // call.
        long extendedKeyUsage = createAsn1Object ();
        byte[] encodedValue = Asn1pars.encodeExtensionExtendedKeyUsage (extendedKeyUsage);
        Asn1pars.freeExtensionExtendedKeyUsage (extendedKeyUsage);

        return encodedValue;
    }
    
    /**
     * Создание структуры ASN1 по коллекции использований расширенного ключа.
     * @return Указатель на структуру описания использований расширенного ключа.
     * @throws Asn1Exception 
     */
    public long createAsn1Object () throws Asn1Exception
    {
        // The caller owns the returned handle and must release it with
        // freeExtensionExtendedKeyUsage. OIDs are added in list order.
        long extendedKeyUsage = Asn1pars.createExtensionExtendedKeyUsage ();

        for (int extendedKeyUsageIndex = 0; extendedKeyUsageIndex < size (); extendedKeyUsageIndex++)
            Asn1pars.addExtensionExtendedKeyUsage (extendedKeyUsage, get (extendedKeyUsageIndex).getOid ());

        return extendedKeyUsage;
    }
    
    /**
     * Возвращает признак наличия типа использования расширенного ключа в списке.
     * @param extendedKeyUsageType - Тип использования расширенного ключа.
     * @return Признак наличия типа использования расширенного ключа.
     */
    public boolean contains (ExtendedKeyUsageType extendedKeyUsageType)
    {
        // Entries are matched by usage type, not by object identity. This is an overload alongside
        // contains(Object).
        for (ExtendedKeyUsageTypeInfo extendedKeyUsageTypeInfo : this)
        {
            if (extendedKeyUsageTypeInfo.getExtendedKeyUsageType () == extendedKeyUsageType)
                return true;
        }

        return false;
    }

    /**
     * Удаляет из списка использование расширенного ключа заданного типа.
     * @param extendedKeyUsageType - Тип использования расширенного ключа.
     */
    public void Remove (ExtendedKeyUsageType extendedKeyUsageType)
    {
        // The loop walks backwards so a removal never shifts an index still to be visited. Every
        // matching entry is removed, not just the first.
        for (int keyUsageIndex = size () - 1; keyUsageIndex >= 0; keyUsageIndex--)
        {
            if (get (keyUsageIndex).getExtendedKeyUsageType () == extendedKeyUsageType)
                remove (keyUsageIndex);
        }
    }
    
    private static final long serialVersionUID = 5523814063121031009L;
}
