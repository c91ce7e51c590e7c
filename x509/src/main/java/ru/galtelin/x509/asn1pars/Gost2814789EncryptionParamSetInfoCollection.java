/*
 * Builds a fixed registry of parameter set records once in a static block, keyed by enum constant,
 * and copies its values into a list. Lookups go by constant, by encoded OID bytes, or over all
 * records minus an exclusion list. getInfo and getDescription turn a missing constant into an
 * exception, while the find methods return null instead. Gost2814789Parameters uses getInfo and
 * the byte-array find to link a parameter set to its OID.
 */
package ru.galtelin.x509.asn1pars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import ru.galtelin.x509.convert.Convert;

public class Gost2814789EncryptionParamSetInfoCollection
{
	/**
	 * Keyed by constant, so putting a second record under the same constant would replace the
	 * first.
	 */
	private static HashMap<Gost2814789EncryptionParamSet, Gost2814789EncryptionParamSetInfo> m_Collection = null;
	/**
	 * Holds the same records as m_Collection, in the HashMap's iteration order rather than enum
	 * order.
	 */
	private static ArrayList<Gost2814789EncryptionParamSetInfo> m_List = null;

	static
	{
		try
		{
			// Заполним m_Collection
			m_Collection = new HashMap<Gost2814789EncryptionParamSet, Gost2814789EncryptionParamSetInfo>();
			Gost2814789EncryptionParamSetInfo gost2814789EncryptionParamSetInfo;
			// Each record encodes its OID string in its own constructor, so a constructor that
			// throws ends the block at that point and no later record is added.
			gost2814789EncryptionParamSetInfo = new Gost2814789EncryptionParamSetInfo(Gost2814789EncryptionParamSet.Unknown, "Неизвестно", "0");
			m_Collection.put(gost2814789EncryptionParamSetInfo.getGost2814789EncryptionParamSet(), gost2814789EncryptionParamSetInfo);
			gost2814789EncryptionParamSetInfo = new Gost2814789EncryptionParamSetInfo(Gost2814789EncryptionParamSet.A, "A", "1.2.643.2.2.31.1");
			m_Collection.put(gost2814789EncryptionParamSetInfo.getGost2814789EncryptionParamSet(), gost2814789EncryptionParamSetInfo);
			gost2814789EncryptionParamSetInfo = new Gost2814789EncryptionParamSetInfo(Gost2814789EncryptionParamSet.B, "B", "1.2.643.2.2.31.2");
			m_Collection.put(gost2814789EncryptionParamSetInfo.getGost2814789EncryptionParamSet(), gost2814789EncryptionParamSetInfo);
			gost2814789EncryptionParamSetInfo = new Gost2814789EncryptionParamSetInfo(Gost2814789EncryptionParamSet.C, "C", "1.2.643.2.2.31.3");
			m_Collection.put(gost2814789EncryptionParamSetInfo.getGost2814789EncryptionParamSet(), gost2814789EncryptionParamSetInfo);
			gost2814789EncryptionParamSetInfo = new Gost2814789EncryptionParamSetInfo(Gost2814789EncryptionParamSet.D, "D", "1.2.643.2.2.31.4");
			m_Collection.put(gost2814789EncryptionParamSetInfo.getGost2814789EncryptionParamSet(), gost2814789EncryptionParamSetInfo);
			gost2814789EncryptionParamSetInfo = new Gost2814789EncryptionParamSetInfo(Gost2814789EncryptionParamSet.Oscar11, "Oscar11", "1.2.643.2.2.31.5");
			m_Collection.put(gost2814789EncryptionParamSetInfo.getGost2814789EncryptionParamSet(), gost2814789EncryptionParamSetInfo);
			gost2814789EncryptionParamSetInfo = new Gost2814789EncryptionParamSetInfo(Gost2814789EncryptionParamSet.Oscar10, "Oscar10", "1.2.643.2.2.31.6");
			m_Collection.put(gost2814789EncryptionParamSetInfo.getGost2814789EncryptionParamSet(), gost2814789EncryptionParamSetInfo);
			gost2814789EncryptionParamSetInfo = new Gost2814789EncryptionParamSetInfo(Gost2814789EncryptionParamSet.Ric, "Ric", "1.2.643.2.2.31.7");
			m_Collection.put(gost2814789EncryptionParamSetInfo.getGost2814789EncryptionParamSet(), gost2814789EncryptionParamSetInfo);
			gost2814789EncryptionParamSetInfo = new Gost2814789EncryptionParamSetInfo(Gost2814789EncryptionParamSet.Test, "Test", "1.2.643.2.2.31.0");
			m_Collection.put(gost2814789EncryptionParamSetInfo.getGost2814789EncryptionParamSet(), gost2814789EncryptionParamSetInfo);
			gost2814789EncryptionParamSetInfo = new Gost2814789EncryptionParamSetInfo(Gost2814789EncryptionParamSet.Z, "Z", "1.2.643.7.1.2.5.1.1");
			m_Collection.put(gost2814789EncryptionParamSetInfo.getGost2814789EncryptionParamSet(), gost2814789EncryptionParamSetInfo);
		}
		catch (Exception e)
		{
			// The exception is only printed; class loading carries on, and m_List is built from
			// whatever records were added before the failure.
			e.printStackTrace();
		}

		// Заполним m_List
		m_List = new ArrayList<Gost2814789EncryptionParamSetInfo>(m_Collection.size());
		// Copying after the try block makes the list match the map's final contents, sized to its
		// entry count.
		Iterator<Entry<Gost2814789EncryptionParamSet, Gost2814789EncryptionParamSetInfo>> iterator = m_Collection.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<Gost2814789EncryptionParamSet, Gost2814789EncryptionParamSetInfo> pairs = (Map.Entry<Gost2814789EncryptionParamSet, Gost2814789EncryptionParamSetInfo>)iterator.next();
			m_List.add(pairs.getValue());
		}
	}

	/**
	 * Returns the shared list itself, so a caller that changes it changes what every later caller
	 * sees.
	 */
	public static ArrayList<Gost2814789EncryptionParamSetInfo> list()
	{
		return m_List;
	}

	/**
	 * A plain map lookup that returns null for a constant with no record.
	 */
	public static Gost2814789EncryptionParamSetInfo find(Gost2814789EncryptionParamSet gostR34102001PublicKeyParamSet)
	{
		return m_Collection.get(gostR34102001PublicKeyParamSet);
	}
	
	/**
	 * Scans every record and compares the given bytes with its OID through Convert.isArraysEquals,
	 * skipping records whose OID is null. Returns the first match in map order, or null if none
	 * match.
	 */
	public static Gost2814789EncryptionParamSetInfo find(byte[] oid)
	{
		Iterator<Gost2814789EncryptionParamSetInfo> iterator = m_Collection.values().iterator();
		while (iterator.hasNext())
		{
			Gost2814789EncryptionParamSetInfo e = iterator.next();
			if (e.getOid() != null)
			{
				if (Convert.isArraysEquals(oid, e.getOid()))
				{
					return e;
				}
			}
		}
		return null;
	}
	 
	/**
	 * Wraps find so that callers get either a record or an IllegalArgumentException naming the
	 * constant's integer code, for example 5 for Oscar11.
	 */
	public static Gost2814789EncryptionParamSetInfo getInfo(Gost2814789EncryptionParamSet gostR34102001PublicKeyParamSet)
	{
		Gost2814789EncryptionParamSetInfo info = find(gostR34102001PublicKeyParamSet);
		if (info == null)
		{
			throw new IllegalArgumentException("Unknown Gost2814789EncryptionParamSet: " + gostR34102001PublicKeyParamSet.value());
		}
		return info;
	}

	/**
	 * Inherits the exception that getInfo throws for a constant with no record.
	 */
	public static String getDescription(Gost2814789EncryptionParamSet gostR34102001PublicKeyParamSet)
	{
		return getInfo(gostR34102001PublicKeyParamSet).getDescription();
	}

	/**
	 * Returns a new list on each call, so callers may change it freely. A null exclusion list
	 * keeps every record; excluding Unknown and Test, for example, leaves the other records in map
	 * order.
	 */
	public static ArrayList<Gost2814789EncryptionParamSetInfo> getList(ArrayList<Gost2814789EncryptionParamSet> excludeValues)
	{
		ArrayList<Gost2814789EncryptionParamSetInfo> list = new ArrayList<Gost2814789EncryptionParamSetInfo>(m_Collection.size());
		Iterator<Entry<Gost2814789EncryptionParamSet, Gost2814789EncryptionParamSetInfo>> iterator = m_Collection.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<Gost2814789EncryptionParamSet, Gost2814789EncryptionParamSetInfo> pairs = (Map.Entry<Gost2814789EncryptionParamSet, Gost2814789EncryptionParamSetInfo>)iterator.next();
			// The exclusion is checked against the record's own constant, which is also the key it
			// was stored under.
			if (excludeValues != null &&
					excludeValues.contains(pairs.getValue().getGost2814789EncryptionParamSet()))
			{
				continue;
			}
			list.add(pairs.getValue());
		}
		return list;
	}
}
