package org.veltarel.finance.swipebacklayout;

import android.app.Activity;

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
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            method.setAccessible(true);
            method.invoke(activity, new Object[]{null});
        } catch (Throwable th) {
        }
    }

}
