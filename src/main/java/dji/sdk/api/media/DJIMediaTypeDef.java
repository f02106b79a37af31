/*
 * Two enums that pair media kinds with integer codes. DJIFileType converts both ways for codes 0–3
 * and 100, while MediaType only exposes its codes 1–6.
 */
package dji.sdk.api.media;

public class DJIMediaTypeDef{

	/**
	 * APP端上层文件类型
	 */
	public enum DJIFileType {
		JPG(0), DNG(1), MOV(2), MP4(3),UNDEFINED(100);
	    private int data;

	    private DJIFileType(int k) {
	       this.data = k;
	    }

	    public boolean _equals(int k) {
	        return this.data==k;
	    }

		public static DJIFileType find(int fileType) {
			// A linear scan. Any code without a match, such as 7, falls back to UNDEFINED, just as
			// code 100 does.
			DJIFileType ret = UNDEFINED;
	 		for(int i=0;i<DJIFileType.values().length;i++){
				if(DJIFileType.values()[i]._equals(fileType)){
					ret = DJIFileType.values()[i];
					break;
				}
			}
			return ret;
		}
	    public int value(){
	    	return data;
	    }  
	}
	
	/***
	 * 文件类型
	 */
	public enum MediaType {
		MediaTypeUnknown(1),
		MediaTypeJPG(2),
		MediaTypeMP4(3),
		MediaTypeMOV(4),
		MediaTypeM4V(5),
		MediaTypeDNG(6);
		private int value;

		private MediaType(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

	}
	
}
