package com.minotia.deportes.android.content;

/**
 * Par llave-valor inmutable, por ejemplo el t\u00edtulo de una secci\u00f3n del minuto a minuto con la
 * lista de sus elementos.
 */
public class CustomKeyValuePair<K, V> {

	/**
	 * Both fields are final and set only in the constructor. The key and value objects themselves
	 * can still change.
	 */
	private final K mKey;

	private final V mValue;

	public CustomKeyValuePair(K key, V value) {
		mKey = key;
		mValue = value;
	}

	public K getKey() {
		return mKey;
	}

	public V getValue() {
		return mValue;
	}
}
