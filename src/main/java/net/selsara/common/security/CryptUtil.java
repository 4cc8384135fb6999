/*
 * Encrypts and decrypts text or raw bytes with a key derived from a password string, packing
 * ciphertext as Base64 text through the project's Base64 class. The DES methods take the
 * password's MD5 digest as key material and the DESede methods take its SHA-256 digest. Every
 * method rebuilds the digest, key factory and Cipher on each call and shares no state. Argument
 * order differs: the encrypt methods take the data first, decDES and decDESData take the password
 * first, and decDESede and decDESedeData take the encrypted text first.
 */
package net.selsara.common.security;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

import net.selsara.pictbattler.android.util.Base64;

/**
 * 暗号化ユーティリティクラス
 *
 */
public class CryptUtil {
    /**
     * 暗号化(DES暗号)
     *
     * @param secretString
     * @param password
     * @return
     * @throws Exception
     */
    public static String encDES(String secretString, String password) throws Exception {
        try{
            // パスワードのMD5ハッシュ値を取得
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so a password with non-ASCII
            // characters can derive a different key under another default; a null password fails
            // here with NullPointerException.
            md.update(password.getBytes());
            byte[] passwordByte = md.digest();

            //パスワードから秘密鍵を作成
            SecretKey secretKey = null;
            // MD5 yields 16 bytes and DESKeySpec reads only the first 8, so the second half of the
            // digest plays no part in the key.
            DESKeySpec dks = new DESKeySpec(passwordByte);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            secretKey = skf.generateSecret(dks);

            //DESで暗号化
            Cipher encrypter = Cipher.getInstance("DES");
            encrypter.init(Cipher.ENCRYPT_MODE, secretKey);

            // Base64、utf-8
            byte[] encryptValue = encrypter.doFinal(secretString.getBytes("utf-8"));
            // Unlike the other encrypt methods, this result is returned without trim.
            return Base64.encodeBytes(encryptValue);
        }catch(Exception e){
            e.printStackTrace();
            // The stack trace is printed and the same exception is rethrown, so callers still see
            // the failure.
            throw e;
        }
    }

    /**
     * 複合化(DES暗号)
     *
     * @param password
     * @param encryptedString
     * @return
     * @throws Exception
     */
    public static String decDES(String password, String encryptedString) throws Exception {
        // Key derivation repeats encDES step for step; any change to the digest, charset or
        // algorithm there has to be repeated here, or values encrypted earlier stop decrypting.
        try{
            // パスワードのMD5ハッシュ値を取得
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(password.getBytes());
            byte[] passwordByte = md.digest();

            //パスワードから秘密鍵を作成
            SecretKey secretKey = null;
            DESKeySpec dks = new DESKeySpec(passwordByte);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            secretKey = skf.generateSecret(dks);

            //「DES」で複合器を作成
            Cipher decrypter = Cipher.getInstance("DES");
            decrypter.init(Cipher.DECRYPT_MODE, secretKey);

            // Base64デコード
            byte[] decryptValue = decrypter.doFinal(Base64.decode(encryptedString));

            return new String(decryptValue, "utf-8");
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * 暗号化(3DES暗号)
     *
     * @param secretString
     * @param password
     * @return
     * @throws Exception
     */
    public static String encDESede(String secretString, String password) throws Exception {
        // Follows the same flow as encDES, except that the key comes from SHA-256 and the Base64
        // text is trimmed of surrounding whitespace before it is returned.
        try{
            // パスワードのSHA-256ハッシュ値を取得
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(password.getBytes());
            byte[] passwordByte = md.digest();

            //パスワードから秘密鍵を作成
            SecretKey secretKey = null;
            // SHA-256 gives 32 bytes and DESedeKeySpec takes the first 24 as three 8-byte DES
            // keys, leaving the last 8 unused.
            DESedeKeySpec dks = new DESedeKeySpec(passwordByte);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            secretKey = skf.generateSecret(dks);

            //3DESで暗号化
            Cipher encrypter = Cipher.getInstance("DESede");
            encrypter.init(Cipher.ENCRYPT_MODE, secretKey);

            // utf-8
            byte[] encryptValue = encrypter.doFinal(secretString.getBytes("utf-8"));

            // Base64
            return Base64.encodeBytes(encryptValue).trim();
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * 複合化(3DES暗号)
     *
     * @param encryptedString
     * @param password
     * @return
     * @throws Exception
     */
    public static String decDESede(String encryptedString, String password) throws Exception {
        // Takes the encrypted text first and the password second, the reverse of decDES; swapping
        // them derives the key from the wrong string.
        try{
            // パスワードのSHA-256ハッシュ値を取得
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(password.getBytes());
            byte[] passwordByte = md.digest();

            //パスワードから秘密鍵を作成
            SecretKey secretKey = null;
            DESedeKeySpec dks = new DESedeKeySpec(passwordByte);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            secretKey = skf.generateSecret(dks);

            //「3DES」で複合器を作成
            Cipher decrypter = Cipher.getInstance("DESede");
            decrypter.init(Cipher.DECRYPT_MODE, secretKey);

            // The decrypted bytes are turned back into a String as UTF-8 on the next step,
            // matching the encoding used in encDESede.
            byte[] decryptValue = decrypter.doFinal(Base64.decode(encryptedString));

            return new String(decryptValue, "utf-8");
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * 暗号化(DES暗号)
     *
     * @param secretData
     * @param password
     * @return
     * @throws Exception
     */
    public static String encDESData(byte[] secretData, String password) throws Exception {
        // Encrypts the bytes as given, with no charset step, and trims the Base64 text; decDESData
        // reads it back as raw bytes.
        try{
            // パスワードのMD5ハッシュ値を取得
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(password.getBytes());
            byte[] passwordByte = md.digest();

            //パスワードから秘密鍵を作成
            SecretKey secretKey = null;
            DESKeySpec dks = new DESKeySpec(passwordByte);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            secretKey = skf.generateSecret(dks);

            //DESで暗号化
            Cipher encrypter = Cipher.getInstance("DES");
            encrypter.init(Cipher.ENCRYPT_MODE, secretKey);

            // Base64
            byte[] encryptedData = encrypter.doFinal(secretData);
            return Base64.encodeBytes(encryptedData).trim();
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 複合化(DES暗号)
     *
     * @param password
     * @param encryptedString
     * @return
     * @throws Exception
     */
    public static byte[] decDESData(String password, String encryptedString) throws Exception {
        // Returns the decrypted bytes without converting them to text, so data from encDESData
        // comes back unchanged.
        try{
            // パスワードのMD5ハッシュ値を取得
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(password.getBytes());
            byte[] passwordByte = md.digest();

            //パスワードから秘密鍵を作成
            SecretKey secretKey = null;
            DESKeySpec dks = new DESKeySpec(passwordByte);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            secretKey = skf.generateSecret(dks);

            //「DES」で複合器を作成
            Cipher decrypter = Cipher.getInstance("DES");
            decrypter.init(Cipher.DECRYPT_MODE, secretKey);

            // Base64デコード
            return decrypter.doFinal(Base64.decode(encryptedString));
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * 暗号化(3DES暗号)
     *
     * @param secretData
     * @param password
     * @return
     * @throws Exception
     */
    public static String encDESedeData(byte[] secretData, String password) throws Exception {
        // Byte-array counterpart of encDESede: it uses the same SHA-256 key derivation, returns
        // trimmed Base64, and is read back with decDESedeData.
        try{
            // パスワードのSHA-256ハッシュ値を取得
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(password.getBytes());
            byte[] passwordByte = md.digest();

            //パスワードから秘密鍵を作成
            SecretKey secretKey = null;
            DESedeKeySpec dks = new DESedeKeySpec(passwordByte);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            secretKey = skf.generateSecret(dks);

            //3DESで暗号化
            Cipher encrypter = Cipher.getInstance("DESede");
            encrypter.init(Cipher.ENCRYPT_MODE, secretKey);

            // Base64
            byte[] encryptedData = encrypter.doFinal(secretData);
            return Base64.encodeBytes(encryptedData).trim();
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * 複合化(3DES暗号)
     *
     * @param encryptedString
     * @param password
     * @return
     * @throws Exception
     */
    public static byte[] decDESedeData(String encryptedString, String password) throws Exception {
        try{
            // パスワードのSHA-256ハッシュ値を取得
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(password.getBytes());
            byte[] passwordByte = md.digest();

            //パスワードから秘密鍵を作成
            SecretKey secretKey = null;
            DESedeKeySpec dks = new DESedeKeySpec(passwordByte);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            secretKey = skf.generateSecret(dks);

            //「3DES」で複合器を作成
            Cipher decrypter = Cipher.getInstance("DESede");
            decrypter.init(Cipher.DECRYPT_MODE, secretKey);

            // Returns the raw decrypted bytes; the caller decides how to interpret them.
            return decrypter.doFinal(Base64.decode(encryptedString));
        }catch(Exception e){
            throw e;
        }
    }
}
