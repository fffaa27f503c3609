/*
 * Routes named events to callbacks through one lazily created shared instance. Each name maps to
 * at most one IEventCallBack, so registering a second listener under the same name replaces the
 * first.
 */
package com.solvavex.rkhomen_teacher.turnpage;

import java.util.HashMap;

public class CommonEventDispacher {
	
	private static CommonEventDispacher _instance = null;
	
	public static CommonEventDispacher getInstance()
	{
		if(_instance==null)
		{
			_instance = new CommonEventDispacher();
		}
		return _instance;
	}
	
	HashMap<String, IEventCallBack> dict=new HashMap<String, IEventCallBack>();
	
	public void addEventListener(String msgName, IEventCallBack callback)
	{
		dict.put(msgName, callback);
	}
	
	public void removeEventListener(String msgName)
	{
		dict.remove(msgName);
	}
	
	/**
	 * An event whose name has no registered callback is dropped without any error.
	 */
	public void call(String msgName, Object obj)
	{
		IEventCallBack callback=dict.get(msgName);
		if (null != callback) {
			callback.onCallback(msgName, obj);
		}
	}
}
