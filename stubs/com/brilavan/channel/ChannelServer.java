// Stand-in for the channel server: answers GET /reyun/getChannel?value=<Base64 device id> on this machine,
// with the channel it was given for that device, or a non-200 code.
package com.brilavan.channel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelServer {
    private final Map<String, String> channels = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Starts on a free port of the loopback address. */
    public ChannelServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/reyun/getChannel", this::getChannel);
        server.start();
    }

    /** The address to give as meta-data wb_topon_channel_url: the device id goes right after it. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/reyun/getChannel?value=";
    }

    public void putChannel(String deviceId, String channel) {
        channels.put(deviceId, channel);
    }

    public void stop() {
        server.stop(0);
    }

    private void getChannel(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String channel = null;
        if (query != null && query.startsWith("value=")) {
            try {
                // The adapter sends the Base64 id as it is, so '+' stays a '+'.
                channel = channels.get(new String(Base64.getDecoder().decode(query.substring(6)), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // not Base64: an unknown device
            }
        }
        int code = channel == null ? 404 : 200;
        String body = channel == null ? "{\"code\":404,\"msg\":\"unknown device\"}"
                : "{\"code\":200,\"data\":{\"channel\":\"" + channel.replace("\"", "\\\"") + "\"}}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
