/*
 * Sends JPush tag and alias operations and pairs their results with the sent message by sequence
 * number. send records each message in pending under the caller's sequence before calling
 * JPushInterface. The three result callbacks all go through onResult, which looks the message up,
 * removes it and logs either success or the error code. Reusing a sequence replaces the earlier
 * pending entry, so that result is logged against the newer message.
 */
package com.welnolin.futures.push;

import android.content.Context;
import android.util.SparseArray;

import org.ellalix.log.Logger;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送的标签、别名操作。每次操作带一个序号，结果由PushMessageReceiver按序号交回。
 * action: 1 增加 2 设置 3 删除 4 清空。
 */
public class PushManager {

    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;

    /**
     * Shared sequence; callers bump it before each send.
     */
    public static int sequence = 1;

    /**
     * Created on the first getInstance call and held in this static field from then on.
     */
    private static PushManager instance;

    /**
     * Operations sent and not yet answered, by sequence.
     */
    private final SparseArray<PushMessage> pending = new SparseArray<>();

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public static class PushMessage {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "action=" + action + ", tags=" + tags + ", alias=" + alias + ", isAliasAction=" + isAliasAction;
        }
    }

    /**
     * A null message is ignored. For alias messages, set uses the alias, while delete and clean
     * both remove it; any other action sends nothing and drops the entry just stored. For tag
     * messages, each of the four actions maps to its own JPush call.
     */
    public void send(Context context, int sequence, PushMessage message) {
        if (message == null) {
            return;
        }
        // The message is stored before the JPush call so that the result, which arrives later, can
        // be matched to it.
        pending.put(sequence, message);
        Logger.debug("JPush--PushManager", "send " + sequence + ": " + message);
        if (message.isAliasAction) {
            switch (message.action) {
                case ACTION_SET:
                    JPushInterface.setAlias(context, sequence, message.alias);
                    break;
                case ACTION_DELETE:
                case ACTION_CLEAN:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                default:
                    pending.remove(sequence);
                    break;
            }
        } else {
            switch (message.action) {
                case ACTION_ADD:
                    JPushInterface.addTags(context, sequence, message.tags);
                    break;
                case ACTION_SET:
                    JPushInterface.setTags(context, sequence, message.tags);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteTags(context, sequence, message.tags);
                    break;
                case ACTION_CLEAN:
                    JPushInterface.cleanTags(context, sequence);
                    break;
                default:
                    pending.remove(sequence);
                    break;
            }
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        onResult("tags", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        onResult("check tag", jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        onResult("alias", jPushMessage);
    }

    /**
     * Example: after send with sequence 5 for an alias set, a result with sequence 5 and error
     * code 0 logs "alias ok 5: action=2, ..." and clears entry 5. A result whose sequence has no
     * pending entry logs the message as null.
     */
    private void onResult(String type, JPushMessage jPushMessage) {
        if (jPushMessage == null) {
            return;
        }
        PushMessage message = pending.get(jPushMessage.getSequence());
        pending.remove(jPushMessage.getSequence());
        if (jPushMessage.getErrorCode() == 0) {
            Logger.debug("JPush--PushManager", type + " ok " + jPushMessage.getSequence() + ": " + message);
        } else {
            Logger.warn("JPush--PushManager", type + " failed " + jPushMessage.getSequence() + ", errorCode=" + jPushMessage.getErrorCode());
        }
    }
}
