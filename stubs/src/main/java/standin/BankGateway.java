/*
 * Stand-in for the bank's open API gateway, written from the plug-in's own calls: plain HTTP on
 * 127.0.0.1 for one registered customer (certificate number, app id, app secret, SM2 public key).
 * It issues tokens, takes signed calls to have a receipt generated (receipt001) and to ask for it
 * (receipt002), and serves each receipt's file, made from its account, date and receipt number. A
 * receipt is ready once the generation time set when it was asked for has passed; until then
 * receipt002 answers status "0".
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

public class BankGateway {
    private static final String TOKEN_PATH = "as/token.oauth2";
    private static final String SERVICE_PATH = "gateway/V1.0/business/accountitem/v2/";
    private static final String FILE_PATH = "/receipts/";

    private final String certificateNo;
    private final String appId;
    private final String appSecret;
    private final ECPublicKeyParameters publicKey;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, JSONObject> receipts = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private volatile long generationMillis;
    private HttpServer server;

    public BankGateway(String certificateNo, String appId, String appSecret, ECPublicKeyParameters publicKey) {
        this.certificateNo = certificateNo;
        this.appId = appId;
        this.appSecret = appSecret;
        this.publicKey = publicKey;
    }

    /**
     * Starts listening on a free port of 127.0.0.1 and returns that port.
     */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Sets how long the receipts asked for from now on take to generate; 0 makes them ready at once.
     */
    public void setGenerationMillis(long generationMillis) {
        this.generationMillis = generationMillis;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        int status = 200;
        if ("GET".equals(exchange.getRequestMethod())) {
            JSONObject receipt = path.startsWith(FILE_PATH) ? receipts.get(path.substring(FILE_PATH.length())) : null;
            status = receipt == null ? 404 : 200;
            answer = (receipt == null ? "no such receipt" : String.format("Receipt %s of account %s on %s%n",
                    receipt.getString("receiptNo"), receipt.getString("account"), receipt.getString("date")))
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            String body = new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8);
            answer = answer(path, exchange.getRequestHeaders(), body).toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject answer(String path, Headers headers, String body) {
        JSONObject request = JSONObject.parseObject(body);
        if (path.endsWith(TOKEN_PATH)) {
            if (!"client_credentials".equals(request.getString("grantType"))
                    || !certificateNo.equals(request.getString("clientId"))
                    || !appSecret.equals(request.getString("clientSecret"))) {
                return reply("OAUTH401", "invalid client credentials");
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return reply("000000", "success").fluentPut("content",
                    new JSONObject().fluentPut("result", new JSONObject().fluentPut("access_token", token)));
        }
        if (!tokens.contains(String.valueOf(headers.getFirst("Authorization")))
                || !appId.equals(headers.getFirst("x-pab-appID"))
                || !verify(headers.getFirst("x-pab-signature"), body)) {
            return reply("AUTH403", "token, app id or signature refused");
        }
        if (path.endsWith(SERVICE_PATH + "receipt001")) {
            String receiptNo = request.getString("receiptNo");
            if (receiptNo == null || receiptNo.trim().isEmpty()) {
                return reply("RCP001", "receiptNo is empty");
            }
            String id = "RB" + nextId.getAndIncrement();
            receipts.put(id, request.fluentPut("readyAt", System.currentTimeMillis() + generationMillis));
            return reply("000000", "success").fluentPut("ReceiptBusinessId", id);
        }
        if (path.endsWith(SERVICE_PATH + "receipt002")) {
            String id = request.getString("receiptBusinessId");
            if (id == null || !receipts.containsKey(id)) {
                return reply("RCP002", "unknown receiptBusinessId " + id);
            }
            if (System.currentTimeMillis() < receipts.get(id).getLongValue("readyAt")) {
                return reply("000000", "success").fluentPut("Data", new JSONObject().fluentPut("status", "0"));
            }
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + FILE_PATH + id;
            return reply("000000", "success").fluentPut("Data",
                    new JSONObject().fluentPut("status", "1").fluentPut("receiptUrl", url));
        }
        return reply("NOTFOUND", "no service at " + path);
    }

    /**
     * Checks a signature of the form <header>.e30.<Base64 of the hex signature> over
     * <header>.<body> with the customer's public key.
     */
    public boolean verify(String signature, String body) {
        String[] parts = signature == null ? new String[0] : signature.split("\\.");
        if (parts.length != 3 || !"e30".equals(parts[1])) {
            return false;
        }
        byte[] data = (parts[0] + "." + body).getBytes(StandardCharsets.UTF_8);
        SM2Signer signer = new SM2Signer(new SM3Digest());
        signer.init(false, publicKey);
        signer.update(data, 0, data.length);
        return signer.verifySignature(Hex.decode(Base64.getDecoder().decode(parts[2])));
    }

    private static JSONObject reply(String code, String message) {
        return new JSONObject().fluentPut("Code", code).fluentPut("Message", message);
    }
}
