/*
 * Holds the latest level and voltage decoded from incoming frames in static state shared by the
 * whole process, with -1 meaning unknown.
 */
package dji.sdk.relay;

import dji.sdk.util.BytesUtil;

public class LevelParser {
	private static int level = -1;
	private static int voltage = -1;
	private static boolean valid = false;
	
	public static int getLevel(){
		return level;
	}
	
	public static int getVoltage() {
		return voltage;
	}
	
	public static void reset() {
		level = -1;
		voltage = -1;
		valid = false;
	}
	
	/**
	 * Reads only 5- and 7-byte frames: byte 3 is the level and must be 0 to 10, and a 7-byte frame
	 * adds a voltage taken from bytes 4 and 5; any other size leaves the state unchanged.
	 */
	public static void parse(byte[] recvParse) {
		int size = 0;
		size = recvParse.length;
		RelayClient.getInstance().log("recvParse.length = " + size);
		if (size == 5) {
			int l = 0;
			l = (int) recvParse[3];
			RelayClient.getInstance().log("<1>level = " + l);
			if (l > 10 || l < 0) { 
				if (valid) {
					reset();
				}
				return;
			} else {
				level = l;
				voltage = -1;
				valid = true;
			}
		} else if (size == 7) {
			int l = 0;
			l = (int) recvParse[3];
			RelayClient.getInstance().log("<2>level = " + l);
			// The two hex texts are joined and read as a decimal number, so "12" and "34" give
			// 1234, while a letter digit makes parsing fail and leaves v at -1, which rejects the
			// frame.
			String h1 = BytesUtil.byte2hex(recvParse[4]);
			String h2 = BytesUtil.byte2hex(recvParse[5]);
			int v = -1;
			try {
				v = Integer.parseInt(h1 + h2);
			} catch (NumberFormatException e) {
				
			}
			RelayClient.getInstance().log("<2>voltage = " + v);
			if (l > 10 || l < 0 || v == -1) { 
				if (valid) {
					reset();
				}
				return;
			} else {
				level = l;
				voltage = v;
				valid = true;
			}
		}
	}
}
