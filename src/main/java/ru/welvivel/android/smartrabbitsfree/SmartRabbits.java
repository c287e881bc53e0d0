/*
 * Hosts the game in one activity: a full-window RabbitView, then, at larger bitmap scales, an ad
 * banner, then a FullButtonView strip, all stacked in a RelativeLayout in that order, after which
 * the OpenFeint library is set up and logged in. Lifecycle callbacks forward to the game view as
 * resume, pause and stop. Banner auto-refresh is switched on in onResume and off in onPause
 * whenever the banner exists. The back key is handed to the game view.
 */
package ru.welvivel.android.smartrabbitsfree;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.smaato.SOMA.AdDownloader;
import com.smaato.SOMA.AdListener;
import com.smaato.SOMA.ErrorCode;
import com.smaato.SOMA.SOMABanner;
import com.smaato.SOMA.SOMAReceivedBanner;

import java.util.HashMap;
import java.util.Map;

public class SmartRabbits extends Activity implements AdListener{
	
	/**
	 * Stays null unless the scale check in onCreate passes, so every use checks for null first.
	 */
	private SOMABanner mBanner;
	public static final int REQUEST_CODE = 10;
	private RabbitView view;
	private RelativeLayout layout;
	private FullButtonView fullView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("SmartRabbit", "Welcome back");
		Log.e("SmartRabbit", "onCreate");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		layout = new RelativeLayout(this);
		setContentView(layout);
        view = new RabbitView(this);
        view.createGame();
        view.setClickable(true);
        
        layout.addView(view);
        
        // The banner is built only at a bitmap scale of 1.0 or more; smaller screens get no
        // banner.
        if(GameOptions.bitmapScale >= 1.0f){
        	try {
        		mBanner = new SOMABanner(this);
        		mBanner.addAdListener(this);
        		mBanner.setPublisherId(923841760);
        		mBanner.setAdSpaceId(65741393);
        		mBanner.setMediaType(AdDownloader.MediaType.IMG);
        		mBanner.setAnimationType(SOMABanner.AnimationType.NO_ANIMATION);
        		mBanner.setKeywordList("germany,clever,word,game,casual,free,android,smart,arcade,logic,logical,teaching,programs,cosmetology,accessories,perfumery,clothes,style,sale,fashion,magazine,book,travel,university,education,office,commodities,notebooks,computer,party,club,courses,exclusive,things,soft,toys,student");
        		mBanner.setAge(25);
        		mBanner.setTimerFQ(65);
        		mBanner.setLocationUpdateEnabled(true); 
        		// Fixed 450 by 70 pixel size, not multiplied by bitmapScale like the button strip.
        		layout.addView(mBanner, 450, 70);
            } catch (Exception e) {
            }
        }
        
        fullView = new FullButtonView(this);
        // The strip's height follows the scale, e.g. a bitmapScale of 1.5 gives 150 pixels.
        int height = (int)(100*GameOptions.bitmapScale);
        // shift the button strip so it sits at the right edge of the window
        fullView.scrollBy(-GameOptions.windowWidth + height,0);
        // With windowWidth 800 and height 100 the scroll above is -700, so content drawn at x 0
        // shows at x 700; added last, the strip draws above the game view and banner.
        layout.addView(fullView, GameOptions.windowWidth, height);
        
        // Any exception during sign-in setup is dropped so the game still starts.
        try {
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
        OpenFeintDelegate dg = new OpenFeintDelegate() {
            
        };
        OpenFeintSettings ofsettings = new OpenFeintSettings(
                                                                "Clever Rabbits", 
                                                                "YOUR_PRODUCT_KEY", 
                                                                "YOUR_PRODUCT_SECRET", 
                                                                "YOUR_APP_ID",
                                                                options);
        // Initialization must come before login.
        OpenFeint.initialize(this, ofsettings , dg);
        OpenFeint.login();
        } catch (Exception e) {
        }
	}

	@Override  
	protected void onStart(){
		Log.i("SmartRabbit", "onStart");
		super.onStart();
	}
	@Override
	protected void onResume() {
		Log.i("SmartRabbit", "onResume");
		// A new banner is requested on every resume, with refreshing turned back on after onPause
		// stopped it.
		if (mBanner != null) {
			mBanner.setAutoRefresh(true);
			mBanner.asyncLoadNewBanner();		
		}
		super.onResume();
		// The game resumes only after the activity's own resume has run.
		view.resumeGame();
	}
	
	@Override
	protected void onPause() {
		Log.i("SmartRabbit", "onPause");
		// Stops banner refreshing while the activity is not in front.
		if(mBanner != null)
			mBanner.setAutoRefresh(false);
		super.onPause();
		view.pauseGame();
	}
	
	@Override
	protected void onStop() {
		Log.i("SmartRabbit", "onStop");
		super.onStop();
		
		view.stopGame();
	}
	
	@Override
	public void onBackPressed() {
		Log.i("SmartRabbit", "onBackPressed");
		view.backPressed();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("SmartRabbit", "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only logs whether a bundle arrived; nothing is read from it.
		Log.e("onRestoreInstanceState (savedInstanceState is null)", (savedInstanceState == null ? "TRUE" : "FALSE"));
	}


	/**
	 * A failed ad request is only logged.
	 */
	public void onFailedToReceiveAd(AdDownloader sender,ErrorCode error) {
		Log.e("SOMABanner", error.toString());
	}

	public void onReceiveAd(AdDownloader sender, SOMAReceivedBanner ad) {
	}
	
}
