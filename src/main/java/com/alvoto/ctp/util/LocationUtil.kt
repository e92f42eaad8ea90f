/*
 * Builds a "longitude,latitude" string for the device's position, or returns an empty string when
 * permission, the location service or an enabled provider is missing. The call first picks an
 * enabled provider and seeds the result with the last known location. It then starts a background
 * thread that prepares a Looper and registers a listener for updates. The calling thread sleeps
 * two seconds, unregisters the listener and quits that looper. The caller and the listener share
 * the location through a Ref.ObjectRef box, so a fix that arrives during the wait replaces the
 * cached one, and the call blocks its caller for about two seconds.
 */
package com.alvoto.ctp.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * 定位工具类，定位获取用户所在经纬度
 */
object LocationUtil {

    fun getLocationString(context: Context): String {
        // Neither fine nor coarse location granted, so "" is returned without touching LocationManager.
        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            LogUtil.error(
                "LocationUtil",
                "Can not get location,does not have required permission."
            )
            return ""
        }
        var result = ""
        // A null system service returns "" through the elvis before the cast to LocationManager
        // runs.
        val locationManager = (context.getSystemService(Context.LOCATION_SERVICE) ?: return "") as LocationManager
        // A null provider means none of network, gps or passive is enabled, which leads to the
        // empty-string branch below.
        val provider = getEnabledProvider(locationManager!!)
        LogUtil.error("LocationUtil", "Get the enable provider:$provider")
        // Mutable box shared with LocationUpdateListener, which overwrites it from the background
        // looper thread.
        val location = Ref.ObjectRef<Location?>()
        if (!provider.isNullOrEmpty()) {
            // This cached fix is the fallback if no update arrives in time; it is looked up in its
            // own provider order and need not come from the provider chosen above.
            location.element = getLastKnownLocation(context)
            LogUtil.error(
                "LocationUtil",
                "getLastKnownLocation:" + location.element
            )
            val listener = LocationUpdateListener(location);
            // Filled by LocationLooper.run with the background thread's Looper, so this thread can
            // stop that loop later.
            val thread = Ref.ObjectRef<Looper?>()
            thread.element = null
            Thread(LocationLooper(thread, locationManager!!, provider, listener)).start()
            // 等待两秒接收定位更新
            try {
                // If the sleep is interrupted, the wait ends early and the method goes on with
                // whatever location is already held.
                Thread.sleep(2000)
            } catch (e: Exception) {
                e.printStackTrace();
                Thread.interrupted();
            }
            // Unregistering first stops further callbacks from writing into the shared box while
            // the result is read.
            locationManager!!.removeUpdates(listener);
            // quit() makes Looper.loop() in LocationLooper.run return, letting the background
            // thread finish.
            thread.element?.quit();

            if (location.element != null) {
                // With "#.000" and US symbols there are always three decimals and a period
                // separator, whatever the device locale; the "#" integer part lets 0.5 print as
                // ".500".
                val df = DecimalFormat("#.000", DecimalFormatSymbols(Locale.US))
                // Longitude comes first, for example 116.40739 and 39.9042 give "116.407,39.904".
                result = df.format(location.element?.longitude) + "," + df.format(location.element?.latitude)
            }
        } else {
            LogUtil.error(
                "LocationUtil",
                "Can not get location causes :No provider enabled."
            )
            return ""
        }
        return result
    }


    /**
     * Runs on its own thread so the thread can own a Looper that receives location callbacks,
     * publishing that looper through lastLooper.
     */
    private class LocationLooper(
        private val lastLooper: Ref.ObjectRef<Looper?>,
        private val manager: LocationManager,
        private val provider: String,
        private val listener: LocationUpdateListener
    ) :
        Runnable {
        @SuppressLint("MissingPermission")
        override fun run() {
            // Looper.prepare() throws if the thread already has a looper, so it is called only
            // when none exists.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // Published before the request so the caller can quit the loop even if the request
            // below fails.
            lastLooper.element = Looper.myLooper()
            try {
                // Asks for updates at most every 1000 ms with no minimum distance; a failure is
                // only printed, and the loop still starts so the caller's quit ends the thread.
                manager.requestLocationUpdates(provider, 1000, 0f, listener, Looper.myLooper());
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Blocks here, dispatching listener callbacks, until the looper is quit.
            Looper.loop();
        }


    }


    /**
     * 获取可用的位置提供器，其优先级高低依次为 network、gps、passive
     */
    private fun getEnabledProvider(locationManager: LocationManager): String? {

        // getProviders(true) lists only providers that are currently enabled.
        val enabledProviders = locationManager.getProviders(true)
        return if (enabledProviders != null) {
            if (enabledProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                LocationManager.NETWORK_PROVIDER
            } else if (enabledProviders.contains(LocationManager.GPS_PROVIDER)) {
                LocationManager.GPS_PROVIDER
            } else if (enabledProviders.contains(LocationManager.PASSIVE_PROVIDER)) {
                LocationManager.PASSIVE_PROVIDER
            } else {
                // Any enabled provider other than these three is ignored.
                null
            }
        } else {
            null
        }
    }

    /**
     * 根据提供器获取上一次的存储的位置信息，其优先级依次为 network、gps、passive
     *
     * @return 可能为null
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(context: Context): Location? {
        val service = context
            .getSystemService(Context.LOCATION_SERVICE)

        if (service != null) {
            val locationManager = service as LocationManager

            var location: Location? = null

            if (locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            ) {
                location = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }

            // GPS is tried only when network gave nothing, and passive only when GPS also gave
            // nothing.
            if (location == null) {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // A SecurityException on the GPS lookup becomes null, so the passive provider
                    // can still be tried.
                    location = try {
                        locationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                        null
                    }
                }

                if (location == null) {
                    if (locationManager
                            .isProviderEnabled(LocationManager.PASSIVE_PROVIDER)
                    ) {
                        location = locationManager
                            .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                    }
                }
            }

            return location
        } else {
            return null
        }
    }


    /**
     * Each update overwrites the shared box, so the last fix before removeUpdates is the one that
     * is formatted.
     */
    class LocationUpdateListener(private val lastLocation: Ref.ObjectRef<Location?>) : LocationListener {
        override fun onLocationChanged(location: Location) {
            if (location != null) {
                LogUtil.error(
                    "LocationUtil",
                    "onLocationChanged->" + location
                )
                lastLocation.element = location
            } else {
                LogUtil.error(
                    "LocationUtil",
                    "onLocationChanged->the new location is null."
                )
            }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String) {
            if (provider != null) {
                LogUtil.error(
                    "LocationUtil",
                    "onProviderEnabled->$provider"
                )
            }
        }

        override fun onProviderDisabled(provider: String) {
            if (provider != null) {
                LogUtil.error(
                    "LocationUtil",
                    "onProviderDisabled->$provider"
                )
            }
        }

    }
}
