/*
 * Holds an ordered list of GeneralName entries and converts it to and from a handle owned by the
 * Asn1pars layer. Loading walks a handle by count and index, or first decodes a byte buffer into a
 * temporary handle. Encoding builds a fresh handle from the entries in list order. Handles made
 * here for decoding or encoding are freed in finally blocks.
 */
package ru.galtelin.x509.certificate;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * @brief Общие имена.
 */
public class GeneralNames extends ArrayList<GeneralName> implements java.io.Serializable {

	private static final long serialVersionUID = 482238798617536293L;

	public GeneralNames(){}
	public GeneralNames(long generalNames) throws Asn1Exception{
		loadFromPtr(generalNames);
	}
	public GeneralNames(byte[] encodedGeneralNames) throws Asn1Exception {
		loadFromBuffer(encodedGeneralNames);
	}
	public GeneralNames(GeneralName generalName){
		this.add(generalName);
	}
	public GeneralNames(X509Name x509Name) throws Exception {
		this(new GeneralName(x509Name));
	}
	
	public void loadFromPtr(long generalNames) throws Asn1Exception {
		// A zero handle is refused before anything is read, so the list keeps its old contents.
		if (generalNames == 0)
			throw new Asn1Exception(32);
		int generalNameCount = Asn1pars.getX509GeneralNameCount(generalNames);
		this.clear();
		for (int generalNameIndex = 0; generalNameIndex < generalNameCount; generalNameIndex++) {
			this.add(new GeneralName(generalNames, generalNameIndex));
		}
	}
	
	public void loadFromBuffer(byte[] encodedGeneralNames) throws Asn1Exception {
		long generalNames = Asn1pars.decodeX509GeneralNames(encodedGeneralNames);
		try {
			loadFromPtr(generalNames);
		} finally {
			Asn1pars.freeX509GeneralNames(generalNames);
		}
	}
	
	/**
	 * The returned handle is not freed here; the caller owns it and must free it, as asn1Encode
	 * does.
	 */
	public long createAsn1Object() throws Asn1Exception {
		long generalNames = Asn1pars.createX509GeneralNames();
		for (GeneralName generalName : this) {
			generalName.addToGeneralNames(generalNames);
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
}
