/*
 * Interface for views that can be shown and hidden on demand.
 */
package dji.publics.ui;

/**
 * 可显示的View
 * 
 */
public interface Presentable {

	void show();

	void hide();

	void go();

}
