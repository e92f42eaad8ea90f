package cn.feng.skin.manager.d;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.c.c_2;

/**
 * Stand-in for the skin loader (not served): the day/night skin manager. Colors and drawables come
 * from the app's resources; in the night skin a resource "<name>_night" of the same type is used
 * when the app has one. Registered views are told when the skin changes.
 */
public class b_2 {

    private static final b_2 instance = new b_2();

    private Context context;
    private boolean night;
    private final List<c_2> listeners = new ArrayList<>();

    public static b_2 b() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setNightMode(boolean night) {
        if (this.night == night) {
            return;
        }
        this.night = night;
        for (c_2 l : new ArrayList<>(listeners)) {
            l.onThemeUpdate();
        }
    }

    /** Whether the night skin is on. */
    public boolean a() {
        return night;
    }

    /** The skin's color for a color resource. */
    public int a(int colorRes) {
        Resources res = context.getResources();
        return res.getColor(skinned(res, colorRes), context.getTheme());
    }

    /** The skin's drawable for a drawable resource. */
    public Drawable b(int drawableRes) {
        Resources res = context.getResources();
        return res.getDrawable(skinned(res, drawableRes), context.getTheme());
    }

    public void a(c_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void b(c_2 listener) {
        listeners.remove(listener);
    }

    private int skinned(Resources res, int id) {
        if (!night) {
            return id;
        }
        int nightId = res.getIdentifier(res.getResourceEntryName(id) + "_night", res.getResourceTypeName(id),
                res.getResourcePackageName(id));
        return nightId != 0 ? nightId : id;
    }
}
