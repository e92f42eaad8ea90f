package a.a.c.b;

import java.util.concurrent.TimeUnit;

import a.a.c.h;
import a.a.c.u_2;
import io.netty.channel.Channel;
import io.netty.channel.EventLoop;

/**
 * Netty's SocketChannel under its shrunk name; hands on to the served channel it wraps.
 * a() pipeline, a(msg) writeAndFlush, g() close, c() eventLoop.
 */
public class d_2 {
    private final Channel channel;

    public d_2(Channel channel) {
        this.channel = channel;
    }

    public u_2 a() {
        return new u_2(channel.pipeline());
    }

    public h a(Object message) {
        return new h(channel.writeAndFlush(message));
    }

    public h g() {
        return new h(channel.close());
    }

    public a_3 c() {
        return new a_3(channel.eventLoop());
    }

    /**
     * Netty's EventLoop under its shrunk name: a(task, delay, unit) is schedule.
     */
    public static class a_3 {
        private final EventLoop loop;

        a_3(EventLoop loop) {
            this.loop = loop;
        }

        public void a(Runnable task, long delay, TimeUnit unit) {
            loop.schedule(task, delay, unit);
        }
    }
}
