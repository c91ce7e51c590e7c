package ru.galtelin.x509.certificate;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;
import ru.galtelin.x509.extensions.BasicConstraints;
import ru.galtelin.x509.extensions.ExtendedKeyUsageList;
import ru.galtelin.x509.extensions.KeyUsage;

/**
 * Семейство расширений сертификата X509.
 */
public class X509Extensions extends ArrayList<X509Extension> implements Serializable  {
    private static final long serialVersionUID = -8854636747161296900L;
    /**
     * Создание нового объекта {@link X509Extensions}.
     */
    public X509Extensions() {
    }

    /**
     * Создание нового объекта {@link X509Extensions} из указателя на расширение X509.
     * @param extensions
     * @throws Asn1Exception
     */
    public X509Extensions(long extensions) throws Asn1Exception {
        loadFromPtr(extensions);
    }

    /**
     * Создание нового объекта {@link X509Extensions} из закодированных по правилам ASN.1 расширений.
     * @param encodedExtensions
     * @throws Exception
     */
    public X509Extensions(byte[] encodedExtensions) throws Exception {
        asn1Decode(encodedExtensions);
    }

    private boolean _sorted = true;

    public boolean getSorted() {
        return _sorted;
    }

    public void setSorted(boolean sorted) {
        this._sorted = sorted;
    }

    //region ASN.1

    /**
     * Декодирует значение расширения сертификата из ASN.1.
     * @param encodedExtensions
     * @throws Exception
     */
    public void asn1Decode(byte[] encodedExtensions) throws Exception {
        // Starting at 0 lets the finally block tell whether a handle was obtained before any
        // failure.
        long extensions = 0;
        try {
            extensions = Asn1pars.decodeX509Extensions(encodedExtensions);
            // loadFromPtr copies each extension's OID, flag and bytes into Java objects, so the
            // native handle can be freed right after.
            loadFromPtr(extensions);
        } finally {
            if (extensions != 0) {
                Asn1pars.freeX509Extensions(extensions);
            }
        }
    }

    /**
     * Задает расширения для сертификата X509 из указателя на расширения.
     * @param extensions
     * @throws Asn1Exception
     */
    public void loadFromPtr(long extensions) throws Asn1Exception {
        if (extensions == 0) {
            throw new IllegalArgumentException("extensions");
        }

        // The count is read before clear(), so a failing count call leaves the current list
        // untouched. A failure inside the loop leaves a partly filled list.
        int extensionsCount = Asn1pars.getX509ExtensionsExtensionsCount(extensions);
        clear();

        for (int extensionIndex = 0; extensionIndex < extensionsCount; extensionIndex++) {
            add(new X509Extension(extensions, extensionIndex));
        }
    }

    /**
     * Вносит расширения сертификата X509 в указатель.
     * @param extensions
     * @param removeIfEmpty
     * @throws Asn1Exception
     */
    public void putToPtr(long extensions, boolean removeIfEmpty) throws Asn1Exception {
        if (extensions == 0) {
            throw new IllegalArgumentException("extensions");
        }

        // The handle's current extensions are dropped before this list's entries are added, so the
        // result holds exactly this list's extensions.
        if (removeIfEmpty) {
            Asn1pars.removeX509Extensions(extensions);
        } else {
            Asn1pars.clearX509Extensions(extensions);
        }

        for (X509Extension x509Extension : this) {
            x509Extension.addToExtensions(extensions);
        }
    }

    /**
     * Создает указатель на расширение X509 на основании текущего объекта {@link X509Extensions}.
     * @return
     * @throws Asn1Exception
     */
    public long createAsn1Object() throws Asn1Exception {
        // An empty list yields 0 instead of an empty handle, so callers must treat 0 as "no
        // extensions". A non-zero handle is not freed here; the caller owns it.
        if (size() == 0) {
            return 0;
        }
        long extensions = Asn1pars.createX509Extensions();
        boolean completed = false;
        try {
            for (int extensionIndex = 0; extensionIndex < this.size(); ++extensionIndex) {
                get(extensionIndex).addToExtensions(extensions);
            }
            completed = true;
        } finally {
            if (!completed && extensions != 0) {
                Asn1pars.freeX509Extensions(extensions);
            }
        }
        return extensions;
    }

    /**
     * Кодирует расширения сертификата по правилам ASN.1.
     * @return
     * @throws Asn1Exception
     */
    public byte[] getEncode() throws Asn1Exception {
        long extensions = 0;
        try {
            // The handle is freed in finally, after encodeX509Extensions has produced the bytes,
            // even if adding or encoding throws.
            extensions = Asn1pars.createX509Extensions();
            putToPtr(extensions, false);
            return Asn1pars.encodeX509Extensions(extensions);
        } finally {
            if (extensions != 0) {
                Asn1pars.freeX509Extensions(extensions);
            }
        }
    }
    //endregion

    /**
     * Возвращает первое расширение сертификата X509 указанного типа.
     * @param extensionType
     * @return
     */
    public X509Extension findExtension(ExtensionType extensionType) {
        for (X509Extension x509Extension : this)
            if (x509Extension.getExtensionType() == extensionType)
                return x509Extension;
        return null;
    }

    /**
     * Возвращает значение расширения сертификата Х509.
     * @param extensionType
     * @return
     * @throws Asn1Exception
     */
    public Object getExtensionValue(ExtensionType extensionType) throws Asn1Exception {
        for (X509Extension x509Extension : this)
            if (x509Extension.getExtensionType() == extensionType)
                return x509Extension.getValue();
        return null;
    }

    /**
     * Устанавливает значение для расширения сертификата X509.
     * @param extensionType
     * @param critical
     * @param value
     * @throws Exception
     */
    public void setExtensionValue(ExtensionType extensionType, boolean critical, Object value) throws Exception {
        boolean assigned = false;
        // The loop runs backwards so remove(i) shifts only indices already visited. The last
        // matching entry gets the value and earlier duplicates are removed. critical is used only
        // when no entry existed; an existing entry keeps its own flag.
        for (int i = size() - 1; i >= 0; i--)
            if (get(i).getExtensionType() == extensionType) {
	            if (assigned) {
	                remove(i);
	            } else {
	                get(i).setValue(value);
	                assigned = true;
	            }
            }
        if (assigned == false) {
            add(new X509Extension(extensionType, critical, value));
        }
    }

    /**
     * Возвращает значение, показывающее, содержит ли коллекция расширений сертификата X509 заданный тип расширения.
     * @param extensionType
     * @return
     */
    public boolean contains(ExtensionType extensionType) {
        for (X509Extension x509Extension : this) {
            if (x509Extension.getExtensionType() == extensionType) {
                return true;
            }
        }

        return false;
    }

    /**
     * Удаляет все расширения указанного типа.
     * @param extensionType
     */
    public void remove(ExtensionType extensionType) {
        // The loop runs backwards so removing an entry does not skip the element that slides into
        // its index.
        for (int i = size() - 1; i >= 0; i--)
            if (get(i).getExtensionType() == extensionType) {
                remove(i);
            }
    }

    /**
     * Удаляет те значения расширений сертификата, которые допустимы только в сертификатах УЦ.
     * @throws Exception
     */
    public void removeCaExtensions() throws Exception {
        // The decoded values are changed in place through getValue. If the exception below is
        // thrown, KeyUsage is already changed and the later steps do not run.
        KeyUsage keyUsage = (KeyUsage) getExtensionValue(ExtensionType.KeyUsage);
        if (keyUsage != null) {
            keyUsage.setCrlSign(false);
            keyUsage.setKeyCertSign(false);
            if (keyUsage.convertToInteger() == 0) {
                throw new Exception("Нет ни одного варанта использования ключа");
            }
        }

        BasicConstraints basicConstraints = (BasicConstraints) getExtensionValue(ExtensionType.BasicConstraints);
        if (basicConstraints != null) {
            basicConstraints.setCA(false);
            basicConstraints.setPathLenConstraint(null);
        }

        ExtendedKeyUsageList extendedKeyUsages = (ExtendedKeyUsageList) getExtensionValue(ExtensionType.ExtendedKeyUsage);
        if (extendedKeyUsages != null) {
            extendedKeyUsages.Remove(ExtendedKeyUsageType.CertificateRequestSign);
            // An ExtendedKeyUsage left empty, or holding only AnyExtendedKeyUsage, is dropped
            // entirely.
            if (extendedKeyUsages.size() == 0 ||
                   (extendedKeyUsages.size() == 1 && extendedKeyUsages.get(0).getExtendedKeyUsageType() == ExtendedKeyUsageType.AnyExtendedKeyUsage)) {
                remove(ExtensionType.ExtendedKeyUsage);
            }
        }
    }

    /**
     * Определяет, равен ли текущий объект указанному.
     * @param obj
     * @return
     */
    @Override
    public boolean equals(Object obj) {
	    if (!(obj instanceof X509Extensions)) {
		    return false;
	    }
	    X509Extensions exts = (X509Extensions)obj;
	    try {
		    // Equality is by DER encoding, so lists with the same extensions in a different order
		    // are not equal. Any encoding failure counts as not equal.
		    return Convert.isArraysEquals(this.getEncode(), exts.getEncode());
	    } catch (Exception e) {
			e.printStackTrace();
		    return false;
	    }
    }

    /**
     * Возвращает хеш-код для текущего экземпляра.
     */
    @Override
    public int hashCode() {
	    try {
		    // Hashes the same encoding equals compares, keeping the two consistent. An encoding
		    // failure yields -1.
		    return Convert.getArrayHashCode(this.getEncode());
	    } catch (Exception e) {
		    e.printStackTrace();
		    return -1;
	    }
    }
}
