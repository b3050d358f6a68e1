package com.solbelia.netty;

/**
 * 后台线程中连接服务器
 *
 * Runs NettyClient.connect() on the thread that HomeActivity starts for it; connect() blocks until
 * the connection is made or has failed.
 */
public class ServerConnectTask implements Runnable {

    @Override
    public void run() {
        NettyClient.getInstance().connect();
    }
}
