/*
 * Callbacks for the start, pause and stop stages, whose behavior implementers decide.
 */
package dji.publics.ui;

public interface Lifecycle {
	void onStart();

	void onPause();

	void onStop();
}
