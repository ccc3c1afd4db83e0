/*
 * Light source contract: prepare, switch on, switch off, then release it.
 */
package com.dravafen.sas.morsecode;

public interface IFlashLight {
	public void init();
	public void setOn();
	public void setOff();
	public void release();
	
}
