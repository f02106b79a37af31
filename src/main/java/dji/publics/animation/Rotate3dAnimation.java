/*
 * Animates a view in 3D by rotating and translating an android.graphics.Camera, then turning the
 * camera's state into the frame's 2D matrix. On each frame, every rotation and translation
 * component is interpolated linearly between its start and end values. The values are applied to a
 * saved camera, copied into the Transformation matrix, and the camera is restored. The matrix is
 * then shifted so that the rotation turns about (centerX, centerY). initialize must run before the
 * first frame, because it creates the camera that applyTransformation uses.
 */
package dji.publics.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D 旋转动画
 * 
 */
public class Rotate3dAnimation extends Animation {
	private float fromRotationX;
	private float fromRotationY;
	private float fromRotationZ;
	private float toRotationX;
	private float toRotationY;
	private float toRotationZ;
	private float fromTranslateX;
	private float fromTranslateY;
	private float fromTranslateZ;
	private float toTranslateX;
	private float toTranslateY;
	private float toTranslateZ;
	private float centerX;
	private float centerY;
	private Camera camera;
	private Matrix matrix;

	/**
	 * Only the X rotation is set here; Y and Z rotation and all translations keep their default of
	 * 0.
	 */
	public Rotate3dAnimation(float centerX, float centerY, float fromRotationX, float toRotationX) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.fromRotationX = fromRotationX;
		this.toRotationX = toRotationX;
	}

	public Rotate3dAnimation(float centerX, float centerY, float fromRotationX, float toRotationX, float fromRotationY, float toRotationY,
			float fromRotationZ, float toRotationZ) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.fromRotationX = fromRotationX;
		this.toRotationX = toRotationX;
		this.fromRotationY = fromRotationY;
		this.toRotationY = toRotationY;
		this.fromRotationZ = fromRotationZ;
		this.toRotationZ = toRotationZ;
	}

	public Rotate3dAnimation(float centerX, float centerY, float fromRotationX, float toRotationX, float fromRotationY, float toRotationY,
			float fromRotationZ, float toRotationZ, float fromTranslateX, float toTranslateX, float fromTranslateY, float toTranslateY,
			float fromTranslateZ, float toTranslateZ) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.fromRotationX = fromRotationX;
		this.toRotationX = toRotationX;
		this.fromRotationY = fromRotationY;
		this.toRotationY = toRotationY;
		this.fromRotationZ = fromRotationZ;
		this.toRotationZ = toRotationZ;
		this.fromTranslateX = fromTranslateX;
		this.toTranslateX = toTranslateX;
		this.fromTranslateY = fromTranslateY;
		this.toTranslateY = toTranslateY;
		this.fromTranslateZ = fromTranslateZ;
		this.toTranslateZ = toTranslateZ;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Each component is interpolated linearly: going from 0 to 180 degrees, an
		// interpolatedTime of 0.5 gives 0 + 180 * 0.5 = 90.
		float rotateX = fromRotationX + (toRotationX - fromRotationX) * interpolatedTime;
		float rotateY = fromRotationY + (toRotationY - fromRotationY) * interpolatedTime;
		float rotateZ = fromRotationZ + (toRotationZ - fromRotationZ) * interpolatedTime;
		float translateX = fromTranslateX + (toTranslateX - fromTranslateX) * interpolatedTime;
		float translateY = fromTranslateY + (toTranslateY - fromTranslateY) * interpolatedTime;
		float translateZ = fromTranslateZ + (toTranslateZ - fromTranslateZ) * interpolatedTime;
		matrix = t.getMatrix();
		// save and restore stop each frame's translate and rotate calls from piling onto the
		// camera state left by the previous frame.
		camera.save();
		camera.translate(translateX, translateY, translateZ);
		camera.rotateX(rotateX);
		camera.rotateY(rotateY);
		camera.rotateZ(rotateZ);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the center to the origin before the camera transform and back afterwards makes
		// the rotation pivot on (centerX, centerY) instead of the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is created here rather than in the constructors, and applyTransformation
		// dereferences it, so frames can only be applied after this call.
		camera = new Camera();
	}
}
