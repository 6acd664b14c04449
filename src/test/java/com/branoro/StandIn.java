package com.branoro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.MSSqliteOpenHelper;
import com.branoro.map.sdk.database.dao.CategoryDao;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.database.dao.ModuleHistoryDao;
import com.branoro.map.sdk.database.dao.UserDao;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/** What tests share around the module server stand-in and the SDK it serves. */
public final class StandIn {
    private StandIn() {
    }

    /** A copy of the stand-in's data folder (stubs/server/data), which a test may change. */
    public static Path copyData() throws IOException {
        Path data = Files.createTempDirectory("module-server");
        Path source = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        return data;
    }

    /**
     * Android's part for FileDownloader's download service (in its own process on a device): the
     * binder that answers the app's binding, and storage with room for a download of known size
     * (Robolectric's StatFs reports none free).
     */
    public static void bindDownloadService(Application app) {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        Class<? extends Service> service = FileDownloadService.SeparateProcessService.class;
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.buildService(service, intent).create().get().onBind(intent));
    }

    /** The SDK's singletons outlive Robolectric's per-test Application; starts them anew. */
    public static void resetSdk() throws Exception {
        for (Class<?> type : new Class<?>[]{ModuleBean.class, ModuleDao.class, CategoryDao.class, UserDao.class, ModuleHistoryDao.class}) {
            field(type, "instance").set(null, null);
        }
        ((Map<?, ?>) field(MSSqliteOpenHelper.class, "helpers").get(null)).clear();
        for (String name : new String[]{"uid", "accessToken", "secretKey", "currentUser", "password"}) {
            field(MapSDK.class, name).set(null, null);
        }
    }

    /** Runs the main looper until the value is there (15 s at most). */
    public static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
