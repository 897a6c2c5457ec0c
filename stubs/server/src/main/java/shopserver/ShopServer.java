package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app's shop server, which can't be had: a small HTTP server (JDK httpserver and
 * fastjson) answering every path the app calls, from in-memory state seeded from the data folder's
 * shop.json (folder: system property shopserver.data, default stubs/server/data, relative to the
 * project root). API calls are POSTs with a JSON body, answered {"code","message","success","data"};
 * tokens come in the Authorization response header and go back raw in the request header. It also
 * serves the data folder's files and the uploads at GET /files/..., and answers the WeChat OAuth
 * code-for-openid call (a plain stand-in of that sign-in service). URLs in the data are written
 * relative ("/files/x.png") and answered absolute, with the Host the request came to.
 * Run: java -cp <classes>:fastjson-1.2.83.jar shopserver.ShopServer [port, default 8090]
 */
public class ShopServer implements HttpHandler {
    private final HttpServer http;
    private final Shop shop;

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    /** Starts a server with a fresh state on the port (all interfaces). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ShopServer(int port) throws IOException {
        shop = new Shop(new File(System.getProperty("shopserver.data", "stubs/server/data")));
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this);
        http.start();
        System.out.println("Shop server listening on http://127.0.0.1:" + http.getAddress().getPort());
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to the mobile (each is also printed), or null. */
    public static String lastCode(String mobile) {
        return Shop.LAST_CODES.get(mobile);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), base = "http://" + ex.getRequestHeaders().getFirst("Host");
        byte[] body = read(ex.getRequestBody()), out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/files/")) {
            out = shop.file(path.substring(7));
            type = out == null ? "text/plain" : URLConnection.guessContentTypeFromName(path);
            if (out == null) {
                status = 404;
                out = "Not found".getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.equals("/sns/oauth2/access_token")) {
            out = oauth(ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
        } else {
            JSONObject reply = new JSONObject();
            try {
                String token = ex.getRequestHeaders().getFirst("Authorization");
                Object data = path.equals("/app/file/uploadFile") ? shop.upload(token, filePart(ex, body))
                        : shop.call(path, json(body), token);
                reply.fluentPut("code", "200").fluentPut("message", shop.message).fluentPut("success", true).fluentPut("data", data);
                if (shop.issued != null) ex.getResponseHeaders().set("Authorization", shop.issued);
            } catch (Shop.Refusal r) {
                reply.fluentPut("code", r.code).fluentPut("message", r.getMessage()).fluentPut("success", false);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.fluentPut("code", "500").fluentPut("message", "服务器错误").fluentPut("success", false);
            }
            out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
                    .replace("\"/files/", "\"" + base + "/files/").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JSONObject json(byte[] body) {
        JSONObject q = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        return q == null ? new JSONObject() : q;
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] filePart(HttpExchange ex, byte[] body) {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type"), s = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        int at = s.indexOf("name=\"file\"");
        if (at < 0) throw new Shop.Refusal("403", "请选择要上传的文件");
        int from = s.indexOf("\r\n\r\n", at) + 4;
        return s.substring(from, s.indexOf(boundary, from)).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The WeChat OAuth answer for ?appid&secret&code&grant_type: an openid derived from the code. */
    private static String oauth(String query) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String kv : query == null ? new String[0] : query.split("&"))
            if (kv.indexOf('=') > 0) q.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        String code = q.get("code");
        if (code == null || code.isEmpty()) return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        return new JSONObject().fluentPut("access_token", "at_" + code).fluentPut("expires_in", 7200).fluentPut("refresh_token", "rt_" + code)
                .fluentPut("openid", "oWX_" + code).fluentPut("scope", "snsapi_userinfo").fluentPut("unionid", "un_" + code).toJSONString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
