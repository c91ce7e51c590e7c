/*
 * Bundles three GOST parameter set choices (public key, digest and encryption) in public, mutable
 * fields. The fields can be filled from constants, from integer codes or from defaults, and
 * toString renders them as Russian-labelled text.
 */
package ru.galtelin.x509.asn1pars;

public class GostR34102001Parameters 
{
	public GostR34102001PublicKeyParamSet 	PublicKeyParamSet;
	public GostR341194DigestParamSet 		DigestParamSet;
	public Gost2814789EncryptionParamSet 	EncryptionParamSet;

	public GostR34102001Parameters(GostR34102001PublicKeyParamSet publicKeyParamSetId, GostR341194DigestParamSet digestParamSetId,
			Gost2814789EncryptionParamSet encryptionParamSetId) 
	{
		PublicKeyParamSet 	= publicKeyParamSetId;
		DigestParamSet 		= digestParamSetId;
		EncryptionParamSet 	= encryptionParamSetId;
	}

	/**
	 * Turns each code into a constant through the enums' lookup methods. An unknown code for the
	 * public key or digest set leaves that field null; for example, a digest code of 5 leaves
	 * DigestParamSet null.
	 */
	public GostR34102001Parameters(int publicKeyParamSetId, int digestParamSetId,
			int encryptionParamSetId) 
	{
		this(GostR34102001PublicKeyParamSet.lookup(publicKeyParamSetId),
				GostR341194DigestParamSet.lookup(digestParamSetId),
				Gost2814789EncryptionParamSet.lookup(encryptionParamSetId));
	}

	public GostR34102001Parameters() 
	{
		PublicKeyParamSet 	= GostR34102001PublicKeyParamSet.B;
		DigestParamSet 		= GostR341194DigestParamSet.Work;
		EncryptionParamSet 	= Gost2814789EncryptionParamSet.A;
	}

	@Override
	public String toString() 
	{
		// Each part is the field's own toString, so all three fields must be non-null. With the
		// defaults the text begins "ЭП - B, Хэш - Work".
		StringBuffer sb = new StringBuffer("ЭП - ");

		sb.append(PublicKeyParamSet.toString());
		sb.append(", Хэш - ");
		sb.append(DigestParamSet.toString());
		sb.append(", Шифрование - ");
		sb.append(EncryptionParamSet.toString());

		return sb.toString();
	}
}
