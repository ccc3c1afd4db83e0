/*
 * Drives a camera flash as a steady torch through the IFlashLight calls. The constructor opens the
 * camera and starts preview. setOn and setOff rewrite the flash mode on the cached parameters, and
 * release turns the light off before freeing the camera. If Camera.open() yields null, every later
 * call does nothing.
 */
package com.dravafen.sas.morsecode;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;

public class HTCSamsungLEDFlash implements IFlashLight{
	Camera camera = null;
	Parameters p = null;

	public HTCSamsungLEDFlash() {
		init();
	}

	@Override
	public void init() {
		camera = Camera.open();
		if (camera != null) {
			camera.startPreview();
			p = camera.getParameters();
		}
	}

	@Override
	public void setOn() {
		try {
			if (camera != null && p != null) {
				p.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(p);
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void setOff() {
		try {
			if (camera != null && p != null) {
				p.setFlashMode(Parameters.FLASH_MODE_OFF);
				camera.setParameters(p);
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void release() {
		try {
			if (camera != null) {
				setOff();
				camera.release();
			}
		} catch (Exception e) {

		}
	}

}
