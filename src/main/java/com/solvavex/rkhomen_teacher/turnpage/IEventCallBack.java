/*
 * Callback run by CommonEventDispacher.call with the event name and its payload.
 */
package com.solvavex.rkhomen_teacher.turnpage;

public interface IEventCallBack {

	void onCallback(String msgName, Object obj);
}
