/*
 * Creates the ParserRelics singleton when the process starts, before any activity uses
 * getInstance().
 */
package pl.cysator.gome;

import android.app.Application;

public class GomeApplication extends Application {
	@Override
	public void onCreate () {
	    super.onCreate();
	    initSingletons();
	}
	
	protected void initSingletons () {
		ParserRelics.initInstance();
	}
}
