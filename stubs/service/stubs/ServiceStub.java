package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * Stand-in for the activation service at http://service.example/api/, which can't be had: serves
 * /api/checkuser and /api/usecode on 127.0.0.1, with the invite codes of stubs/codes.txt and each
 * device's expiry (seconds) kept in memory. start() points the app at it through the proxy setting.
 */
public class ServiceStub {

    // The private key matching AppConfig.PUBLIC_KEY (PKCS#8, Base64).
    private static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCbw9owC+R3lfUBjkvoz7oVXDWEqVtsTr9jJck9thm9fMGoKBCUPZ/S1bnmDGbCKvWIpm8ZQuxMKbn8qXHV6tWIGxtLG+YTdpgU6AG9MYJrjFpeByIe9+kBpd1jz7eDY/YSsGB13HiHBiz1D6iL30MPccXaxYsG0eUgp596HiqlznoxhCfO3ceQK5umZFDt5YXRQEzkU/Iddh4Y2Dqtkx7qKndV3m1Nk/o+697IdEsWdNOs4o82fXd/IpEDHuuQx097zFAZZs+dgjZOyfrnN6JCviplB9ImJtMIGMUrH4Gudm+gkLq9Sv8XuoZFe9uhkZzmX694mKXjivA9qeY2Zfd/AgMBAAECggEAAnYmNODV5nHkjPa+X6/Qr/+6Ch5Rsd94tMy8ZmZB9+BIgIDJlPN4WsZCiXkkB+jSjStG0YO2Oj86j4dEo5hyHBQu6pFGodjGRHukyLmcka3by7qZy8V9KtJ/3NDuhHwIP86xEjZpYoYyywNJVZSHTxosLJiMlDoC60YwMKeDYwVe+UvEgdaOyUcP7TMvt3HLsM+wKnbLnU97/pytWHtc+Qtj2V6gFW3n8452wq70cDtyQT5+BaFGpozv6wV62jXDdVkrVbXcS+x1/PWMWrM3dZu6zNggLrUvfP1rO35b5Nau73XBapnBpSSCtJXPoNWK5i0lrj1C124NYw4RCDt/WQKBgQDU2ge7goQYPKQjF73WhulONY7F+DsEoiHq+/lQicO1k48DxlbvP7AyXxNfwnf4dKhcpVyBqoKemtycUEm2a3bXZ3c+7hyqZ/4CDGQuNpBQQSLOKAxXl0kCF6Yn4OILsxZEDQ7vcIJnY+HUXAITR8RgHSWrhZ2MxBauNqwQ7xPaqwKBgQC7V02BvGQTuT3Xk2a5sK8lFYs4HYswhlhopTuJXowQqdGHT/fZVX5CR+PJzR8QLP3dHERmquL3QXsmOlshSG1OhmBExyHFMLcQO0Lzme+0rQX12DtpDJeRSYoKu03YEKfTtUhlSi/FtCM3nWFXT4rksXxLyLoRnnNQgJOFxryWfQKBgB/WmS+AH1gswfSJ2ZicR4uuUTPlpJZV1jL7C9jzMnYXo13SLjDNWwK92/0H7sAYWxK4nXS715v32CX9kHkb7APecyTTozAOLB2MUvPir4WBqL4jmW0EsSQB+5WdetJ7MEpvlZtVPfxPIXmNZbYSlxo1YewdKWrj7eyTOvuxd0vPAoGAGQp6WbUMy3YfRgl12aw8PQC8Myv/xuSuPI6Zfqscnb2VPDj8MBi1X7asQ/UfCdJ5vGxi2DZPUC14gIucUr6TncNoaskTQoBYd9r0AAu7drMJ8OqORmRgfhMOWJDgvti7FhlNK/zWld6WNoDa2gjPz/HJY3fZJzG+yCvnjCIcYyECgYEAsBGuaCm+6tibVslRWDdfSo+ewgBGxz8DkFN7QjJR0x9e1DyGsw7c8kjN99Z4nT6yhk4nmxOBjYKbbYrojOM7NAwJFh3xc056RT6+FXcWyBI2fEiEBfl34LQzMKSQ0vNd3zRN1skRN3VxdDlUKg2vzs9Hy7Rta6xpEL64tsB/iN0=";

    private final Map<String, Integer> codeDays = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, Long> expiries = new HashMap<>();
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    private ServiceStub() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/codes.txt"))) {
            String[] fields = line.split(" ");
            if (!line.startsWith("#")) {
                codeDays.put(fields[0], Integer.parseInt(fields[1]));
            }
        }
        server.createContext("/api/checkuser", exchange -> answer(exchange, false));
        server.createContext("/api/usecode", exchange -> answer(exchange, true));
        server.start();
    }

    /** Starts the service and sends the app's http requests to it. */
    public static ServiceStub start() throws IOException {
        ServiceStub service = new ServiceStub();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.server.getAddress().getPort()));
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean useCode) throws IOException {
        String reply;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
            byte[] body = cipher.doFinal(Base64.getDecoder().decode(exchange.getRequestBody().readAllBytes()));
            reply = handle(new JSONObject(new String(body, StandardCharsets.UTF_8)), useCode);
        } catch (Exception e) {
            reply = reply(400, "Bad request", 0);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized String handle(JSONObject request, boolean useCode) throws Exception {
        String device = request.getString("devices");
        long expiry = expiries.getOrDefault(device, 0L);
        if (!useCode) {
            return reply(200, "ok", expiry);
        }
        String code = request.getString("code");
        if (request.getString("channel").isEmpty()) {
            return reply(400, "Unknown channel", expiry);
        }
        if (!codeDays.containsKey(code)) {
            return reply(404, "Unknown invite code", expiry);
        }
        if (!usedCodes.add(code)) {
            return reply(409, "Invite code already used", expiry);
        }
        expiry = Math.max(System.currentTimeMillis() / 1000, expiry) + codeDays.get(code) * 86400L;
        expiries.put(device, expiry);
        return reply(200, "ok", expiry);
    }

    // The answer that the app's ResponseHandler reads.
    private static String reply(int code, String message, long expiry) {
        return new JSONObject(Map.of("code", code, "msg", message, "di", expiry)).toString();
    }
}
