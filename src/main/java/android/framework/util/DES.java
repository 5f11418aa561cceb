/*
 * Wraps a password-derived DES key and a fixed IV, encrypting text into Base64 strings with
 * DES/CBC/PKCS5Padding and turning such strings back into text. The constructor builds the key and
 * IV once. encode and decode each create a fresh Cipher per call, so one instance can be reused
 * for both, but decoding needs the same password that was used to encrypt.
 */
package android.framework.util;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES {
    /**
     * The same 8-byte IV is used by every instance, so decode needs only the password and no IV
     * sent along with the data.
     */
    private final static byte[] DESIV = {
            (byte) 0x12, (byte) 0x34, (byte) 0x56, (byte) 0x78,
            (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF
    };// 向量

    private AlgorithmParameterSpec iv = null;// 加密算法的参数接口
    private Key key = null;

    public DES(String password) throws Exception {
        // DESKeySpec uses the first 8 bytes of the password's default-charset encoding and throws
        // if there are fewer than 8.
        DESKeySpec keySpec = new DESKeySpec(password.getBytes());// 设置密钥参数
        iv = new IvParameterSpec(DESIV);// 设置向量
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");// 获得密钥工厂
        key = keyFactory.generateSecret(keySpec);// 得到密钥对象

    }

    public String decode(String data) throws Exception {
        Cipher deCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        deCipher.init(Cipher.DECRYPT_MODE, key, iv);

        byte[] pasByte = deCipher.doFinal(Base64.decode(data));

        return new String(pasByte, "UTF-8");
    }

    public String encode(String data) throws Exception {
        Cipher enCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        enCipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] pasByte = enCipher.doFinal(data.getBytes("utf-8"));

        return Base64.encodeToString(pasByte);
    }

    public static void main(String[] args) throws Exception{
        DES des = new DES("changeme");//自定义密钥
        String test =
"hello\u4e2d\u56fd\u4eba\u6c11\u4e07\u5c81\u4e07\u5c81\u4e07\u4e07\u5c81\n" +
"_abcdefghijklmn_^%&*$#@!()_hello\u4e2d\u56fd\u4eba\u6c11\u4e07\u5c81\u4e07\u5c81\u4e07\u4e07\u5c81" +
"\t" +
"_abcdefghijklmn";
        System.out.println("字符串："+test);
        System.out.println("加密后："+des.encode(test));
        System.out.println("解密后："+des.decode(des.encode(test)));
    }
}
