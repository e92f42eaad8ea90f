package a.a.c;

import io.netty.channel.ChannelOption;

/**
 * Netty's ChannelOption constants under their shrunk names: d CONNECT_TIMEOUT_MILLIS,
 * m SO_KEEPALIVE; each holds the served option.
 */
public final class q<T> {
    public static final q<Integer> d = new q<>(ChannelOption.CONNECT_TIMEOUT_MILLIS);
    public static final q<Boolean> m = new q<>(ChannelOption.SO_KEEPALIVE);

    public final ChannelOption<T> option;

    private q(ChannelOption<T> option) {
        this.option = option;
    }
}
