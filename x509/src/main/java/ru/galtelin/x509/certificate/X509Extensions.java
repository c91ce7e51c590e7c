/*
 * Holds an ordered list of certificate extensions and moves it to and from extension handles
 * managed by Asn1pars. To decode, a handle is built from bytes and loadFromPtr rebuilds the list
 * entry by entry from it. To encode, a fresh handle is filled through putToPtr, encoded and freed.
 * createAsn1Object instead hands a filled handle to the caller. Lookup and edit methods match
 * entries by ExtensionType, and equals and hashCode work on the bytes getEncode produces.
 */
package ru.galtelin.x509.certificate;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.convert.Convert;
import ru.galtelin.x509.extensions.BasicConstraints;
import ru.galtelin.x509.extensions.ExtendedKeyUsageList;
import ru.galtelin.x509.extensions.KeyUsage;

public class X509Extensions extends ArrayList<X509Extension> implements Serializable {

	private static final long serialVersionUID = -8854636747161296900L;

	public X509Extensions() {
	}

	/**
	 * Reads from a handle the caller keeps; nothing in this class frees it.
	 */
	public X509Extensions(long extensions)
			throws Asn1Exception {
		loadFromPtr(extensions);
	}

	public X509Extensions(byte[] encodedExtensions)
			throws Asn1Exception {
		asn1Decode(encodedExtensions);
	}

	/**
	 * Read only by getEncode; when false, the handle is marked unsorted before encoding.
	 */
	private boolean _sorted = true;

	public boolean getSorted() {
		return _sorted;
	}

	public void setSorted(boolean value) {
		_sorted = value;
	}

	public void asn1Decode(byte[] asn1Object)
			throws Asn1Exception {
		// Starting at 0 lets finally free the handle only if decoding returned one.
		long extensions = 0;

		try {
			extensions = Asn1pars.decodeX509Extensions(asn1Object);

			loadFromPtr(extensions);
		} finally {
			if (extensions != 0)
				Asn1pars.freeX509Extensions(extensions);
		}
	}

	public void loadFromPtr(long extensions)
			throws Asn1Exception {
		if (extensions == 0)
			throw new IllegalArgumentException("extensions");

		// The count is read before clear(), so a failing count call leaves the current list
		// intact.
		int extensionsCount = Asn1pars.getX509ExtensionsExtensionsCount(extensions);

		clear();

		for (int i = 0; i < extensionsCount; i++)
			add(new X509Extension(extensions, i));
	}

	public void putToPtr(long extensions, boolean removeIfEmpty)
			throws Asn1Exception {
		if (extensions == 0)
			throw new IllegalArgumentException("extensions");

		// Chooses between the two reset calls on the handle before each entry is re-added in list
		// order.
		if (removeIfEmpty)
			Asn1pars.removeX509Extensions(extensions);
		else
			Asn1pars.clearX509Extensions(extensions);

		for (X509Extension ext : this) {
			ext.addToExtensions(extensions);
		}
	}

	public long createAsn1Object()
			throws Asn1Exception {
		// An empty list yields 0 instead of a handle. Otherwise the caller owns the handle and
		// must free it; the done flag frees it only when adding an extension throws.
		if (size() == 0)
			return 0;

		long extensions = Asn1pars.createX509Extensions();
		boolean done = false;

		try {
			for (int i = 0; i < size(); i++) {
				get(i).addToExtensions(extensions);
			}
			done = true;
		} finally {
			if (!done)
				Asn1pars.freeX509Extensions(extensions);
		}

		return extensions;
	}

	public byte[] getEncode()
			throws Asn1Exception {
		long extensions = 0;

		try {
			extensions = Asn1pars.createX509Extensions();

			putToPtr(extensions, false);
			// Applied after filling so the flag governs how encodeX509Extensions orders the
			// content.
			if (!getSorted())
				Asn1pars.setX509ExtensionsSorted(extensions, false);

			return Asn1pars.encodeX509Extensions(extensions);
		} finally {
			if (extensions != 0)
				Asn1pars.freeX509Extensions(extensions);
		}
	}

	/**
	 * Returns the first match; later duplicates are never seen. Returns null if there is none.
	 */
	public X509Extension findExtension(ExtensionType extensionType) {
		for (X509Extension extension : this) {
			if (extension.getExtensionType() == extensionType)
				return extension;
		}

		return null;
	}

	public Object getExtensionValue(ExtensionType extensionType)
			throws Asn1Exception {
		for (X509Extension extension : this) {
			if (extension.getExtensionType() == extensionType)
				return extension.getValue();
		}

		return null;
	}

	public void setExtensionValue(ExtensionType extensionType, boolean critical, Object value)
			throws Asn1Exception {
		boolean isSet = false;

		// Walks backward so remove(i) never shifts an unvisited index. The highest-index match
		// gets the value and earlier duplicates are dropped, e.g. [KU, BC, KU] becomes [BC, KU].
		// critical is used only when appending a new entry.
		for (int i = size() - 1; i >= 0; i--)
			if (get(i).getExtensionType() == extensionType) {
				if (isSet)
					remove(i);
				else {
					get(i).setValue(value);

					isSet = true;
				}
			}

		if (!isSet)
			add(new X509Extension(extensionType, critical, value));
	}

	public boolean contains(ExtensionType extensionType) {
		for (X509Extension extension : this) {
			if (extension.getExtensionType() == extensionType)
				return true;
		}

		return false;
	}

	public void remove(ExtensionType extensionType) {
		for (int i = size() - 1; i >= 0; i--) {
			if (get(i).getExtensionType() == extensionType)
				remove(i);
		}
	}

	/**
	 * Steps run in order KeyUsage, BasicConstraints, ExtendedKeyUsage. If KeyUsage has no bits
	 * left it throws ERR_BAD_PARAM, and the later two extensions stay untouched.
	 */
	public void removeCaExtensions()
			throws Asn1Exception {
		KeyUsage keyUsage = (KeyUsage) getExtensionValue(ExtensionType.KeyUsage);
		if (keyUsage != null) {
			keyUsage.setCrlSign(false);
			keyUsage.setKeyCertSign(false);

			if (keyUsage.convertToInteger() == 0)
				throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "Нет ни одного варанта использования ключа");
			findExtension(ExtensionType.KeyUsage).setValue(keyUsage);
		}

		BasicConstraints basicConstraints = (BasicConstraints) getExtensionValue(ExtensionType.BasicConstraints);
		if (basicConstraints != null) {
			basicConstraints.setCA(false);
			basicConstraints.setPathLenConstraint(null);
			findExtension(ExtensionType.BasicConstraints).setValue(basicConstraints);
		}

		ExtendedKeyUsageList eku = (ExtendedKeyUsageList) getExtensionValue(ExtensionType.ExtendedKeyUsage);
		if (eku != null) {
			eku.Remove(ExtendedKeyUsageType.CertificateRequestSign);

			// The extension is dropped entirely when nothing is left, or when only
			// AnyExtendedKeyUsage remains.
			if (eku.size() == 0
					||
					(eku.size() == 1 && eku.get(0).getExtendedKeyUsageType() == ExtendedKeyUsageType.AnyExtendedKeyUsage))
				remove(ExtensionType.ExtendedKeyUsage);
			else
				findExtension(ExtensionType.ExtendedKeyUsage).setValue(eku);
		}
	}

	/**
	 * Lists match when their encodings match, so entry order and each list's sorted flag count. An
	 * encoding failure is printed and yields false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof X509Extensions))
			return false;

		X509Extensions exts = (X509Extensions) obj;

		try {
			return Convert.isArraysEquals(getEncode(), exts.getEncode());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public int hashCode() {
		try {
			// Hashes the same encoding as equals; on failure it returns -1.
			return Convert.getArrayHashCode(getEncode());
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
