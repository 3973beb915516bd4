package cn.dorderel.androidbase;

import android.os.Looper;

import cn.dorderel.androidbase.utilities.request.ABRequestUtility;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cn.dorderel.dcapp.index.TestSupport.waitFor;
import static org.junit.Assert.*;

/** HTTP requests: each reaches the server with its method, body and encoding. */
@RunWith(RobolectricTestRunner.class)
public class ABRequestUtilityTest {
    /**
     * Gives each test a fresh folder for uploads and downloads, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String base;
    private final byte[] file = new byte[10000];

    /** The server answers every request with what it got: method, type, query and body. */
    @Before
    public void startServer() throws Exception {
        // Each byte is i cast to byte, so the pattern repeats every 256 bytes and a misplaced
        // chunk would show in the comparison.
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) i;
        }
        // Port 0 lets the system choose a free port. A backlog of 0 asks for the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            // A missing header or query is concatenated as the text "null", which is why expected
            // replies contain it.
            byte[] reply = (exchange.getRequestMethod() + "|" + exchange.getRequestHeaders().getFirst("Content-Type")
                    + "|" + exchange.getRequestURI().getRawQuery() + "|" + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        });
        // Declares the full 10000-byte length but writes 4096 bytes and closes, so the client sees
        // a body cut short.
        server.createContext("/cut", exchange -> {
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file, 0, 4096);
            exchange.close();
        });
        server.start();
        // Built from the port actually bound, since it is only known after create.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Reads the stream to its end in 4096-byte chunks.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Collects the reply, and whether it came on the main thread. */
    private static class Reply implements ABRequestUtility.ReqeuestCallback {
        String json;
        boolean failed;
        boolean onMainThread;

        @Override
        public void onSuccess(String json) {
            // Checked inside the callback itself, so await can assert that every result is
            // delivered on the main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.json = json;
        }

        @Override
        public void onFail() {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            failed = true;
        }

        /**
         * Waits for either outcome and returns null after a failure. The failed flag tells the two
         * apart.
         */
        String await() {
            waitFor(() -> json != null || failed);
            assertTrue(onMainThread);
            return json;
        }
    }

    /**
     * LinkedHashMap keeps "a" before "b", so the expected strings have a fixed order. "x y" shows
     * the encoding: "+" in queries and forms, raw in JSON.
     */
    private static Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "x y");
        return params;
    }

    @Test
    public void eachRequestArrivesWithItsMethodBodyAndEncoding() throws Exception {
        Reply get = new Reply();
        ABRequestUtility.doGet(base + "/echo", get);
        assertEquals("GET|null|null|", get.await());

        Reply getWithParams = new Reply();
        ABRequestUtility.doGet(base + "/echo", params(), getWithParams);
        assertEquals("GET|null|a=1&b=x+y|", getWithParams.await());

        Reply form = new Reply();
        ABRequestUtility.doPost(base + "/echo", params(), form);
        // The form body ends with a trailing "&" after the last pair.
        assertEquals("POST|application/x-www-form-urlencoded; charset=utf-8|null|a=1&b=x+y&", form.await());

        Reply json = new Reply();
        ABRequestUtility.doPostJson(base + "/echo", params(), json);
        assertEquals("POST|application/json; charset=utf-8|null|{\"a\":\"1\",\"b\":\"x y\"}", json.await());

        Reply body = new Reply();
        ABRequestUtility.doPostBody(base + "/echo", "[1,2]", body);
        assertEquals("POST|application/json; charset=utf-8|null|[1,2]", body.await());

        File upload = folder.newFile("score.txt");
        Files.write(upload.toPath(), "98".getBytes(StandardCharsets.UTF_8));
        Reply uploaded = new Reply();
        // The file part is named "file" with the file's own name, and each text field carries a
        // Content-Length. For "x y" that is 3.
        ABRequestUtility.doUpload(base + "/echo", params(), Collections.singletonList(upload.getPath()), "text/plain", uploaded);
        String multipart = uploaded.await();
        assertTrue(multipart.startsWith("POST|multipart/form-data"));
        assertTrue(multipart.contains("name=\"file\"; filename=\"score.txt\""));
        assertTrue(multipart.contains("name=\"b\"\r\nContent-Length: 3\r\n\r\nx y"));

        Reply refused = new Reply();
        // Nothing listens on port 1, so the connection is refused and only onFail runs.
        ABRequestUtility.doGet("http://127.0.0.1:1/echo", refused);
        assertNull(refused.await());
        assertTrue(refused.failed);
    }

    private static class Download implements ABRequestUtility.DownloadCallback {
        File file;
        Integer failCode;
        final List<long[]> progress = new ArrayList<>();

        @Override
        public void onSuccess(File destFile) {
            file = destFile;
        }

        @Override
        public void onFail(int code) {
            failCode = code;
        }

        @Override
        public void onProgress(long current, long total) {
            progress.add(new long[]{current, total});
        }

        /**
         * Returns once either success or failure has been reported.
         */
        void await() {
            waitFor(() -> file != null || failCode != null);
        }
    }

    @Test
    public void downloadWritesTheFileWithProgressAndShortCuts() throws Exception {
        File dest = new File(folder.getRoot(), "report.pdf");
        Download download = new Download();
        ABRequestUtility.doDownload(base + "/file", dest.getPath(), download);
        download.await();
        assertArrayEquals(file, Files.readAllBytes(download.file.toPath()));
        long[] last = download.progress.get(download.progress.size() - 1);
        // The final progress call reports 10000 of 10000 bytes.
        assertArrayEquals(new long[]{10000, 10000}, last);
        // At least five progress calls arrive for a 10000-byte body, so progress is reported
        // during the transfer and not just at the end.
        assertTrue(download.progress.size() >= 5);

        // The destination now exists, and even an unreachable URL yields success with that file.
        // An existing file is handed back without a connection.
        Download existing = new Download();
        ABRequestUtility.doDownload("http://127.0.0.1:1/file", dest.getPath(), existing);
        existing.await();
        assertEquals(dest, existing.file);

        Download empty = new Download();
        // An empty URL fails with code 0.
        ABRequestUtility.doDownload("", dest.getPath(), empty);
        empty.await();
        assertEquals(Integer.valueOf(0), empty.failCode);

        Download refused = new Download();
        // A refused connection to a new destination fails with code -1.
        ABRequestUtility.doDownload("http://127.0.0.1:1/file", new File(folder.getRoot(), "other.pdf").getPath(), refused);
        refused.await();
        assertEquals(Integer.valueOf(-1), refused.failCode);

        // A truncated body and a 404 for an unregistered path must both fail with -1 and leave no
        // file at the destination.
        for (String path : new String[]{"/cut", "/missing"}) {
            File partOrErrorPage = new File(folder.getRoot(), path + ".pdf");
            Download failed = new Download();
            ABRequestUtility.doDownload(base + path, partOrErrorPage.getPath(), failed);
            failed.await();
            assertEquals(Integer.valueOf(-1), failed.failCode);
            assertFalse(partOrErrorPage.exists());
        }
    }
}
