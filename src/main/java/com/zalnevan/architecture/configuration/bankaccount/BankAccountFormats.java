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

    public boolean containsKey(String str) {
        return super.containsKey(str);
    }

    public boolean containsValue(BankAccountFormat bankAccountFormat) {
        return super.containsValue(bankAccountFormat);
    }

    public BankAccountFormat get(String str) {
        return (BankAccountFormat) super.get(str);
    }

    public BankAccountFormat getOrDefault(String str, BankAccountFormat bankAccountFormat) {
        return (BankAccountFormat) super.getOrDefault(str, bankAccountFormat);
    }

    public BankAccountFormat remove(String str) {
        return (BankAccountFormat) super.remove(str);
    }

    public boolean remove(String str, BankAccountFormat bankAccountFormat) {
        return super.remove(str, bankAccountFormat);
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
     * A key that is not a String, including null, reports absent. The cast selects the String
     * overload, so this does not recurse.
     */
    public final boolean containsKey(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return containsKey((String) obj);
    }

    public final boolean containsValue(Object obj) {
        if (!(obj instanceof BankAccountFormat)) {
            return false;
        }
        return containsValue((BankAccountFormat) obj);
    }

    public final Set<Map.Entry<String, BankAccountFormat>> entrySet() {
        return getEntries();
    }

    public final BankAccountFormat get(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        return get((String) obj);
    }

    public final BankAccountFormat getOrDefault(Object obj, BankAccountFormat bankAccountFormat) {
        if (!(obj instanceof String)) {
            return bankAccountFormat;
        }
        return getOrDefault((String) obj, bankAccountFormat);
    }

    public final BankAccountFormat remove(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        return remove((String) obj);
    }

    /**
     * Nothing is removed unless the key is a String and the value is a BankAccountFormat.
     */
    public final boolean remove(Object obj, Object obj2) {
        if (!(obj instanceof String)) {
            return false;
        }
        if (!(obj2 instanceof BankAccountFormat)) {
            return false;
        }
        return remove((String) obj, (BankAccountFormat) obj2);
    }

    public final Set<String> keySet() {
        return getKeys();
    }

    /**
     * Goes through getSize, which reads super.size(), so the two methods do not call each other in
     * a loop.
     */
    public final int size() {
        return getSize();
    }

    public final Collection<BankAccountFormat> values() {
        return getValues();
    }

}
