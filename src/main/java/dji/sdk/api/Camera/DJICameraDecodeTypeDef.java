/*
 * Holds the DecoderType enum, which pairs each decoder kind with an integer code: Hardware is 0
 * and Software is 1.
 */
package dji.sdk.api.Camera;

/**
 * 解码器类型占位类
 * 
 *
 */
public class DJICameraDecodeTypeDef{
	/**
	 * 解码器类型
	 *
	 */
	public enum DecoderType
	{
		/**
         * 芯片解码
         */
		Hardware(0),
		/**
         * 软件解码
         */
		Software(1),
		;
		private int data;

		private DecoderType(int data)
		{
			this.data = data;
		}
		
		public static DecoderType find(int value)
		{
			// Any code that matches no constant, such as 7, falls back to Software, so find never
			// returns null.
			DecoderType state = Software;
			for (int i = 0; i < DecoderType.values().length; i++)
			{
				if (DecoderType.values()[i]._equals(value))
				{
					state = DecoderType.values()[i];
					break;
				}
			}
			return state;
		}

		public boolean _equals(int value)
		{
			return data == value;
		}

		public int value()
		{
			return data;
		}
	}
}
