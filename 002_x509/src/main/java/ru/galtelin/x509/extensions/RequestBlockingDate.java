/*
 * Wraps a block date and an unblock date, held in a RequestBlockingDateInfo, and converts them to
 * and from encoded extension bytes through Asn1pars.
 */
package ru.galtelin.x509.extensions;

import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.RequestBlockingDateInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class RequestBlockingDate{

    private RequestBlockingDateInfo m_rbdInfo;

    public RequestBlockingDateInfo getRequestBlockingDateInfo(){
        return m_rbdInfo;
    }

    public void setBlockingDateInfo(RequestBlockingDateInfo value){
        if(value == null) throw new IllegalArgumentException("RequestBlockingDateInfo");
        m_rbdInfo = value;
    }

    /**
     * This path stores the decoder's result directly, without the null check in
     * setBlockingDateInfo.
     */
    public RequestBlockingDate(byte[] encodedExtension) throws Asn1Exception{
        m_rbdInfo = Asn1pars.decodeExtensionRequestBlockingDate(encodedExtension);
    }

    public RequestBlockingDate(Calendar blockDate, Calendar unblockDate){
        m_rbdInfo = new RequestBlockingDateInfo(blockDate, unblockDate);
    }

    public RequestBlockingDate(RequestBlockingDateInfo rbdInfo){
        super();
        setBlockingDateInfo(rbdInfo);
    }

    /**
     * Decodes the same way as the byte-array constructor, but passes through the checking
     * constructor, so a null result raises IllegalArgumentException.
     */
    public static RequestBlockingDate decode(byte[]encodedExtension) throws Exception{
        RequestBlockingDateInfo rbdInfo = Asn1pars.decodeExtensionRequestBlockingDate(encodedExtension);
        return new RequestBlockingDate(rbdInfo);
    }

    /**
     * Encodes whatever info is current, so a later setBlockingDateInfo changes the output.
     */
    public byte[] getEncodedValue() throws Asn1Exception{
        return Asn1pars.encodeExtensionRequestBlockingDate(getRequestBlockingDateInfo());
    }
}
