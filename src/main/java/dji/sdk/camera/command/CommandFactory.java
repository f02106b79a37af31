/*
 * Builds camera command requests, where each builder wraps a command id and payload with the
 * shared HEADER and a frame type code. Only the type code and where the sequence comes from differ
 * between builders. buildRequest, buildSetRequest and buildAckRequest take the next value from
 * ProtocolUtil.nextSequence, while buildPacket uses the sequence the caller passes.
 * getErrorMessage turns a numeric result code into fixed message text.
 */
package dji.sdk.camera.command;

import dji.sdk.protocol.OutgoingPacket;
import dji.sdk.protocol.ProtocolUtil;

public class CommandFactory {
    private static String TAG = "Commend";

    protected static OutgoingPacket buildRequest(byte id, byte[] cb) {
        // The sequence comes from the shared counter in ProtocolUtil, not from the caller.
        short sequence = ProtocolUtil.nextSequence();
        return new OutgoingPacket(ProtocolConstants.HEADER, ProtocolConstants.TYPE_0x0B, id, sequence, cb);
    }

    /**
     * The caller supplies the sequence, so no counter value is consumed, and the frame is tagged
     * TYPE_0x41.
     */
    protected static OutgoingPacket buildPacket(byte id, byte[] cb, short sequence) {
        return new OutgoingPacket(ProtocolConstants.HEADER, ProtocolConstants.TYPE_0x41, id, sequence, cb);
    }

    /**
     * Codes -200 and -100 sit apart from the device range 224–235 plus 255. Any other value, such
     * as 1 or 236, falls to the default and returns errorInfo.
     */
    protected static String getErrorMessage(int errorCode) {
        String errorInfo = "err err err====";
        switch (errorCode) {
            case -200:
                return "\u7aef\u53e3\u88ab\u5360\u7528";
            case -100:
                return "\u7f51\u7edc\u8d85\u65f6";
            case 0:
                return "\u6267\u884c\u6210\u529f";
            case 224:
                return "\u4e0d\u652f\u6301\u8be5\u547d\u4ee4";
            case 225:
                return "\u6267\u884c\u8d85\u65f6";
            case 226:
                return "\u5185\u5b58\u5206\u914d\u5931\u8d25";
            case 227:
                return "\u65e0\u6548\u7684\u547d\u4ee4\u53c2\u6570";
            case 228:
                return "\u5f53\u524d\u72b6\u6001\u4e0b\u4e0d\u652f\u6301\u6b64\u547d\u4ee4";
            case 229:
                return "\u76f8\u673a\u65f6\u95f4\u672a\u540c\u6b65";
            case 230:
                return "\u53c2\u6570\u8bbe\u7f6e\u5931\u8d25";
            case 231:
                return "\u53c2\u6570\u83b7\u53d6\u5931\u8d25";
            case 232:
                return "SD\u5361\u672a\u63d2\u5165";
            case 233:
                return "SD\u5361\u6ee1";
            case 234:
                return "SD\u5361\u9519";
            case 235:
                return "\u7cfb\u7edf\u6545\u969c";
            case 255:
                return "\u672a\u5b9a\u4e49\u9519\u8bef";
            default:
                return errorInfo;
        }
    }

    /**
     * Same as buildRequest but tagged TYPE_0x08, the type ProbeTask sends.
     */
    protected static OutgoingPacket buildSetRequest(byte id, byte[] cb) {
        short sequence = ProtocolUtil.nextSequence();
        return new OutgoingPacket(ProtocolConstants.HEADER, ProtocolConstants.TYPE_0x08, id, sequence, cb);
    }

    /**
     * Tagged TYPE_0x0A. AckTask, ConfigSyncTask and SyncTask build their periodic requests here.
     */
    protected static OutgoingPacket buildAckRequest(byte id, byte[] cb) {
        short sequence = ProtocolUtil.nextSequence();
        return new OutgoingPacket(ProtocolConstants.HEADER, ProtocolConstants.TYPE_0x0A, id, sequence, cb);
    }
}
