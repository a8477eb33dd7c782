package com.galsaria.utils;

/** What a GUI menu row calls back; a screen overrides only the calls its row needs. */
public class GUIListener {
	/** A thin row was activated, or back was taken in renderNavigateInstructions. */
	public void onSelected() {
	}

	/** Back was taken in renderNavigateInstructions. */
	public void onCancel() {
	}

	/** Left on a selector or progress row. */
	public void onPrevious() {
	}

	/** Right on a selector or progress row. */
	public void onNext() {
	}
}
