/*
 * Prepares each gateway call by setting its URI and adding the header set the gateway expects. The
 * caller supplies the signature, and every call fetches a fresh login token.
 */
package kd.ebg.receipt.banks.pab.opb.service.receipt.util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.receipt.banks.pab.opb.service.receipt.login.LoginImpl;

public class HeaderUtil {

    public static void dealHeader(ConnectionFactory factory, String signStr, String url) {
        // The relative URL is appended straight after exchangeUri plus "gateway"; for a url of
        // "/x" the URI becomes exchangeUri + "gateway/x".
        String baseUrl = RequestContextUtils.getBankParameterValue("exchangeUri") + "gateway";
        factory.setUri(baseUrl + url);
        factory.addHeaders(HeaderUtil.getHeaderMap(signStr));
    }

    public static Map<String, String> getHeaderMap(String signStr) {
        Map<String, String> headerMap = new HashMap<String, String>();
        // The timestamp uses a 24-hour clock, with no separator between the date and the hour.
        headerMap.put("x-pab-timestamp", DateTimeUtils.format(new Date(), "yyyy-MM-ddHH:mm:ss"));
        headerMap.put("Accept", "text/plain");
        headerMap.put("x-pab-encrypt", "true");
        headerMap.put("x-pab-global-seqno", Sequence.gen16Sequence());
        headerMap.put("User-Agent", "sdk");
        headerMap.put("x-pab-signMethod", "SM2");
        headerMap.put("x-pab-appID", RequestContextUtils.getBankParameterValue("appId"));
        headerMap.put("Content-Type", "application/json");
        headerMap.put("x-pab-signature", signStr);
        // A new LoginImpl performs the inherited login on every header build, and the token it
        // returns is sent unchanged as the Authorization value.
        String token = new LoginImpl().login();
        headerMap.put("Authorization", token);
        headerMap.put("x-pab-version", "1.0.0");
        return headerMap;
    }
}
