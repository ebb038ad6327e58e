/*
 * Holds bank account formats keyed by String, such as currency codes. The String-typed methods
 * call HashMap directly. The final Object-typed Map overrides first check the runtime type of the
 * key, and of the value where one is given, and only then pass it to the String-typed method. A
 * mismatch gives false, null or the caller's default without touching the map. size, values,
 * keySet and entrySet forward to getSize, getValues, getKeys and getEntries, so both names return
 * the same HashMap views.
 */
package com.zalnevan.architecture.configuration.bankaccount;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Map of String keys (currency codes) to BankAccountFormat values, typed so that Gson reads each value as a
 * BankAccountFormat. The Object overloads check types, so a lookup with any other key type misses instead of
 * throwing.
 */
public final class BankAccountFormats extends HashMap<String, BankAccountFormat> {

    public boolean containsKey(String key) {
        return super.containsKey(key);
    }

    public boolean containsValue(BankAccountFormat bankAccountFormat) {
        return super.containsValue(bankAccountFormat);
    }

    public BankAccountFormat get(String key) {
        return super.get(key);
    }

    public BankAccountFormat getOrDefault(String key, BankAccountFormat bankAccountFormat) {
        return super.getOrDefault(key, bankAccountFormat);
    }

    public BankAccountFormat remove(String key) {
        return super.remove(key);
    }

    public boolean remove(String key, BankAccountFormat bankAccountFormat) {
        return super.remove(key, bankAccountFormat);
    }

    public int getSize() {
        return super.size();
    }

    public Collection<BankAccountFormat> getValues() {
        return super.values();
    }

    public Set<String> getKeys() {
        return super.keySet();
    }

    public Set<Map.Entry<String, BankAccountFormat>> getEntries() {
        return super.entrySet();
    }

    /**
     * A null key passed here fails the instanceof check, so it reports false even if a null key
     * was stored.
     */
    public final boolean containsKey(Object key) {
        if (!(key instanceof String)) {
            return false;
        }
        return containsKey((String) key);
    }

    public final boolean containsValue(Object value) {
        if (!(value instanceof BankAccountFormat)) {
            return false;
        }
        return containsValue((BankAccountFormat) value);
    }

    public final Set<Map.Entry<String, BankAccountFormat>> entrySet() {
        return getEntries();
    }

    public final BankAccountFormat get(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return get((String) key);
    }

    /**
     * A non-String key gets back the default unchanged, just as an absent key would.
     */
    public final BankAccountFormat getOrDefault(Object key, BankAccountFormat bankAccountFormat) {
        if (!(key instanceof String)) {
            return bankAccountFormat;
        }
        return getOrDefault((String) key, bankAccountFormat);
    }

    public final BankAccountFormat remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return remove((String) key);
    }

    /**
     * Both the key and the value must have the right type, otherwise nothing is removed and false
     * is returned.
     */
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        if (!(value instanceof BankAccountFormat)) {
            return false;
        }
        return remove((String) key, (BankAccountFormat) value);
    }

    public final Set<String> keySet() {
        return getKeys();
    }

    /**
     * HashMap's size() is reached only through getSize(), which calls super.size().
     */
    public final int size() {
        return getSize();
    }

    public final Collection<BankAccountFormat> values() {
        return getValues();
    }

}
