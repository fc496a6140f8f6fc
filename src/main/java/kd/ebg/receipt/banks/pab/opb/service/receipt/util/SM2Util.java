/*
 * Signs text with SM2 over SM3 using a private key given in hex. The static block registers the
 * Bouncy Castle provider once per class load. It also builds the curve and the domain parameters,
 * which all sign calls share. sign produces the signature bytes and turns them into lowercase hex
 * text. It then returns that hex text encoded as Base64.
 */
package kd.ebg.receipt.banks.pab.opb.service.receipt.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Base64;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

/**
 * SM2 证书工具类
 *
 */
public class SM2Util {
    // 定义椭圆曲线参数
    private static final BigInteger p;
    private static final BigInteger a;
    private static final BigInteger b;
    private static final BigInteger n;
    private static final BigInteger gx;
    private static final BigInteger gy;

    // 定义椭圆曲线
    private static final ECCurve curve;
    private static final ECPoint g;
    private static final ECDomainParameters domainParams;

    static {
        // 注册 Bouncy Castle 安全提供商
        Security.addProvider(new BouncyCastleProvider());

        // 初始化椭圆曲线参数
        p = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
        a = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
        b = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
        n = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
        gx = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
        gy = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);

        // p, a and b define the prime-field curve, (gx, gy) becomes its base point and n is passed
        // as the order; all six values are parsed from base-16 text.
        curve = new ECCurve.Fp(p, a, b);
        g = curve.createPoint(gx, gy);

        domainParams = new ECDomainParameters(curve, g, n);
    }

    /**
     * 使用私钥对数据进行签名
     *
     * @param data           待签名的数据
     * @param privateKeyHex 私钥字符串（16进制表示）
     * @return 签名的Base64编码字符串
     */
    public static String sign(String data, String privateKeyHex) {
        try {
            // 将私钥字符串转换为BigInteger
            BigInteger privateKey = new BigInteger(privateKeyHex, 16);

            // 创建ECPrivateKeyParameters对象
            ECPrivateKeyParameters privateKeyParameters = new ECPrivateKeyParameters(privateKey, domainParams);

            // 创建SM2签名器
            SM2Signer signer = new SM2Signer(new SM3Digest());
            // Wrapping the key with ParametersWithRandom makes each signature randomised, so
            // signing the same data twice gives different output.
            CipherParameters param = new ParametersWithRandom(privateKeyParameters);
            // true puts the signer into signing mode rather than verification.
            signer.init(true, param);
            // The data is hashed as its UTF-8 bytes, so non-ASCII text signs differently than
            // under any other charset.
            signer.update(data.getBytes(StandardCharsets.UTF_8), 0, data.getBytes(StandardCharsets.UTF_8).length);
            byte[] signature = signer.generateSignature();

            // 将签名转换为16进制字符串
            String hexSignature = bytesToHex(signature);

            // 返回Base64编码的签名结果
            return Base64.getEncoder().encodeToString(hexSignature.getBytes(StandardCharsets.UTF_8));
        } catch (CryptoException e) {
            // Only CryptoException is wrapped; a key that is not valid hex fails earlier with
            // NumberFormatException from BigInteger.
            throw EBExceiptionUtil.serviceException("sign error", e);
        }
    }

    /**
     * 将字节数组转换为16进制字符串
     *
     * @param bytes 字节数组
     * @return 16进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        // Each byte becomes two lowercase hex digits; negative bytes appear as their unsigned
        // value, for example -1 as "ff".
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            result.append(String.format("%02x", b));
        }
        return result.toString();
    }
}
