/*
 * Keeps an ordered list of text strings and moves it to and from a native Asn1pars PKIFreeText
 * object addressed by a long handle. Decoding goes from the encoded buffer to a native handle and
 * then into loadFromPtr, which replaces the list. Encoding goes from the list through
 * createAsn1Object to encodePKIFreeText. Each public path frees the handles it creates itself, but
 * a handle returned by createAsn1Object belongs to the caller.
 */
package ru.galtelin.x509.CAdES;

import java.util.ArrayList;
import java.util.List;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Текст, представленный в виде строки символов пользователю, чтобы облегчить восприятие
 */
public class PkiFreeText {
    private List<String> _str = new ArrayList<>();

    public PkiFreeText()
    {
        _str.clear();
    }

    public PkiFreeText(long pkiFreeText) throws Asn1Exception
    {
        loadFromPtr(pkiFreeText);
    }

    public PkiFreeText(byte[] encodedPkiFreeText) throws Asn1Exception
    {
        loadFromBuffer(encodedPkiFreeText);
    }

    public PkiFreeText(String text)
    {
        this();

        _str.add(text);
    }

    public boolean nonEmpty()
    {
        return _str != null && _str.size() > 0;
    }

    /**
     * A zero handle is rejected. Otherwise the list is cleared before copying, so earlier contents
     * are replaced by the native strings in index order rather than appended to.
     */
    protected void loadFromPtr(long pkiFreeText) throws Asn1Exception
    {
        if (pkiFreeText == 0)
            throw new IllegalArgumentException("pkiFreeText");

        int stringCount = Asn1pars.getPKIFreeTextStringCount(pkiFreeText);
        _str.clear();

        for (int stringIndex = 0; stringIndex < stringCount; stringIndex++)
        {
            _str.add(Asn1pars.getPKIFreeTextString(pkiFreeText, stringIndex));
        }
    }

    public void loadFromBuffer(byte[] encodedPkiFreeText) throws Asn1Exception {
        if (encodedPkiFreeText == null) {
            throw new IllegalArgumentException("encodedPkiFreeText");
        }

        long pkiFreeText = Asn1pars.decodePKIFreeText(encodedPkiFreeText);

        // The finally block frees the decoded handle even when copying the strings throws, so a
        // failed load does not keep the native object alive.
        try
        {
            loadFromPtr(pkiFreeText);
        }
        finally
        {
            Asn1pars.freePKIFreeText(pkiFreeText);
        }
    }

    /**
     * If adding a string fails, the partly filled handle is freed and the error rethrown. On
     * success the caller owns the returned handle and must free it.
     */
    public long createAsn1Object() throws Asn1Exception
    {
        long pkiFreeText = Asn1pars.createPKIFreeText();

        try
        {
            for (String str : _str)
            {
                Asn1pars.addPKIFreeTextString(pkiFreeText, str);
            }
        }
        catch (Throwable e)
        {
            Asn1pars.freePKIFreeText(pkiFreeText);
            throw e;
        }

        return pkiFreeText;
    }

    public byte[] asn1Encode() throws Asn1Exception {
        long pkiFreeText = 0;
        try
        {
            pkiFreeText = createAsn1Object();
            return Asn1pars.encodePKIFreeText(pkiFreeText);
        }
        finally
        {
            // If createAsn1Object threw, the handle is still zero and nothing is freed here, since
            // that method already freed its own object.
            if (pkiFreeText != 0) Asn1pars.freePKIFreeText(pkiFreeText);
        }
    }

    /**
     * The strings are joined with no separator, so ["ab", "cd"] gives "abcd". An empty list gives
     * an empty string.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        if (!_str.isEmpty())
        {
            sb.append(_str.get(0));
        }

        for (int i = 1; i < _str.size(); ++i)
        {
            sb.append(_str.get(i));
        }
        return sb.toString();
    }

}
