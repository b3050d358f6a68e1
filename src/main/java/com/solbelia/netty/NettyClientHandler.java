package com.solbelia.netty;

import com.solbelia.gxxc.holder.CommandEvent;
import com.solbelia.gxxc.holder.DeviceInfoHolder;
import com.solbelia.gxxc.holder.DeviceLockStatusHolder;
import com.solbelia.gxxc.holder.ServerPushAbnormalHolder;
import com.solbelia.gxxc.holder.UnlockedNotifyHolder;
import com.solbelia.gxxc.protobuf.xcd;
import com.solbelia.gxxc.util.ByteUtils;
import com.solbelia.gxxc.util.Log2;
import com.solbelia.netty.protocol.MessageDispatcher;
import com.solbelia.netty.protocol.ProtocolClient;
import com.solbelia.netty.protocol.ProtocolEnum;

import de.greenrobot.event.EventBus;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.nio.charset.Charset;

/**
 * 处理服务器下发的帧
 *
 * Gets whole frames (0xEA, 2-byte length, payload, 2-byte checksum) from the frame decoder in
 * front of it, checks the checksum and hands the UTF-8 JSON payload to MessageDispatcher. Frames
 * that fail the check are dropped. Any other first byte starts a protobuf packet (16-byte header
 * of ProtocolClient.sendPacket, then the body): the holder of its command is posted. Everything
 * here runs on the channel's netty thread.
 */
public class NettyClientHandler extends SimpleChannelInboundHandler<ByteBuf> {

    private static final String TAG = "netty";

    /**
     * The channel is handed to ProtocolClient before CommandEvent(1) is posted, so the login that
     * the event leads to can be written at once.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log2.logInfo(TAG, "connected: " + ctx.channel().remoteAddress());
        ProtocolClient.getInstance().setChannel(ctx.channel());
        EventBus.getDefault().post(new CommandEvent(1));
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Log2.logInfo(TAG, "disconnected: " + ctx.channel().remoteAddress());
        // A newer connection may already have replaced this channel.
        if (ProtocolClient.getInstance().getChannel() == ctx.channel()) {
            ProtocolClient.getInstance().setChannel(null);
        }
        super.channelInactive(ctx);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) throws Exception {
        if ((frame.getByte(0) & 0xFF) != 0xEA) {
            byte[] body = new byte[frame.readableBytes() - frame.getShort(4)];
            frame.getBytes(frame.getShort(4), body);
            int command = frame.getInt(8);
            if (command == ProtocolEnum.DEVINFOREP.getType()) {
                EventBus.getDefault().post(new DeviceInfoHolder(xcd.GetDeviceInfoRep.parseFrom(body)));
            } else if (command == ProtocolEnum.DEVICELOCKREP.getType()) {
                EventBus.getDefault().post(new DeviceLockStatusHolder(xcd.DeviceLockStatusResponse.parseFrom(body)));
            } else if (command == ProtocolEnum.SERVER2APPABNORMAL_REQ.getType()) {
                EventBus.getDefault().post(new ServerPushAbnormalHolder(xcd.ServerPushAbnormalRequest.parseFrom(body)));
            } else if (command == ProtocolEnum.NOTIFYREQ.getType()) {
                EventBus.getDefault().post(new UnlockedNotifyHolder(xcd.UnlockedNotifyReq.parseFrom(body)));
            }
            return;
        }
        int length = frame.getUnsignedShort(1);
        byte[] payload = new byte[length];
        frame.getBytes(3, payload);
        int checksum = frame.getUnsignedShort(3 + length);
        if (checksum != ByteUtils.checksum(payload)) {
            Log2.logWarning(TAG, "frame dropped: bad checksum");
            return;
        }
        // An empty payload is the server's heartbeat; the dispatcher ignores it.
        MessageDispatcher.getInstance().dispatchMessage(new String(payload, Charset.forName("UTF-8")));
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Log2.logError(TAG, "exceptionCaught: " + cause);
    }
}
