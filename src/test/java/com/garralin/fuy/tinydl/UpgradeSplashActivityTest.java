/*
 * Runs UpgradeSplashActivity end to end against a local HttpServer. setUp starts the server on a
 * free port and marks storage mounted and the build debuggable. launch points the splash at the
 * server through Intent extras, and waitFor pumps the main looper while the splash's background
 * threads talk to it. served scripts the answers and requests records each path asked for, so
 * tests can check which downloads happened. The list is a JSON array of file, MD5 code and size; a
 * file whose local MD5 matches is skipped, and the others are fetched as zips and unpacked into
 * the patch folder.
 */
package com.garralin.fuy.tinydl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeSplashActivityTest {

    private HttpServer server;
    /** What the update server answers, by path; any other path gets 404. */
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /**
     * Paths in the order they arrive; the server's handler thread adds to this list while the test
     * thread reads it, hence CopyOnWriteArrayList.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The patch folder under the app's external files folder, where the splash writes what it
     * downloads.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, and launch reads the port back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            byte[] body = served.get(path);
            // A length of -1 means no body, so a 404 sends headers only.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A debuggable build, as the debug extras that point the splash at this server need.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "patch");
    }

    @After
    public void tearDown() {
        // stop(0) shuts down at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void upgradeSkipsGoodPatchFetchesAndUnzipsTheOtherThenEntersGame() throws Exception {
        byte[] kept = "关卡数据 v1".getBytes(StandardCharsets.UTF_8);
        byte[] fetched = "textures v2".getBytes(StandardCharsets.UTF_8);
        dir.mkdirs();
        // a.dat is already on disk with exactly the bytes its list entry hashes, so the splash
        // must leave it alone.
        Files.write(new File(dir, "a.dat").toPath(), kept);
        // If a.dat were fetched anyway, it would be overwritten with "stale", which the last
        // asserts would catch.
        served.put("/a.dat", zip("a.dat", "stale".getBytes()));
        served.put("/b.dat", zip("b.dat", fetched));
        served.put("/list", ("[" + entry("a.dat", kept) + "," + entry("b.dat", fetched) + "]").getBytes());

        UpgradeSplashActivity splash = launch("s1");

        assertEquals(GameActivity.class.getName(), waitForNext(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Only the list and the file with a different MD5 were requested; the match kept /a.dat
        // from being downloaded.
        assertEquals("[/list, /b.dat]", requests.toString());
        assertEquals("textures v2", new String(Files.readAllBytes(new File(dir, "b.dat").toPath())));
        // The download is saved as the file name plus .zip and is gone once it has been unpacked.
        assertFalse(new File(dir, "b.dat.zip").exists());
        assertEquals("关卡数据 v1", new String(Files.readAllBytes(new File(dir, "a.dat").toPath()), StandardCharsets.UTF_8));
        // The serverName extra is taken only because setUp made the build debuggable.
        assertEquals("s1", UpgradeSplashActivity.getServerName());
    }

    @Test
    public void emptyListOrUpgradeOffEntersGameAtOnce() throws Exception {
        // An empty list leaves nothing to fetch, so the game starts right after the list request.
        served.put("/list", "[]".getBytes());
        assertEquals(GameActivity.class.getName(), waitForNext(launch("s")).getComponent().getClassName());

        requests.clear();
        PropertiesUtil.defaultProperties(RuntimeEnvironment.getApplication());
        // properties is a private static field, so the test changes upgrade in the loaded set
        // directly instead of shipping a different file.
        Field field = PropertiesUtil.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(null);
        properties.setProperty("upgrade", "1");
        try {
            UpgradeSplashActivity splash = launch("s");
            // No waitFor is needed: with upgrade at 1, the splash has already started GameActivity
            // by the end of setup.
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            // The pause gives any late request time to arrive before the test asserts that none
            // did.
            Thread.sleep(700);
            assertTrue(requests.isEmpty());
        } finally {
            // The Properties object is static and shared, so it is restored even if an assert
            // fails; otherwise later tests would start with the upgrade off.
            properties.setProperty("upgrade", "0");
        }
    }

    @Test
    public void anotherAppsDebugExtrasAreIgnoredByAReleaseBuild() throws Exception {
        served.put("/list", "[]".getBytes());
        // Without FLAG_DEBUGGABLE the splash must ignore the url, rootIp and serverName extras, so
        // this server sees no request and the name is not adopted.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        UpgradeSplashActivity splash = launch("other");
        // Either ending is accepted, entering the game or a failure dialog, because the outcome
        // depends on the app's configured server and not on this test's.
        waitFor(() -> splash.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(requests.isEmpty());
        assertNotEquals("other", UpgradeSplashActivity.getServerName());
    }

    @Test
    public void eachFailureShowsItsDialogWhoseButtonClosesTheSplash() throws Exception {
        // No answer: three tries, then getInfoFail; its retry asks three times again.
        UpgradeSplashActivity splash = launch("s");
        AlertDialog dialog = waitForDialog("获取更新信息失败，请检查网络！");
        // All three tries were made to /list, each answered with 404, before the dialog appeared.
        assertEquals(3, requests.size());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button starts the three tries over, so the total reaches 6.
        waitFor(() -> requests.size() == 6);
        exit(splash, waitForDialog("获取更新信息失败，请检查网络！"));

        // A body that is not a valid JSON array fails the same way as no answer.
        served.put("/list", "{".getBytes());
        expectClosingDialog("获取更新信息失败，请检查网络！");

        byte[] data = "data".getBytes();
        // missing.dat is listed but not served, so its download gets 404.
        served.put("/list", ("[" + entry("missing.dat", data) + "]").getBytes());
        expectClosingDialog("补丁包下载失败，请检查网络后重新进入游戏！");

        served.put("/c.dat", zip("c.dat", data));
        // The zip is served, but its entry gives code "0" and size 5 for 4 bytes of data, and this
        // case must end in the unpack-failure dialog.
        served.put("/list", "[{\"code\":\"0\",\"file\":\"c.dat\",\"size\":\"5\"}]".getBytes());
        expectClosingDialog("补丁包解压失败，请重新进入游戏！");

        // A folder named d.dat stands where the file would be; FileInputStream cannot open a
        // directory, so hashing it the way MD5Util does throws.
        new File(dir, "d.dat").mkdirs();
        served.put("/list", ("[" + entry("d.dat", data) + "]").getBytes());
        expectClosingDialog("文件加密失败！");

        // "../x" resolves outside the patch folder; the splash must fail with this dialog, and no
        // x.zip may appear next to the folder.
        served.put("/list", ("[" + entry("../x", data) + "]").getBytes());
        expectClosingDialog("文件操作失败！");
        assertFalse(new File(dir.getParentFile(), "x.zip").exists());

        // setUp sets the state back to mounted before each test, so leaving it removed here
        // affects no other test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        expectClosingDialog("外部存储不可用！");
    }

    @Test
    public void propertiesKeepUtf8TextAndGiveNullForMissingKey() {
        PropertiesUtil.defaultProperties(RuntimeEnvironment.getApplication());
        // This Chinese value would come out garbled if the file were read as ISO-8859-1, which
        // Properties.load(InputStream) assumes.
        assertEquals("正在检查更新，请稍候……", PropertiesUtil.getPropertiesValue("downTitle"));
        assertNull(PropertiesUtil.getPropertiesValue("noSuchKey"));
    }

    private void expectClosingDialog(String message) throws Exception {
        // Each scenario gets a fresh splash, and its dialog must carry exactly this message.
        UpgradeSplashActivity splash = launch("s");
        exit(splash, waitForDialog(message));
    }

    private static void exit(UpgradeSplashActivity splash, AlertDialog dialog) throws Exception {
        // The positive button has to finish the splash, or waitFor fails with "timed out".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(splash::isFinishing);
    }

    /** Starts the splash as the launcher does, pointed at the test's server by its debug extras. */
    private UpgradeSplashActivity launch(String serverName) {
        // The trailing slash matters: rootIp is the base that file names are appended to, which
        // gives requests such as /b.dat.
        String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("upgradeDebug", "0").putExtra("url", root + "list")
                .putExtra("rootIp", root).putExtra("serverName", serverName);
        return Robolectric.buildActivity(UpgradeSplashActivity.class, intent).setup().get();
    }

    private Intent waitForNext(UpgradeSplashActivity splash) throws Exception {
        // A one-element array lets the lambda hand the Intent back, since a lambda cannot assign a
        // local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    private AlertDialog waitForDialog(String message) throws Exception {
        // isShowing is checked as well, because a dialog dismissed earlier in the same test is
        // still the latest one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** Runs the main looper while the splash's threads work, for at most 20 seconds. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls every 20 ms; each idle runs whatever the splash's threads have posted to the main
        // thread since the last check.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    private static String entry(String file, byte[] data) throws Exception {
        // BigInteger drops leading zero bytes, so a digest starting with 0x0f would print as 31
        // digits without the %032x padding; signum 1 keeps a top bit of 1 from making it negative.
        String code = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        // size is a JSON number here, whereas the c.dat scenario writes it as a string.
        return "{\"code\":\"" + code + "\",\"file\":\"" + file + "\",\"size\":" + data.length + "}";
    }

    private static byte[] zip(String name, byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the ZipOutputStream before toByteArray writes the central directory; without
        // that, the bytes would not form a complete archive.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(data);
        }
        return out.toByteArray();
    }
}
