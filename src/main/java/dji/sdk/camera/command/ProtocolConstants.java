/*
 * Package-wide protocol constants: command ids, frame type codes, the frame header, ack flag
 * values, message ids and small enumerated values. Every CMD_0xNN and TYPE_0xNN holds the byte
 * whose hex value its name gives. Values from 0x80 upward are stored as negative signed bytes.
 * Other classes in the package read these directly when building and classifying frames.
 */
package dji.sdk.camera.command;

class ProtocolConstants {
    protected static final byte CMD_0x1C = (byte) 28;
    protected static final byte CMD_0x1D = (byte) 29;
    protected static final byte CMD_0x1E = (byte) 30;
    protected static final byte CMD_0x1F = (byte) 31;
    protected static final byte CMD_0x20 = (byte) 32;
    protected static final byte CMD_0x21 = (byte) 33;
    protected static final byte CMD_0x22 = (byte) 34;
    protected static final byte CMD_0x23 = (byte) 35;
    protected static final byte CMD_0x24 = (byte) 36;
    /**
     * 37 is also listed in PayloadCache.PUSH_IDS, so originOf classifies this id as PUSH.
     */
    protected static final byte CMD_0x25 = (byte) 37;
    protected static final byte CMD_0x26 = (byte) 38;
    protected static final byte CMD_0x27 = (byte) 39;
    protected static final byte CMD_0x28 = (byte) 40;
    protected static final byte CMD_0x29 = (byte) 41;
    protected static final byte CMD_0x2A = (byte) 42;
    protected static final byte CMD_0x2B = (byte) 43;
    protected static final byte CMD_0x2C = (byte) 44;
    protected static final byte CMD_0x2D = (byte) 45;
    protected static final byte CMD_0x2E = (byte) 46;
    protected static final byte CMD_0x2F = (byte) 47;
    protected static final byte CMD_0x30 = (byte) 48;
    protected static final byte CMD_0x31 = (byte) 49;
    protected static final byte CMD_0x32 = (byte) 50;
    protected static final byte CMD_0x33 = (byte) 51;
    protected static final byte CMD_0x34 = (byte) 52;
    protected static final byte CMD_0x35 = (byte) 53;
    /**
     * Because this is a compile-time constant false, the compiler drops any code guarded by if
     * (DEBUG).
     */
    protected static final boolean DEBUG = false;
    protected static final byte CMD_0x70 = (byte) 112;
    protected static final byte CMD_0x72 = (byte) 114;
    protected static final byte CMD_0x73 = (byte) 115;
    /**
     * 0x90 is 144, which as a signed byte is 144 - 256 = -112. The same two's-complement step
     * gives every negative CMD value here.
     */
    protected static final byte CMD_0x90 = (byte) -112;
    protected static final byte CMD_0x92 = (byte) -110;
    protected static final byte CMD_0x93 = (byte) -109;
    protected static final byte CMD_0x94 = (byte) -108;
    protected static final byte CMD_0x95 = (byte) -107;
    /**
     * The small named groups from here on reuse 0, 1, 2 and so on, so constants from different
     * groups can compare equal.
     */
    protected static final byte STATE_0 = (byte) 0;
    protected static final byte STATE_1 = (byte) 1;
    protected static final byte MODE_0 = (byte) 0;
    protected static final byte MODE_1 = (byte) 1;
    protected static final byte FLAG_0 = (byte) 0;
    protected static final byte FLAG_1 = (byte) 1;
    protected static final byte LEVEL_0 = (byte) 0;
    protected static final byte LEVEL_1 = (byte) 1;
    protected static final byte LEVEL_2 = (byte) 2;
    protected static final byte LEVEL_3 = (byte) 3;
    protected static final byte LEVEL_4 = (byte) 4;
    protected static final byte INDEX_0 = (byte) 0;
    protected static final byte INDEX_1 = (byte) 1;
    protected static final byte INDEX_2 = (byte) 2;
    protected static final byte INDEX_3 = (byte) 3;
    protected static final byte INDEX_4 = (byte) 4;
    protected static final byte INDEX_5 = (byte) 5;
    protected static final byte INDEX_6 = (byte) 6;
    protected static final byte CMD_0x36 = (byte) 54;
    protected static final byte CMD_0x37 = (byte) 55;
    /**
     * ProbeTask sends this id through buildSetRequest.
     */
    protected static final byte CMD_0x40 = (byte) 64;
    /**
     * SyncTask sends this id through buildAckRequest.
     */
    protected static final byte CMD_0x41 = (byte) 65;
    protected static final byte CMD_0x42 = (byte) 66;
    protected static final byte CMD_0x43 = (byte) 67;
    /**
     * 68 is listed in PayloadCache.PUSH_IDS.
     */
    protected static final byte CMD_0x44 = (byte) 68;
    protected static final byte CMD_0x45 = (byte) 69;
    protected static final byte CMD_0x46 = (byte) 70;
    protected static final byte CMD_0x47 = (byte) 71;
    protected static final byte CMD_0x48 = (byte) 72;
    /**
     * SyncTask sends 73 as an ack-type request, and 73 is also in PayloadCache.PUSH_IDS.
     */
    protected static final byte CMD_0x49 = (byte) 73;
    protected static final byte CMD_0x4A = (byte) 74;
    protected static final byte CMD_0x4B = (byte) 75;
    protected static final byte CMD_0x4C = (byte) 76;
    protected static final byte CMD_0x4D = (byte) 77;
    protected static final byte CMD_0x4E = (byte) 78;
    protected static final byte CMD_0x4F = (byte) 79;
    protected static final byte CMD_0x50 = (byte) 80;
    protected static final byte CMD_0x51 = (byte) 81;
    /**
     * 82 is the literal AckTask passes, and it is also in PayloadCache.PUSH_IDS.
     */
    protected static final byte CMD_0x52 = (byte) 82;
    /**
     * ConfigSyncTask sends 83 as an ack-type request, and 83 is also in PayloadCache.PUSH_IDS.
     */
    protected static final byte CMD_0x53 = (byte) 83;
    protected static final byte CMD_0x54 = (byte) 84;
    protected static final byte CMD_0x55 = (byte) 85;
    protected static final byte CMD_0x60 = (byte) 96;
    /**
     * 97 is listed in PayloadCache.PUSH_IDS.
     */
    protected static final byte CMD_0x61 = (byte) 97;
    /**
     * Every CommandFactory builder passes this short first, and WifiLink.getHeader returns its
     * bytes.
     */
    protected static final short HEADER = (short) -17579;
    /**
     * STATUS, PRIORITY and RESULT values are ints, not bytes, so they need no cast where an int is
     * expected.
     */
    protected static final int STATUS_2 = 2;
    protected static final int STATUS_3 = 3;
    protected static final int STATUS_5 = 5;
    protected static final int PRIORITY_1 = 1;
    protected static final int PRIORITY_2 = 2;
    protected static final int PRIORITY_3 = 3;
    /**
     * 0xD0 is 208, and 208 - 256 = -48.
     */
    protected static final byte CMD_0xD0 = (byte) -48;
    protected static final byte CMD_0xD1 = (byte) -47;
    protected static final byte CMD_0xD2 = (byte) -46;
    protected static final byte CMD_0xD3 = (byte) -45;
    protected static final byte TOGGLE_0 = (byte) 0;
    protected static final byte TOGGLE_1 = (byte) 1;
    protected static final byte SELECTION_0 = (byte) 0;
    protected static final byte SELECTION_1 = (byte) 1;
    protected static final byte SELECTION_2 = (byte) 2;
    protected static final byte POSITION_0 = (byte) 0;
    protected static final byte POSITION_1 = (byte) 1;
    protected static final byte POSITION_2 = (byte) 2;
    protected static final byte CMD_0x62 = (byte) 98;
    protected static final byte CMD_0x63 = (byte) 99;
    protected static final byte CMD_0x64 = (byte) 100;
    /**
     * 101 is listed in PayloadCache.PUSH_IDS.
     */
    protected static final byte CMD_0x65 = (byte) 101;
    /**
     * Byte.MIN_VALUE is -128, the signed form of 0x80.
     */
    protected static final byte CMD_0x80 = Byte.MIN_VALUE;
    /**
     * 0x81 is 129, and 129 - 256 = -127.
     */
    protected static final byte CMD_0x81 = (byte) -127;
    protected static final short DEFAULT_VALUE = (short) 0;
    protected static final short INVALID_VALUE = (short) -1;
    protected static final byte INDEX_7 = (byte) 7;
    protected static final byte INDEX_8 = (byte) 8;
    protected static final byte STEP_0 = (byte) 0;
    protected static final byte STEP_1 = (byte) 1;
    protected static final byte STEP_2 = (byte) 2;
    protected static final byte STEP_3 = (byte) 3;
    protected static final byte CHOICE_0 = (byte) 0;
    protected static final byte CHOICE_1 = (byte) 1;
    protected static final byte CHOICE_2 = (byte) 2;
    protected static final byte OPTION_0 = (byte) 0;
    protected static final byte OPTION_1 = (byte) 1;
    protected static final byte OPTION_2 = (byte) 2;
    protected static final byte OPTION_3 = (byte) 3;
    protected static final byte OPTION_4 = (byte) 4;
    protected static final byte OPTION_5 = (byte) 5;
    protected static final byte OPTION_6 = (byte) 6;
    protected static final byte SWITCH_0 = (byte) 0;
    protected static final byte SWITCH_1 = (byte) 1;
    protected static final byte SETTING_0 = (byte) 0;
    protected static final byte SETTING_1 = (byte) 1;
    protected static final byte SETTING_2 = (byte) 2;
    protected static final int RESULT_0 = 0;
    protected static final int RESULT_1 = 1;
    protected static final int RESULT_2 = 2;
    protected static final int STATUS_0 = 0;
    protected static final int STATUS_1 = 1;
    /**
     * buildAckRequest tags its frames with this type.
     */
    protected static final byte TYPE_0x0A = (byte) 10;
    protected static final short MESSAGE_789 = (short) 789;
    /**
     * FRAME_TYPE and FRAME_RESERVED equal the 0 that both packet classes place in the type and
     * reserved fields.
     */
    protected static final byte FRAME_TYPE = (byte) 0;
    protected static final byte FRAME_RESERVED = (byte) 0;
    /**
     * Short.MIN_VALUE is -32768, the value with only the top bit set. OutgoingPacket picks this or
     * ACK_NONE for ackFlags.
     */
    protected static final short ACK_NEEDED = Short.MIN_VALUE;
    protected static final short ACK_NONE = (short) 0;
    protected static final short MESSAGE_838 = (short) 838;
    protected static final short MESSAGE_839 = (short) 839;
    protected static final short MESSAGE_840 = (short) 840;
    protected static final short MESSAGE_841 = (short) 841;
    protected static final short MESSAGE_278 = (short) 278;
    protected static final short MESSAGE_279 = (short) 279;
    /**
     * 834 and 833 match the last two entries of PayloadCache.PUSH_IDS.
     */
    protected static final short MESSAGE_834 = (short) 834;
    protected static final short MESSAGE_833 = (short) 833;
    protected static final short MESSAGE_771 = (short) 771;
    protected static final short MESSAGE_772 = (short) 772;
    protected static final short MESSAGE_769 = (short) 769;
    protected static final short MESSAGE_770 = (short) 770;
    protected static final short MESSAGE_775 = (short) 775;
    protected static final short MESSAGE_776 = (short) 776;
    protected static final short MESSAGE_777 = (short) 777;
    protected static final short MESSAGE_784 = (short) 784;
    protected static final short MESSAGE_773 = (short) 773;
    protected static final short MESSAGE_774 = (short) 774;
    protected static final short MESSAGE_785 = (short) 785;
    protected static final short MESSAGE_786 = (short) 786;
    protected static final short MESSAGE_793 = (short) 793;
    protected static final short MESSAGE_800 = (short) 800;
    /**
     * buildSetRequest tags its frames with this type.
     */
    protected static final byte TYPE_0x08 = (byte) 8;
    protected static final byte TYPE_0x48 = (byte) 72;
    /**
     * buildRequest tags its frames with this type.
     */
    protected static final byte TYPE_0x0B = (byte) 11;
    protected static final byte TYPE_0x4A = (byte) 74;
    /**
     * buildPacket tags its frames with this type.
     */
    protected static final byte TYPE_0x41 = (byte) 65;
    protected static final byte CMD_0x00 = (byte) 0;
    protected static final byte CMD_0x01 = (byte) 1;
    protected static final byte CMD_0x02 = (byte) 2;
    protected static final byte CMD_0x03 = (byte) 3;
    protected static final byte CMD_0x04 = (byte) 4;
    protected static final byte CMD_0x05 = (byte) 5;
    protected static final byte CMD_0x10 = (byte) 16;
    /**
     * 0x11, 0x13, 0x15, 0x17, 0x1B, 0x1D, 0x1F, 0x29 and 0x2B are 17, 19, 21, 23, 27, 29, 31, 41
     * and 43, exactly the values in PayloadCache.LOCAL_IDS.
     */
    protected static final byte CMD_0x11 = (byte) 17;
    protected static final byte CMD_0x12 = (byte) 18;
    protected static final byte CMD_0x13 = (byte) 19;
    protected static final byte CMD_0x14 = (byte) 20;
    protected static final byte CMD_0x15 = (byte) 21;
    protected static final byte CMD_0x16 = (byte) 22;
    protected static final byte CMD_0x17 = (byte) 23;
    protected static final byte CMD_0x18 = (byte) 24;
    protected static final byte CMD_0x19 = (byte) 25;
    protected static final byte CMD_0x1A = (byte) 26;
    protected static final byte CMD_0x1B = (byte) 27;
}
