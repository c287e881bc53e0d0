/*
 * Hosts the game as a single screen: a RabbitView fills a RelativeLayout, and a FullButtonView
 * strip and an ad banner are stacked over it. OpenFeint is then set up and logged in. Each
 * lifecycle callback is passed on to the matching RabbitView method, so the view starts, resumes,
 * pauses and stops along with the activity.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

import java.util.HashMap;
import java.util.Map;

public class SmartRabbitsFree extends Activity
{
	public static final int REQUEST_CODE = 0xA;
	
    private RabbitView view;
    private FullButtonView fullView;
	private RelativeLayout layout;	
	private AdView adView;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Log.i("SmartRabbit", "onCreate");
    	
        super.onCreate(savedInstanceState);
        
        // Makes the hardware volume keys act on the music stream, the same stream SoundManager
        // plays its sounds on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
    	view = new RabbitView(this);
    	view.createGame();
    	view.setClickable(true);
    	
    	layout = new RelativeLayout(this);
        layout.addView(view);
    	
    	fullView = new FullButtonView(this);
    	// The strip's height in pixels, scaled to the screen; for example, a bitmapScale of 0.5
    	// gives 50.
    	int w = (int) (100 * GameOptions.bitmapScale);
    	
    	// Shifts the view's content right by windowWidth minus w. In a 480-pixel-wide window with
    	// w = 50, the content is drawn 430 pixels in, at the right end of the full-width strip.
    	fullView.scrollBy(-GameOptions.windowWidth + w, 0);
        layout.addView(fullView, GameOptions.windowWidth, w);
        
        // Create banner ad
        setContentView(layout);
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        // The banner is added last, so RelativeLayout draws it above the game view and the strip.
        layout.addView(adView);
        // initiate a generic request to load it with an ad
        AdRequest request = new AdRequest();
        adView.loadAd(request);
        
        setContentView(layout);
        
		try {
			 Map<String, Object> options = new HashMap<String, Object>();
			 options.put("SettingCloudStorageCompressionStrategy", 
			    "CloudStorageCompressionStrategyDefault");
			 OpenFeintSettings settings = new OpenFeintSettings("Clever Rabbits", "YOUR_OPENFEINT_KEY", "YOUR_OPENFEINT_SECRET", "YOUR_OPENFEINT_APP_ID", options);
			 OpenFeint.initialize(this, settings, new OpenFeintDelegate() {
			        
			 });

			 OpenFeint.login();
			 
		} catch (Exception e) {
		}	 
    }

    @Override
    protected void onStart(){
    	Log.i("SmartRabbit", "onStart");
    	
    	super.onStart();
    	view.startGame();
    }
    
    @Override
    protected void onResume(){
    	Log.i("SmartRabbit", "onResume");
    	
    	super.onResume();
    	view.resumeGame();
    }
    
    @Override
    protected void onPause(){
    	Log.i("SmartRabbit", "onPause");
    	
    	super.onPause();    	
    	view.pauseGame();
    }
    
    @Override
    protected void onStop(){
    	Log.i("SmartRabbit", "onStop");
    	
    	super.onStop();
    	view.stopGame();
    }
    
    @Override
    protected void onDestroy() {
      // The ad view is torn down before the superclass finishes destroying the activity.
      adView.destroy();
      super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
    	// super is not called, so Back does not finish the activity; RabbitView decides what Back
    	// does.
    	view.backPressed();
    	return;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	Log.i("SmartRabbit", "onSaveInstanceState");

    	super.onSaveInstanceState(outState);    	
    }

}
