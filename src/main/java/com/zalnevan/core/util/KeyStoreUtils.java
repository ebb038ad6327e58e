/*
 * Wraps the Android key store to encrypt and decrypt strings with an RSA key pair stored under an
 * alias. The constructor loads the store and creates a key pair with a one-year certificate when
 * the alias is absent. encryptString and decryptString then look up that entry by alias on every
 * call. Encryption uses the certificate's public key and returns Base64 text, decryption applies
 * the private key to that Base64 text, and both return null on any exception instead of throwing.
 */
package com.zalnevan.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

public class KeyStoreUtils {

    /**
     * Set by the constructor; if getInstance fails it stays null, and every encrypt or decrypt
     * call then ends in its catch block and returns null.
     */
    private KeyStore mKeyStore;

    /**
     * Loads the Android key store and generates a key pair for the alias if it is missing
     *
     * @param alias   key alias
     * @param context context
     */
    @SuppressLint("NewApi")
	public KeyStoreUtils(final String alias, final Context context) {
        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store must be loaded before any query; load(null) takes no stream or
            // password.
            mKeyStore.load(null);
            // An existing key pair is kept, so constructing again with the same alias reuses the
            // same key.
            if (!mKeyStore.containsAlias(alias)) {
                final Calendar start = Calendar.getInstance();
                final Calendar end = Calendar.getInstance();
                // The certificate is valid from now until one year later.
                end.add(Calendar.YEAR, 1);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(alias)
                        .setSubject(new X500Principal("CN=User Name, O=Example Org"))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                // The provider stores the generated pair under the alias, so the returned pair is
                // not needed.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                generator.initialize(spec);
                generator.generateKeyPair();
            }
        } catch (final Exception e) {
            // Failures are only logged, so the object is still created and later calls fail
            // individually.
            e.printStackTrace();
        }
    }

    /**
     * Decrypt a string using RSA/ECB/PKCS1Padding algorithm
     *
     * @param alias key alias
     * @param input string to be decrypted
     * @return decrypted string
     */
    public String decryptString(final String alias, final String input) {
        String res = null;
        try {
            // Returns null on any failure, including a missing alias or bad Base64.
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) mKeyStore.getEntry(alias, null);
            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(Base64.decode(input, Base64.DEFAULT)), output);
            // The plaintext length is not known in advance, so bytes are read one at a time into a
            // list and then copied into an array.
            ArrayList<Byte> values = new ArrayList<>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte)nextByte);
            }

            byte[] bytes = new byte[values.size()];
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i).byteValue();
            }

            // Decoded as UTF-8 to match the encoding used in encryptString.
            res = new String(bytes, 0, bytes.length, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Encrypt a string using RSA/ECB/PKCS1Padding algorithm
     *
     * @param alias key alias
     * @param input string to be encrypted
     * @return encrypted string
     */
    public String encryptString(final String alias, final String input) {
        String res = null;
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) mKeyStore.getEntry(alias, null);
            // Encryption needs only the public key from the entry's certificate, but the entry is
            // still read as a private key entry.
            RSAPublicKey publicKey = (RSAPublicKey) privateKeyEntry.getCertificate().getPublicKey();

            // Encrypt the text
            Cipher input2 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            input2.init(Cipher.ENCRYPT_MODE, publicKey);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(
                    outputStream, input2);
            cipherOutputStream.write(input.getBytes("UTF-8"));
            // close() pushes the cipher's final output into outputStream; reading the bytes before
            // closing would miss the ciphertext.
            cipherOutputStream.close();

            byte[] vals = outputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks, and decryptString decodes with the same flag.
            res = Base64.encodeToString(vals, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
