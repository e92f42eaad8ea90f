package a.a.d.a;

import io.netty.handler.codec.LengthFieldPrepender;

/**
 * Netty's LengthFieldPrepender under its shrunk name; hands on to the served class.
 */
public class h extends LengthFieldPrepender {
    public h(int lengthFieldLength) {
        super(lengthFieldLength);
    }
}
