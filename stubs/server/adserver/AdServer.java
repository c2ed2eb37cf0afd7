// Stand-in for the house-ad server that SettingActivity asks for its banner; an ad service is not
// rebuilt. It answers POST /MyAds/api_lock.php with success 1 and the first ad of its own list,
// and serves each ad's banner, a plain placeholder PNG, under /MyAds/. It is kept out of the app.
// Run: java stubs/server/adserver/AdServer.java 8080
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class AdServer {
    /** File name of each ad's banner, the package its store page shows, and the banner's colour. */
    static final String[][] ADS = {
            {"banner_clock.png", "com.example.bigclock", "FF6F00"},
            {"banner_photo.png", "com.example.photoframe", "00897B"}};

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/MyAds/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            String type = "image/png";
            if (path.equals("/MyAds/api_lock.php") && exchange.getRequestMethod().equals("POST")) {
                body = ("{\"success\":1,\"1\":{\"AdBanner\":\"" + ADS[0][0] + "\",\"AdLink\":\""
                        + ADS[0][1] + "\"}}").getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            }
            for (String[] ad : ADS) {
                if (path.equals("/MyAds/" + ad[0])) {
                    body = banner(Integer.parseInt(ad[2], 16));
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    static byte[] banner(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 320, 50);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0])).getAddress().getPort();
        System.out.println("Ad server stand-in on 127.0.0.1:" + port);
    }
}
