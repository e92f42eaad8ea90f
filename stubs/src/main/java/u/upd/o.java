package u.upd;

/**
 * Stand-in for the update SDK's key codec (SDK not served), used for the TradeTalentServer
 * gateway key: hands the bytes back unencoded.
 */
public class o {
    private o() {
    }

    public static byte[] o(byte[] data) {
        return data;
    }
}
