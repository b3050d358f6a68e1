package com.solbelia.netty;

import android.text.TextUtils;

import com.solbelia.gxxc.util.Log2;
import com.solbelia.gxxc.util.UserPrefs;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 与服务器的 TCP 长连接
 *
 * Connects to the host and port that the login answer saved (UserPrefs ip_address / port).
 * Pipeline: outbound byte[] written as is (ProtocolClient builds whole frames); inbound bytes cut
 * into frames of 0xEA, 2-byte big-endian length, payload, 2-byte checksum, or into protobuf
 * packets (any other first byte) of the length that their header's first 4 bytes give, then
 * NettyClientHandler. One daemon netty thread serves the connection.
 */
public class NettyClient {

    private static final String TAG = "netty";

    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    private static NettyClient instance;

    private final Object connectLock = new Object();
    private EventLoopGroup group;
    private volatile Channel channel;

    private NettyClient() {
    }

    public static synchronized NettyClient getInstance() {
        if (instance == null) {
            instance = new NettyClient();
        }
        return instance;
    }

    public boolean isConnected() {
        Channel c = channel;
        return c != null && c.isActive();
    }

    /**
     * Blocks until connected or failed. Does nothing when already connected or when no server
     * address was saved (not logged in). A failed attempt is only logged; the next
     * ServerConnectTask tries again. Attempts run one at a time; disconnect() does not wait for a
     * pending attempt but closes its channel, which fails it.
     */
    public void connect() {
        synchronized (connectLock) {
            if (isConnected()) {
                return;
            }
            String host = UserPrefs.getIpAddress();
            int port;
            try {
                port = Integer.parseInt(UserPrefs.getPort().trim());
            } catch (NumberFormatException e) {
                port = 0;
            }
            if (TextUtils.isEmpty(host) || port <= 0 || port > 0xFFFF) {
                Log2.logWarning(TAG, "no server address: " + host + ":" + UserPrefs.getPort());
                return;
            }
            Log2.logInfo(TAG, "connecting to " + host + ":" + port);
            ChannelFuture future;
            synchronized (this) {
                if (group == null) {
                    group = new NioEventLoopGroup(1, new DefaultThreadFactory("netty-client", true));
                }
                future = newBootstrap(group).connect(host, port);
                channel = future.channel();
            }
            future.awaitUninterruptibly();
            if (!future.isSuccess()) {
                Log2.logWarning(TAG, "connect failed: " + future.cause());
            }
        }
    }

    private Bootstrap newBootstrap(EventLoopGroup group) {
        return new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) throws Exception {
                        // A JSON frame's length (offset 1, 2 bytes) counts the payload only, so
                        // marker and checksum are added; a protobuf packet's length (offset 0, 4
                        // bytes) counts the whole packet. The whole frame is kept for the handler.
                        ch.pipeline().addLast(new ByteToMessageDecoder() {
                            @Override
                            protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
                                boolean json = in.getUnsignedByte(in.readerIndex()) == 0xEA;
                                if (in.readableBytes() >= (json ? 3 : 4)) {
                                    int length = json ? 3 + in.getUnsignedShort(in.readerIndex() + 1) + 2 : in.getInt(in.readerIndex());
                                    if (in.readableBytes() >= length) {
                                        out.add(in.readRetainedSlice(length));
                                    }
                                }
                            }
                        });
                        ch.pipeline().addLast(new ByteArrayEncoder());
                        ch.pipeline().addLast(new NettyClientHandler());
                    }
                });
    }

    /**
     * Closes the connection and stops the netty thread. ProtocolClient's channel is cleared when
     * the channel goes inactive.
     */
    public synchronized void disconnect() {
        Channel c = channel;
        channel = null;
        if (c != null) {
            c.close();
        }
        if (group != null) {
            group.shutdownGracefully(0, 2, TimeUnit.SECONDS);
            group = null;
        }
    }
}
