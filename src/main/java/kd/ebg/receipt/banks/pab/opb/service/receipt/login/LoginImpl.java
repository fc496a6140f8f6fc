/*
 * Supplies the client-credentials login request, its response parsing and its endpoint, taking the
 * client id and key values from the bank parameters.
 */
package kd.ebg.receipt.banks.pab.opb.service.receipt.login;

import com.alibaba.fastjson.JSONObject;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractLoginImpl;

public class LoginImpl extends AbstractLoginImpl {
    public String pack() {
        JSONObject body = new JSONObject();
        body.put("grantType", "client_credentials");
        body.put("clientId", RequestContextUtils.getBankParameterValue("CER_NO"));
        body.put("clientSecret", RequestContextUtils.getBankParameterValue("AppSecret"));
        return body.toJSONString();
    }

    public String parse(String rspStr) {
        JSONObject response = JSONObject.parseObject(rspStr);
        String code = response.getString("Code");
        String message = response.getString("Message");
        // Any Code other than 000000 (case-insensitive) stops the login with a service exception
        // that carries the code and the Message.
        if (!"000000".equalsIgnoreCase(code)) {
            throw EBExceiptionUtil.serviceException(
                    String.format("login error :[rspcod: %1$s, rspmsg%2$s].", code, message));
        }
        // The token is read from content.result.access_token; a missing content or result object
        // fails here.
        return response.getJSONObject("content").getJSONObject("result").getString("access_token");
    }

    public String getConnectionURI() {
        String baseUrl = RequestContextUtils.getBankParameterValue("exchangeUri");
        // No separator is added, so exchangeUri has to end with a slash for the path to join
        // correctly.
        return baseUrl + "as/token.oauth2";
    }

    public int getTimeout() {
        return 7200;
    }
}
