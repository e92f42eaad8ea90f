package a.a.c;

import a.a.c.b.d_2;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;

/**
 * Netty's ChannelInitializer under its shrunk name; hands on to the served class. a(channel) is
 * initChannel, given the channel as its shrunk {@link d_2}.
 */
public abstract class o<C> extends ChannelInitializer<Channel> {

    protected abstract void a(C channel) throws Exception;

    @Override
    @SuppressWarnings("unchecked")
    protected void initChannel(Channel channel) throws Exception {
        a((C) new d_2(channel));
    }
}
