package a.a.d.a.a;

import io.netty.handler.codec.protobuf.ProtobufEncoder;

/**
 * Netty's ProtobufEncoder under its shrunk name; hands on to the served class.
 */
public class b_2 extends ProtobufEncoder {
}
