/*
 * Shows a full-screen promotion text with two buttons: the first opens a store page link in
 * whatever app handles it, and the second closes the screen.
 */
package com.selretro.MyDJMixer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class helpActivity extends Activity{
	private ImageButton imagebutton;
	private int imagenumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Must come before setContentView, or the platform throws.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  
	  setContentView(R.layout.help);
	
	  buttonSetting();

	}
public void buttonSetting(){
		
		final String text="\n\nNew Shuffle Medley Maker Pro is On Store!\n\n -  With new Widgets\n -  No Ads\n\n";	
		final 	TextView textview=(TextView)findViewById(R.id.textView1);
		final  	TextView view=(TextView)findViewById(R.id.textView2);
		textview.setText(text);		
		Button getApplicationButton=(Button)findViewById(R.id.button1);
		getApplicationButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Uri uri=Uri.parse("https://play.google.com/store/apps/details?id=com.example.medleypro");
				// ACTION_VIEW on an https URI lets the system choose an app to handle it; with
				// none installed, startActivity throws ActivityNotFoundException, which is not
				// caught here.
				Intent i=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(i);
				return;} 	
		});	
		Button noThanksButton=(Button)findViewById(R.id.button2);
		noThanksButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				return;
			}	
		});	
		
	}
}
