/*
 * Byte constants for message framing (the 0x7E marker, the 0x7D escape byte and its companion
 * values) and the command identifiers. Each command identifier is a two-byte array in the order
 * written; the login response differs from the login command only in the top bit of its first
 * byte.
 */
package com.calnenia.pro808.services;

public class ProtocolConstants {

    //0x7e 消息标识位
    public static final byte MARK_START = 0x7E;

    //0x7d 转义固定标识字节
    public static final byte ESCAPE = (byte) 0x7D;

    //0x20 转译后的结果
    public static final byte SPEC_32 = 0x20;

    public static final byte ESCAPE2 = (byte) 0x7D;

    public static final byte VERSION = 0x01;

    public static final byte[] CMD_LOGIN = {0x00, 0x01};
    public static final byte[] CMD_LOGIN_RESP = {(byte) 0X80, 0X01};
    public static final byte[] CMD_HEARTBEAT = {0x00, 0x02};
    public static final byte[] CMD_ACK = {0X02, 0X00};
    public static final byte[] CMD_SET_SERVER = {0x0b, 0x03};
    public static final byte[] CMD_SET_PORT = {0x0b, 0x04};



    public static final byte[] CMD_REPORT = {0X02, 0X03};
    public static final byte[] CMD_CONTROL = {(byte) 0X83, 0X00};
    /**
     * Its first byte, 0x8F, is the value PacketBuilder writes at header byte 4.
     */
    public static final byte[] CMD_MEDIA = {(byte) 0X8F, 0X01};
    public static final byte[] CMD_PLAY = {(byte) 0X8F, 0X10};
}
