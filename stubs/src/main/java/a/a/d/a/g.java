package a.a.d.a;

import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * Netty's LengthFieldBasedFrameDecoder under its shrunk name; hands on to the served class.
 */
public class g extends LengthFieldBasedFrameDecoder {
    public g(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment, int initialBytesToStrip) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip);
    }
}
