/*
 * Stores per-user lock settings (the gesture and fingerprint flags, the gesture pattern digest,
 * the remaining attempt count and the lock start time) as one JSON object under a key built from
 * the user id. Each setter loads the whole object, changes one field and writes it all back, so
 * the other fields keep their stored values. The pattern is never saved as cells: setPattern
 * stores a Base64 digest from CellCodec, and isPatternMatch compares digests.
 * getRemainingLockMillis and tryUnlockAfterTimeout use the lock start time to time the lockouts.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import org.ellalix.cache.KeyValueCache;
import org.ellalix.utils.JsonUtils;
import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.util.CellCodec;

public class UserNoClearCache extends KeyValueCache {
    private String userKey;
    public UserNoClearCache(Context context, String id) {
        super(context);
        // One key per user id, so users on the same device keep separate records.
        userKey = id + "noClear";
    }

    private void commitEdits() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            writer.apply();
        } else {
            writer.commit();
        }
    }

    public UserNoClearBean getNoClearBean() {
        // Missing data reads as an empty string, for which Gson returns null; the check below
        // turns that into a fresh default bean.
        String jsonStr = reader.getString(userKey, "");
        UserNoClearBean bean = JsonUtils.getGson().fromJson(jsonStr, UserNoClearBean.class);
        if(bean == null) {
            bean = new UserNoClearBean();
        }
        return bean;
    }

    private void saveNoClearBean(UserNoClearBean bean) {
        // Writes the whole bean, replacing this user's previous JSON.
        String json = JsonUtils.getGson().toJson(bean);
        writer.putString(userKey, json);
        commitEdits();
    }

    public void setLockSpaceCount(int count) {
        // Reloads the stored bean first, so fields other than this one keep their saved values.
        UserNoClearBean noClearBean = getNoClearBean();
        noClearBean.lockSpaceCount = count;
        saveNoClearBean(noClearBean);
    }

    public int getLockSpaceCount() {
        return  getNoClearBean().lockSpaceCount;
    }

    public void setAgainOpenFinger(boolean isAgain) {
        UserNoClearBean noClearBean = getNoClearBean();
        noClearBean.isAgainOpenFinger = isAgain;
        saveNoClearBean(noClearBean);
    }

    public void setAgainOpenGesture(boolean isAgain) {
        UserNoClearBean noClearBean = getNoClearBean();
        noClearBean.isAgainOpenGesture = isAgain;
        saveNoClearBean(noClearBean);
    }

    public boolean isAgainOpenFinger() {
        return  getNoClearBean().isAgainOpenFinger;
    }

    public boolean isAgainOpenGesture() {
        return  getNoClearBean().isAgainOpenGesture;
    }

    public void setLockErrorTime(long time) {
        UserNoClearBean noClearBean = getNoClearBean();
        noClearBean.lockErrorTime = time;
        saveNoClearBean(noClearBean);
    }

    public long getLockErrorTime() {
        return  getNoClearBean().lockErrorTime;
    }

    public void setOpenGesture(boolean isOpen) {
        UserNoClearBean noClearBean = getNoClearBean();
        noClearBean.isOpenGesture = isOpen;
        saveNoClearBean(noClearBean);
    }

    public boolean  isOpenGesture() {
        return  getNoClearBean().isOpenGesture;
    }

    public void setPattern(List<Cell> pattern) {
        UserNoClearBean noClearBean = getNoClearBean();
        // Only the Base64 digest of the cell list is stored.
        String base64 = CellCodec.digestBase64(pattern);
        noClearBean.pattern = base64;
        saveNoClearBean(noClearBean);
    }

    public String getPattern() {
        return getNoClearBean().pattern;
    }

    public boolean isPatternMatch(List<Cell> pattern) {
        String base64 = CellCodec.digestBase64(pattern);
        // TextUtils.equals is null-safe, so a missing stored pattern simply fails to match a
        // non-null digest.
        if(TextUtils.equals(base64, getPattern())) {
            return true;
        }
        return false;
    }

    public void setOpenFinger(boolean is) {
        UserNoClearBean clearBean = getNoClearBean();
        clearBean.isOpenFinger = is;
        saveNoClearBean(clearBean);
    }

    public boolean isOpenFinger() {
        return getNoClearBean().isOpenFinger;
    }


    public long getRemainingLockMillis(){
        long start = getLockErrorTime();
        // A start time of 0 means no lock is running.
        if(start == 0) return 0;
        long now = System.currentTimeMillis();
        // The lock lasts 30 × 60 × 1000 = 1,800,000 ms; a lock started 10 minutes (600,000 ms) ago
        // leaves 1,200,000 ms.
        long errLockTime =  30 * 60 * 1000;

        long err = now - start;
        if(err >= errLockTime){
            // An expired lock is cleared so later calls return 0 without recomputing, unless
            // attempts are used up and tryUnlockAfterTimeout still needs its start time.
            if(getLockSpaceCount() > 0) {
                setLockErrorTime(0);
            }
            return 0;
        }else{
            return errLockTime - err;
        }
    }

    /**
     * Returns true while attempts remain; once they are used up, resets them
     * after the lock period has passed.
     */
    public boolean tryUnlockAfterTimeout(){
        // The timeout is checked only once the attempt count is 0 or below; otherwise the user may
        // try again.
        if(getLockSpaceCount()<=0){
            long start = getLockErrorTime();
            long now = System.currentTimeMillis();
            // Two hours: 2 × 60 × 60 × 1000 = 7,200,000 ms.
            long errLockTime =  2 * 60 * 60 * 1000;

            long err = now - start;
            // After the period, the attempt count goes back to 5 and the start time is cleared. A
            // lock started 3 hours ago passes and one started 1 hour ago does not. A start time of
            // 0 makes err equal the current time, so that case always passes.
            if(err >= errLockTime){
                setLockErrorTime(0);
                setLockSpaceCount(5);
                return true;
            }
            return false;
        } else {
            return true;
        }
    }
}
