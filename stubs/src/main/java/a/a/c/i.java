package a.a.c;

/**
 * Netty's ChannelFutureListener under its shrunk name: a(future) is operationComplete.
 */
public interface i {
    void a(h future) throws Exception;
}
