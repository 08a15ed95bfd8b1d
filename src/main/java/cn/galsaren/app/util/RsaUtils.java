/*
 * Encrypts text with an RSA public key: encryptString decodes a Base64 key from a system property,
 * passes the text bytes and key to encryptWithPublicKey, and Base64-encodes the cipher bytes for
 * transport. All failures are declared as checked exceptions and passed to the caller.
 */
package cn.galsaren.app.util;

import com.common.codec.util.CrossAppBase64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

    /**
     * publicKeyData must be a DER-encoded X.509 SubjectPublicKeyInfo, or generatePublic throws
     * InvalidKeySpecException.
     */
    public static byte[] encryptWithPublicKey(byte[] data, byte[] publicKeyData) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyData);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11, e.g. 245 bytes
        // for a 2048-bit key; longer input makes doFinal throw IllegalBlockSizeException. The
        // output is always as long as the key modulus, 256 bytes for 2048 bits, and differs
        // between calls because the padding is random.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encrypted = cipher.doFinal(data);
        return encrypted;
    }

    /**
     * 用户加密
     *
     * @param password
     * @return
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encryptString(String password) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // The key is read from the galsaren.rsaPublicKey system property on every call, so that
        // property must be set before the first call.
        byte[] publicKey = CrossAppBase64.decode(System.getProperty("galsaren.rsaPublicKey", ""), 2);
        // getBytes uses the platform default charset, so the receiver must decode with the same
        // charset.
        byte[] pwdEncrypted = encryptWithPublicKey(password.getBytes(), publicKey);
        String encryptedPwd_b64 = CrossAppBase64.encodeToString(pwdEncrypted, 2);
        return encryptedPwd_b64;
    }
}
