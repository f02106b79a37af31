/*
 * Holds quick-view settings: an enable flag and a preview time span stored as a signed byte.
 */
package dji.sdk.api.Camera;

public class DJICameraQuickViewParam {
    /**
     * 是否开启快照
     */
    public boolean enable;
    /**
     * 快照预览时间
     */
    public byte timeSpan;
}
