/*
 * Stand-in for the host platform's connection to a bank front end: posts a body to
 * <exchangeProtocol>://<ip>[:<exchangePort>]<uri> of the current bank parameters, in their
 * charset, with the headers added, and returns the answer.
 */
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import com.google.common.io.ByteStreams;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class ConnectionFactory {
    private String uri;
    private final Map<String, String> headers = new HashMap<>();

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    public String send(String body) {
        String port = RequestContextUtils.getBankParameterValue("exchangePort");
        String address = RequestContextUtils.getBankParameterValue("exchangeProtocol").toLowerCase() + "://"
                + RequestContextUtils.getBankParameterValue("ip") + (port == null || port.isEmpty() ? "" : ":" + port) + uri;
        Charset charset = Charset.forName(RequestContextUtils.getBankParameterValue("charset"));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            headers.forEach(connection::setRequestProperty);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(charset));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            try (InputStream answer = in) {
                return new String(ByteStreams.toByteArray(answer), charset);
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException("send to " + address + " failed", e);
        }
    }
}
