package a.a.c;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelPipeline;

/**
 * Netty's ChannelPipeline under its shrunk name; hands on to the served pipeline it wraps.
 * a(handler) is addLast.
 */
public class u_2 {
    private final ChannelPipeline pipeline;

    public u_2(ChannelPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public u_2 a(ChannelHandler handler) {
        pipeline.addLast(handler);
        return this;
    }
}
