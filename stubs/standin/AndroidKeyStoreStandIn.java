/*
 * Stand-in for the device's Android Keystore, the JCA provider "AndroidKeyStore" that Android itself installs and
 * that Robolectric lacks (KeyStore.getInstance("AndroidKeyStore") throws there). Only what the tree calls: a
 * KeyStore holding secret keys by alias, and an "AES" KeyGenerator that takes a KeyGenParameterSpec and keeps the
 * key under its alias. The keys are plain AES keys held in memory by the installed provider, so they outlive an
 * app restart as on a device; the cipher itself is the JDK's. Main code never installs it: the test base and the
 * start command do.
 */
package standin;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreStandIn extends Provider {

    public static final String NAME = "AndroidKeyStore";

    private final Map<String, SecretKey> held = new ConcurrentHashMap<>();

    public AndroidKeyStoreStandIn() {
        super(NAME, "1.0", "Android Keystore stand-in");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Installs the provider unless this class loader's is there already (a Robolectric sandbox has its own). */
    public static void install() {
        if (Security.getProvider(NAME) instanceof AndroidKeyStoreStandIn) return;
        Security.removeProvider(NAME);
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    private static Map<String, SecretKey> held() {
        return ((AndroidKeyStoreStandIn) Security.getProvider(NAME)).held;
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return held().get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * Answers the time of the call rather than when the key was made, unlike the Android
         * Keystore, which reports the entry's stored creation date.
         */
        @Override public Date engineGetCreationDate(String alias) { return held().containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            held().put(alias, (SecretKey) key);
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineDeleteEntry(String alias) { held().remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(held().keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return held().containsKey(alias); }
        @Override public int engineSize() { return held().size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return held().containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public void engineLoad(KeyStore.LoadStoreParameter param) { }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("KeyGenParameterSpec only");
            spec = (KeyGenParameterSpec) params;
            if (random != null) this.random = random;
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (spec == null) throw new IllegalStateException("not initialised");
            byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 128) / 8];
            random.nextBytes(bytes);
            // The key is a plain SecretKeySpec, so getEncoded hands out its bytes, unlike an
            // Android Keystore key, whose getEncoded answers null because the material never
            // leaves the keystore.
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Only the alias and key size are read from the spec. Purposes, block modes, paddings
            // and user-authentication rules are neither kept nor enforced, whereas the Android
            // Keystore refuses cipher use outside them.
            held().put(spec.getKeystoreAlias(), key);
            return key;
        }
    }
}
