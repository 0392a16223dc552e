package cn.lorvetro.fairy;

import cn.lorvetro.fairy.db.DaoManager;
import cn.lorvetro.fairy.media.PlayServiceManager;
import cn.lorvetro.fairy.service.PlayService;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric makes a new application for every test but keeps the app's singletons; this clears them first,
 * so each test starts with an empty database, no bound service, no old subscribers and no lock screen shown.
 */
public class TestFairyApplication extends FairyApplication {
    @Override
    public void onCreate() {
        clear(DaoManager.class, "instance");
        clear(PlayServiceManager.class, "playService");
        clear(EventBus.class, "defaultInstance");
        PlayService.Companion.setHasJump(false);
        super.onCreate();
    }

    private static void clear(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
