package com.prisario.camera.activity;

/**
 * Callback that receives a single path string.
 */
public interface TextCallback {
	void onText(String path);
}
