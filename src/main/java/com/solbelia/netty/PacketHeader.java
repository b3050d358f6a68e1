package com.solbelia.netty;

/**
 * 协议包头：包长度、包头长度、版本、命令号、序列号
 *
 * A 16-byte header (4 + 2 + 2 + 4 + 4) for a protobuf packet, as ProtocolClient.buildHeader
 * describes one: new PacketHeader(0, (short) 16, (short) 1, type, 0). ProtocolClient.sendPacket
 * writes it before each protobuf body, the packet length then counting header and body; the JSON
 * frames carry no header.
 */
public class PacketHeader {

    public final int packetLength;
    public final short headerLength;
    public final short version;
    public final int command;
    public final int sequence;

    public PacketHeader(int packetLength, short headerLength, short version, int command, int sequence) {
        this.packetLength = packetLength;
        this.headerLength = headerLength;
        this.version = version;
        this.command = command;
        this.sequence = sequence;
    }
}
