/*
 * Counts failed requests per channel and rotates through the channel's configured network
 * addresses. Response handlers call recordFailure. After more than three failures for the current
 * channel, its count resets and the shared index advances, so a later getAddress returns the next
 * entry from FuturesConfigUtil. The index is shared by all channels and wraps to 0 once it passes
 * the end of a list.
 */
package com.veltarel.future.net;

import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.CTPFutureConfigNetBean;
import com.veltarel.future.util.FuturesConfigUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.utils.AppContextHolder;

public class ServerSelector {

    private static ServerSelector instance;

    private int index;

    private String currentAddress;

    /**
     * Failure counts keyed by channel. A missing entry counts as 0.
     */
    private Map<String, Integer> retryCounts = new HashMap<>();

    private ServerSelector() {
    }

    public static ServerSelector getInstance() {
        if (instance == null) {
            synchronized (ServerSelector.class) {
                if (instance == null) {
                    instance = new ServerSelector();
                }
            }
        }
        return instance;
    }

    /**
     * For example, the counts go 1, 2, 3. The fourth call sees 4 > 3, stores 0, refreshes the
     * address at the old index, and then increments the index so the next getAddress moves on.
     */
    public void recordFailure() {
        String curChannel = FuturesAccountCache.getInstance(AppContextHolder.getContext()).getCurChannel();
        Integer currentCount = retryCounts.get(curChannel);
        if (currentCount == null) {
            currentCount = 0;
        }
        currentCount = currentCount + 1;
        if (currentCount > 3) {
            retryCounts.put(curChannel, 0);

            updateAddress(curChannel);

            index++;
        } else {
            retryCounts.put(curChannel, currentCount);
        }
    }

    private void updateAddress(String curChannel) {
        List<CTPFutureConfigNetBean> futureConfigList = FuturesConfigUtil.getFutureConfigList(curChannel);
        if (futureConfigList != null && futureConfigList.size() > 0) {
            // With 2 entries and index 2, the index resets to 0. A null or empty list gives an
            // empty address.
            if (index > futureConfigList.size() - 1) {
                index = 0;
            }
            currentAddress = futureConfigList.get(index).getNet_address();
        } else {
            currentAddress = "";
        }
    }

    /**
     * Recomputes the address from the current channel's list on every call, so a channel switch
     * takes effect at once.
     */
    public String getAddress() {
        String curChannel = FuturesAccountCache.getInstance(AppContextHolder.getContext()).getCurChannel();
        updateAddress(curChannel);
        return currentAddress;
    }
}
