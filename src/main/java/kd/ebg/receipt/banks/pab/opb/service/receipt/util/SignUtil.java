/*
 * Produces the signature value for a request body in a JWT-like three-part form. The private key
 * is loaded from the stored certificate named private_key and decrypted. A header naming the appId
 * is Base64-encoded and joined with the raw body. That text is signed through SM2Util.
 */
package kd.ebg.receipt.banks.pab.opb.service.receipt.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.utils.CipherInfoUtil;
import kd.ebg.egf.common.utils.DesUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.common.model.CertInfo;
import kd.ebg.receipt.common.model.repository.UserCertRepository;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class SignUtil {
    public static String sign(String body) {
        // The private key comes from the stored certificate entry named private_key, and appId
        // comes from the bank parameters.
        String privateKeyHex = getKey("private_key");
        String appId = RequestContextUtils.getBankParameterValue("appId");

        return sign(appId, privateKeyHex, body);
    }

    public static String sign(String appId, String privateKeyHex, String requestBody){
        // 构造JWT头部
        String header = "{\"alg\":\"SM2\",\"typ\":\"JWT\",\"kid\":\"" + appId + "\"}";
        // Standard Base64 with padding is used; the signed text is this header, a dot and the raw
        // body, while the returned value places the fixed "e30" segment between the header and the
        // signature, so the body itself is not part of the result.
        header = Base64.getEncoder().encodeToString(header.getBytes(StandardCharsets.UTF_8));

        // 构造JWT数据部分
        String data = header + "." + requestBody;

        // 签名
        String signature = SM2Util.sign(data, privateKeyHex);

        // 返回签名结果
        return header + ".e30." + signature;
    }

    public static String getKey(String key) {
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        // The lookup uses the given key name, the bank login id of the current request context and
        // the current custom id.
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(key, RequestContextUtils.getRequestContext().getBankLoginID(), RequestContextUtils.getCustomId());
        if (certInfo == null) {
            // No stored entry for this key name, login and custom id stops signing with a service
            // exception.
            throw EBExceiptionUtil.serviceException("get key error,key is not exist");
        }
        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        // The stored content is unpacked into cipher info and decrypted with the entry's custom
        // id, the cipher version and the certificate id.
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(),
                cipherInfo.getCipherVersion(), certInfo.getCertID());
        return getKey(fileContent);
    }

    public static String getKey(byte[] fileContent) {
        // The decrypted bytes are turned into the string that sign then parses as the hex private
        // key.
        return StringUtils.byteToString(fileContent);
    }
}
