package dji.sdk.api.MainController;

/**
 * the deform related information
 */
public class DJIDeformInfo {
    /**
     * Both enum fields stay null until assigned.
     */
    public DJIMainControllerTypeDef.DJIMcDeformStatus status;
    public DJIMainControllerTypeDef.DJIMcDeformMode mode;
    public boolean isDeformProtected;    //! YES: deform is protected
    
}
