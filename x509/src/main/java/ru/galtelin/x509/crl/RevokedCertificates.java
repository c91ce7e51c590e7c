/*
 * Ordered list of revoked-certificate entries that moves between Java and a native CRL handle.
 * loadFromCrlPtr replaces the contents with every entry read from the CRL, and putToCrlPtr writes
 * every entry back in list order.
 */
package ru.galtelin.x509.crl;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Список отозванных сертификатов.
 */
public class RevokedCertificates extends ArrayList<RevokedCertificate> implements Serializable{

	private static final long serialVersionUID = -1836383325223233066L;

	public RevokedCertificates() {
	}
	public RevokedCertificates(java.util.ArrayList<RevokedCertificate> revokedCerts){
		super(revokedCerts);
	}
	public RevokedCertificates(long crl) throws Asn1Exception{
		loadFromCrlPtr (crl);
	}
	public void loadFromCrlPtr (long crl) throws Asn1Exception {
		if(crl == 0)
			throw new IllegalArgumentException("crl = null");
		int crCount = Asn1pars.getX509CrlRevokedCertificateCount(crl);
		this.clear();
		for(int i = 0; i < crCount; ++i) this.add(new RevokedCertificate(crl, i));
	}
	
	public void putToCrlPtr (long crl) throws Asn1Exception {
		if(crl == 0)
			throw new IllegalArgumentException("crl");
		// An empty list removes the revoked-certificates field from the CRL. Otherwise the
		// existing entries are cleared before this list's entries are appended one by one.
		if(this.size() == 0){
			Asn1pars.removeX509CrlRevokedCertificates(crl);
		}else
			Asn1pars.clearX509CrlRevokedCertificates(crl);
		for(int i = 0; i < this.size(); ++i){
			this.get(i).addToRevokedCertificates(crl);
		}
	}
}
