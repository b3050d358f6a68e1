/*
 * Builds client messages and writes them to a Netty Channel held by a lazily created singleton.
 * There are two wire formats. Login, device bind and logout are JSON objects that buildFrame wraps
 * in a 0xEA-led frame with a two-byte length and a two-byte checksum. The other messages are
 * protobuf bodies from the xcd classes, each carrying a BaseRequest or a SUCCESS BaseResponse, and
 * sendPacket puts a 16-byte header in front of them. setChannel must supply an active channel
 * first, or sends do nothing. Protobuf type codes come from ProtocolEnum.
 */
package com.solbelia.netty.protocol;

import com.google.protobuf.ByteString;
import com.solbelia.gxxc.util.ByteEncoder;
import com.solbelia.gxxc.util.ByteUtils;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.util.Log2;
import com.solbelia.gxxc.protobuf.xcd;
import com.solbelia.netty.PacketHeader;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class ProtocolClient {
    
    public static final int FLAG_DEFAULT = 1;
    public static final int FLAG_EXTRA = 3;
    public static final int LENGTH_WIDTH = 2;
    public static final String VERSION = "1.0";
    public static final int CLIENT_TYPE = 5;

    private static ProtocolClient instance;

    private ProtocolClient() {
    }

    public static ProtocolClient getInstance() {
        if (instance == null) {
            instance = new ProtocolClient();
        }
        return instance;
    }

    /**
     * Shared by every send method. It is read only in sendPacket, at the moment of sending.
     */
    public Channel channel;

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }



    /**
     * If a put throws, the exception is printed and the frame is still sent with whatever fields
     * were already added.
     */
    public void sendLoginRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", 11);
            jsonObject.put("uin", UserPrefs.getUin());
            jsonObject.put("token", UserPrefs.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendPacket(11, buildFrame(jsonObject.toString().getBytes()));

    }

    private byte[] buildFrame(byte[] data) {
        // Layout is marker (1 byte), length (2), payload (n), checksum (2). A 20-byte JSON payload
        // gives a 25-byte frame, with the checksum at offsets 23 and 24.
        byte[] frame = new byte[3 + data.length + 2];
        frame[0] = (byte) 0xEA;
        // The length counts only the payload, not the marker or the checksum, and its two-byte
        // field limits it to 65535.
        byte[] lengthBytes = ByteEncoder.toBytes(true, 2, data.length);
        System.arraycopy(lengthBytes,0, frame,1, lengthBytes.length);
        System.arraycopy(data,0, frame,3, data.length);
        // The checksum covers only the payload bytes.
        byte[] tail = ByteEncoder.toBytes(true, 2, ByteUtils.checksum(data));
        System.arraycopy(tail,0, frame,3 + data.length, tail.length);
        // 帧内可能含有 token，只记录长度
        Log2.logInfo("login", "frame length: " + frame.length);
        return frame;
    }

    public void sendHeartbeat(){
        // A prebuilt empty frame: marker, zero length, zero checksum. It starts with 0xEA, so
        // sendPacket sends it without a header, and type 10 appears only in the send log.
        sendPacket(10, new byte[]{(byte) 0xEA,0x00,0x00, 0x00,0x00});
    }

    public void sendDeviceBind(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", 12);
            jsonObject.put("uin", UserPrefs.getUin());
            jsonObject.put("sn", UserPrefs.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendPacket(12, buildFrame(jsonObject.toString().getBytes()));
    }

    public void sendLogout() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", 13);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendPacket(13, buildFrame(jsonObject.toString().getBytes()));
    }

    /**
     * The timestamp is in whole seconds since the epoch, cast to int.
     */
    public void sendDeviceInfo(String imei){
        byte[] body = xcd.GetDeviceInfoReq.newBuilder()
                .setBaseRequest(buildBaseRequest())
                .setImei(imei)
                .setTimestamp((int) (System.currentTimeMillis() / 1000))
                .build().toByteArray();
        int type = ProtocolEnum.DEVINFOREQ.getType();
        sendPacket(type, body);
    }

    /**
     * Acknowledges a server notification by echoing its op and seq under a SUCCESS base response.
     */
    public void sendUnlockedNotifyRep(int op, int seq){
        byte[] body = xcd.UnlockedNotifyRep.newBuilder()
                .setBaseResponse(buildBaseResponse("成功了",xcd.BaseResponse.ErrorNumber.SUCCESS))
                .setOp(op)
                .setSeq(seq)
                .build().toByteArray();
        int type = ProtocolEnum.NOTIFYREP.getType();
        sendPacket(type, body);
    }

    public void sendDeviceLockStatus(String imei, int op, int lockType, int k1, int k2, int k3, double longitude, double latitude
            , double radius, double altitude){
        xcd.DeviceLockStatusRequest.Builder builder = xcd.DeviceLockStatusRequest.newBuilder();
        // 浮点数值乘以 1e6 后取整发送
        builder.setBaseRequest(buildBaseRequest())
                .setImei(imei)
                .setOp(op)
                .setLockType(lockType)
                .setK1(k1)
                .setK2(k2)
                .setLongitude((int)(longitude * 1000000))
                .setLatitude((int)(latitude * 1000000))
                .setRadius((int)(radius * 1000000))
                .setAltitude((int)(altitude * 1000000));
        // k2 is already set above, so only k3 is added here, and only when op is 1.
        if (op == 1){
            builder.setK2(k2).setK3(k3);
        }
        byte[] body = builder.build().toByteArray();
        int type = ProtocolEnum.DEVICELOCKREQ.getType();
        sendPacket(type, body);
    }

    /**
     * Unlike the coordinates, radius is already an int and is sent unscaled.
     */
    public void sendUpdateUserLocation(String imei, String phone,double longitude, double latitude, int radius){
        xcd.UpdateUserLocationRequest.Builder builder = xcd.UpdateUserLocationRequest.newBuilder();
        builder.setBaseRequest(buildBaseRequest())
                .setImei(imei)
                .setPhone(phone)
                .setLongitude((int)(longitude * 1000000))
                .setLatitude((int)(latitude * 1000000))
                .setRadius(radius);
        byte[] body = builder.build().toByteArray();
        int type = ProtocolEnum.UPDATEUSERLOCATION_REQ.getType();
        sendPacket(type, body);
    }

    /**
     * Replies to a server location push by echoing its llid.
     */
    public void sendPushUserLocation(int llid){
        byte[] body = xcd.PushUserLocationResponse.newBuilder()
                .setBaseResponse(buildBaseResponse("成功了",xcd.BaseResponse.ErrorNumber.SUCCESS))
                .setLlid(llid)
                .build().toByteArray();
        int type = ProtocolEnum.PUSHUSERLOCATION_REP.getType();
        sendPacket(type, body);
    }

    public void sendServerAbnormal(){
        byte[] body = xcd.ServerPushAbnormalResponse.newBuilder()
                .setBaseResponse(buildBaseResponse("成功了", xcd.BaseResponse.ErrorNumber.SUCCESS))
                .build().toByteArray();
        int type = ProtocolEnum.SERVER2APPABNORMAL_REP.getType();
        sendPacket(type, body);
    }

    public void sendQueryOrder(){
        xcd.QueryOrderRequest.Builder builder = xcd.QueryOrderRequest.newBuilder();
        builder.setBaseRequest(buildBaseRequest());
        byte[] bytes = builder.build().toByteArray();
        int type = ProtocolEnum.QUERYORDERREQ.getType();
        sendPacket(type, bytes);
    }



    /**
     * Every protobuf request carries this block, read fresh from UserPrefs on each call. The
     * session key is sent as UTF-8 bytes.
     */
    public xcd.BaseRequest buildBaseRequest() {
        xcd.BaseRequest.Builder builder = xcd.BaseRequest.newBuilder();
        builder.setSessionKey(toUtf8(UserPrefs.getSessionKey()))
                .setUin(UserPrefs.getUin())
                .setVersion(VERSION)
                .setDeviceType(xcd.DeviceType.DT_ANDROID)
                .setClientType(CLIENT_TYPE);
        return  builder.build();
    }

    public xcd.BaseResponse buildBaseResponse(String errmsg, xcd.BaseResponse.ErrorNumber errno){
        xcd.BaseResponse.Builder builder = xcd.BaseResponse.newBuilder();
        builder.setErrMsg(errmsg).setErrn(errno);
        return builder.build();
    }




    /**
     * Header length is 16, which matches the 4+2+2+4+4 bytes written in sendPacket. Version is 1
     * and sequence is always 0. The first argument is not used when writing, because sendPacket
     * computes the length itself.
     */
    public PacketHeader buildHeader(int type) {
        return new PacketHeader(0, (short) 16, (short) 1, type, 0);
    }

    public ByteString toUtf8(String text){
        return ByteString.copyFrom(text, Charset.forName("utf-8"));
    }


    /**
     * When the channel is null or inactive, the packet is dropped with no log or callback. JSON
     * frames come whole (0xEA first); a protobuf body goes out behind the header of buildHeader
     * (packet length, header length, version, type, sequence: 4, 2, 2, 4, 4 bytes, big-endian).
     */
    public void sendPacket(final int type, byte[] data) {
        // An empty body also takes this branch and is sent as a 16-byte header alone.
        if (data.length == 0 || data[0] != (byte) 0xEA) {
            PacketHeader header = buildHeader(type);
            // The length field counts the header as well as the body: a 40-byte body produces the
            // value 56.
            data = ByteBuffer.allocate(header.headerLength + data.length).putInt(header.headerLength + data.length)
                    .putShort(header.headerLength).putShort(header.version).putInt(header.command)
                    .putInt(header.sequence).put(data).array();
        }
        if (channel != null && channel.isActive()) {
            channel.writeAndFlush(data).addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    handleResult(future);
                }

                public void handleResult(ChannelFuture future) throws Exception {
                    // The only effect of the outcome is a log line with the type; a failed write
                    // is not retried.
                    if (future.isSuccess()) {
                        Log2.logInfo("netty", "发送成功：" + type);
                    } else {
                        Log2.logInfo("netty", "发送失败：" + type);
                    }
                }
            });
        }
    }
}
