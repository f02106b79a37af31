/*
 * Builds a 2D Matrix from an optional 3D translation, a 3D rotation, a pivot and a 2D scale. Each
 * part is applied only if its setter has been called since the last reset. The setters record
 * values and raise a flag. getTransformMatrix reads the flags, runs translation and then rotation
 * on a saved Camera, and post-processes the matrix. The same Matrix object is overwritten and
 * returned on every call, so a caller that keeps a result must copy it.
 */
package dji.publics.transform;

import android.graphics.Camera;
import android.graphics.Matrix;

/**
 * 矩阵处理类
 * 
 */
public class MatrixTransform {

	private Camera camera;
	private boolean hasRotation = false;
	private boolean hasTranslation = false;
	private boolean hasScale = false;
	private boolean hasPivot = false;
	private float translateX;
	private float translateY;
	private float translateZ;
	private float rotationX;
	private float rotationY;
	private float rotationZ;
	private float pivotX;
	private float pivotY;
	private float scaleX;
	private float scaleY;
	private Matrix matrix;

	private void applyTranslation() {
		camera.translate(translateX, translateY, translateZ);
	}

	private void applyRotation() {
		camera.rotateX(rotationX);
		camera.rotateY(rotationY);
		camera.rotateZ(rotationZ);
	}

	public Matrix getTransformMatrix() {
		camera.save();
		if (hasTranslation)
			applyTranslation();
		if (hasRotation)
			applyRotation();
		camera.getMatrix(matrix);
		camera.restore();
		if (hasPivot) {
			// Shifting to the pivot and back makes the rotation turn around (pivotX, pivotY)
			// instead of the origin.
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}
		if (hasScale)
			matrix.preScale(scaleX, scaleY);
		return matrix;
	}

	public MatrixTransform() {
		camera = new Camera();
		matrix = new Matrix();
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		hasScale = true;
	}

	public void setTranslation(float x, float y, float z) {
		this.translateX = x;
		this.translateY = y;
		this.translateZ = z;
		hasTranslation = true;
	}

	/**
	 * The scale is zeroed here, but hasScale is false, so no zero scale reaches the matrix until
	 * setScale is called again.
	 */
	public void reset() {
		translateX = 0;
		translateY = 0;
		translateZ = 0;
		hasTranslation = false;
		rotationX = 0;
		rotationY = 0;
		rotationZ = 0;
		hasRotation = false;
		pivotX = 0;
		pivotY = 0;
		hasPivot = false;
		scaleX = 0;
		scaleY = 0;
		hasScale = false;
	}

	public void setPivot(float x, float y) {
		pivotX = x;
		pivotY = y;
		hasPivot = true;
	}

	public void setRotation(float x, float y, float z) {
		rotationX = x;
		rotationY = y;
		rotationZ = z;
		hasRotation = true;
	}
}
