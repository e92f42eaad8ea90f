package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's tag/alias operation result (the SDK is not served).
 */
public class JPushMessage {

    static final int TYPE_TAG = 1;
    static final int TYPE_ALIAS = 2;

    private int sequence;
    private int errorCode;
    private String alias;
    private Set<String> tags;

    public JPushMessage(int sequence, int errorCode, String alias, Set<String> tags) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
        this.tags = tags;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }
}
