package a.a.c;

import a.a.c.b.d_2;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

/**
 * Netty's ChannelFuture under its shrunk name; hands on to the served future it wraps.
 * ai_() isSuccess, d() channel, a(listener) addListener.
 */
public class h {
    private final ChannelFuture future;

    public h(ChannelFuture future) {
        this.future = future;
    }

    public boolean ai_() {
        return future.isSuccess();
    }

    public d_2 d() {
        return new d_2(future.channel());
    }

    public h a(final i listener) {
        future.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture f) throws Exception {
                listener.a(new h(f));
            }
        });
        return this;
    }
}
