/*
 * Stand-in for Amazon S3, the server UploadService uploads the logs to. A small HTTP/1.1 server on
 * 127.0.0.1 that stores the objects the S3 client PUTs to it (path-style: PUT /bucket/key, which
 * is what the client sends to an IP endpoint) and answers with the "ETag" header (quoted hex MD5
 * of the body) the client checks the upload against. Started by the tests; UploadService is
 * pointed at it with the system property s3.endpoint=getEndpoint().
 */
package com.daltator.aws;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class S3StandInServer {

    private final ServerSocket mSocket;
    private final Map<String, byte[]> mObjects = new ConcurrentHashMap<>();

    private S3StandInServer() throws IOException {
        mSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static S3StandInServer start() throws IOException {
        final S3StandInServer server = new S3StandInServer();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                server.accept();
            }
        }, "S3StandInServer");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + mSocket.getLocalPort();
    }

    /** The stored objects, by path ("/bucket/key"). */
    public Map<String, byte[]> getObjects() {
        return mObjects;
    }

    public void stop() throws IOException {
        mSocket.close();
    }

    private void accept() {
        while (!mSocket.isClosed()) {
            try (Socket client = mSocket.accept()) {
                serve(client.getInputStream(), client.getOutputStream());
            } catch (IOException e) {
                // A closed server socket ends the loop; a dropped client only ends its request.
            }
        }
    }

    /** One request per connection; the answer closes it. */
    private void serve(InputStream in, OutputStream out) throws IOException {
        String[] requestLine = readLine(in).split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        String path = requestLine[1].split("\\?")[0];
        // Any method other than PUT gets 501 here, unlike S3, which also serves GET, HEAD, DELETE
        // and other object requests.
        if (!"PUT".equals(requestLine[0])) {
            error(out, "501 Not Implemented", "NotImplemented", "Only PUT Object is served here");
            return;
        }
        if (path.indexOf('/', 1) < 0 || path.endsWith("/")) {
            error(out, "400 Bad Request", "InvalidRequest", "PUT needs /bucket/key");
            return;
        }
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
        byte[] body = "chunked".equalsIgnoreCase(headers.get("transfer-encoding"))
                ? readChunked(in) : readFully(in, Integer.parseInt(headers.getOrDefault("content-length", "0")));
        byte[] md5;
        try {
            md5 = MessageDigest.getInstance("MD5").digest(body);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        String contentMd5 = headers.get("content-md5");
        if (contentMd5 != null && !contentMd5.equals(Base64.getEncoder().encodeToString(md5))) {
            error(out, "400 Bad Request", "BadDigest", "Content-MD5 does not match the body");
            return;
        }
        // Any bucket name is stored and no Authorization header is checked, unlike S3, which
        // answers NoSuchBucket for a missing bucket and 403 for a missing or wrong signature.
        mObjects.put(path, body);
        StringBuilder etag = new StringBuilder();
        for (byte b : md5) {
            etag.append(String.format("%02x", b & 0xff));
        }
        out.write(("HTTP/1.1 200 OK\r\nETag: \"" + etag + "\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] body = new byte[length];
        for (int read = 0, n; read < length; read += n) {
            if ((n = in.read(body, read, length - read)) < 0) {
                throw new IOException("body shorter than Content-Length");
            }
        }
        return body;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
            body.write(readFully(in, size));
        }
        while (!readLine(in).isEmpty()) {
            // trailers
        }
        return body.toByteArray();
    }

    private static void error(OutputStream out, String status, String code, String message) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/xml\r\nContent-Length: " + xml.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(xml);
        out.flush();
    }
}
