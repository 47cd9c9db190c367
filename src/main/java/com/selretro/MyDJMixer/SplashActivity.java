/*
 * Shows the splash layout without a title bar, then after 500 ms starts SMMActivity and finishes,
 * so Back does not return to the splash.
 */
package com.selretro.MyDJMixer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class SplashActivity extends Activity {
	@Override

	protected void onCreate(Bundle savedInstanceState) {

	  super.onCreate(savedInstanceState);
	  // Must come before setContentView, or the platform throws.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  setContentView(R.layout.splash);
	  
	  Handler hdl=new Handler();
	  hdl.postDelayed(new splashHandler(),500);

	}
	

	class splashHandler implements Runnable{
		public void run() {
			
			Intent intent=new Intent(getApplication(),SMMActivity.class);
			startActivity(intent);
			finish();
			
		}
	}
	
}
