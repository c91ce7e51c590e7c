/*
 * Mirrors a native ASN.1 GeneralNames object as a list of GeneralName, reaching that object
 * through long handles and Asn1pars calls. Loading reads the element count, clears the list and
 * builds one GeneralName per index. Encoding builds a fresh native object from the list, encodes
 * it and frees it in a finally block. createAsn1Object is the exception: its caller owns the
 * handle it returns and must free it.
 */
package ru.galtelin.x509.certificate;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

public class GeneralNames extends ArrayList<GeneralName> implements Serializable {

    public GeneralNames() {
    }

    private static final long serialVersionUID = 482238798617536293L;

    /** Создание и заполнение экземпляра класса из указателя
     * 
     * @param generalNames
     * @throws Asn1Exception
     */
    public GeneralNames(long generalNames) throws Asn1Exception {
        loadFromPtr(generalNames);
    }

    /** Создание и заполнение экземпляра класса из закодированного буфера
     * 
     * @param encodedGeneralNames
     * @throws Asn1Exception
     */
    public GeneralNames(byte[] encodedGeneralNames) throws Asn1Exception {
        loadFromBuffer(encodedGeneralNames);
    }

    public GeneralNames(GeneralName generalName) {
        add(generalName);
    }

    public GeneralNames(X509Name x509Name) throws Asn1Exception {
        this(new GeneralName(x509Name));
    }

    public void loadFromPtr(long generalNames) throws Asn1Exception {
        // A zero handle is rejected before any native call, and the list keeps its current
        // contents.
        if (generalNames == 0) {
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM);
        }

        int generalNameCount = Asn1pars.getX509GeneralNameCount(generalNames);

        // The list is cleared only after the count is read, so a failed count keeps the old
        // elements; an exception inside the loop leaves a partial list.
        clear();

        for (int generalNameIndex = 0; generalNameIndex < generalNameCount; generalNameIndex++) {
            add(new GeneralName(generalNames, generalNameIndex));
        }
    }

    public void loadFromBuffer(byte[] encodedGeneralNames) throws Asn1Exception {
        long generalNames = Asn1pars.decodeX509GeneralNames(encodedGeneralNames);
        try {
            loadFromPtr(generalNames);
        } finally {
            // The decoded handle is freed even when loading throws.
            Asn1pars.freeX509GeneralNames(generalNames);
        }
    }

    public long createAsn1Object() throws Asn1Exception {
        long generalNames = Asn1pars.createX509GeneralNames();
        // filled becomes true only after every element has been added; on any exception the
        // half-built object is freed here.
        boolean filled = false;

        try {
            for (GeneralName generalName : this) {
                generalName.addToGeneralNames(generalNames);
            }
            filled = true;
        } finally {
            if (!filled) {
                Asn1pars.freeX509GeneralNames(generalNames);
            }
        }

        return generalNames;
    }

    public byte[] asn1Encode() throws Asn1Exception {
        long generalNames = createAsn1Object();

        try {
            return Asn1pars.encodeX509GeneralNames(generalNames);
        } finally {

            Asn1pars.freeX509GeneralNames(generalNames);
        }
    }

    // получение массива кода обобщенного имени
    public byte[] getEncodedValue() throws Asn1Exception {
        // Starting at 0 lets the finally block skip freeing when createAsn1Object threw, since
        // that method already freed its own handle.
        long generalNames = 0;
        try {
            generalNames = createAsn1Object();
            return Asn1pars.encodeX509GeneralNames(generalNames);
        } finally {
            if (generalNames != 0) {
                Asn1pars.freeX509GeneralNames(generalNames);
            }
        }
    }
}
