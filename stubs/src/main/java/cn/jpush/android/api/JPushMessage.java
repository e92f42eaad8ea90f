package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's tag/alias operation result (the SDK is not served).
 */
public class JPushMessage {

    static final int TYPE_TAG = 1;
    static final int TYPE_ALIAS = 2;

    private int sequence;
    private int errorCode;

    public JPushMessage(int sequence, int errorCode) {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
