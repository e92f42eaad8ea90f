/*
 * Sends error-level Android log lines only while debugEnabled is true; with its initial value
 * false, nothing is logged.
 */
package com.alvoto.ctp.util

import android.util.Log

class LogUtil {
    companion object {
        private var debugEnabled = false

        // 仅在调试开启时输出日志
        fun error(tag: String, msg: String) {
            if (debugEnabled) {
                Log.e(tag, msg)
            }
        }
    }
}
