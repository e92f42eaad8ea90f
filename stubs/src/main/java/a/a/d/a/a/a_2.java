package a.a.d.a.a;

import com.google.protobuf.MessageLite;

import io.netty.handler.codec.protobuf.ProtobufDecoder;

/**
 * Netty's ProtobufDecoder under its shrunk name; hands on to the served class.
 */
public class a_2 extends ProtobufDecoder {
    public a_2(MessageLite prototype) {
        super(prototype);
    }
}
