/*
 * Makes an Activity translucent by reflection. It finds Activity's nested listener type by name,
 * looks up the hidden convertToTranslucent method that takes that type and ActivityOptions, and
 * invokes it with both arguments null. Any failure is swallowed, so the activity stays as it was.
 */
package org.veltarel.finance.swipebacklayout;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

public class SwipeTranslucent {

    // 通过反射调用Activity隐藏的convertToTranslucent方法
    public static void makeTranslucent(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {

                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            // getDeclaredMethod needs the exact parameter types, which is why the nested class is
            // searched for first.
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, null);
        } catch (Throwable th) {
        }
    }

}
