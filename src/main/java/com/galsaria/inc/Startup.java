package com.galsaria.inc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class Startup extends Activity {
	public myCanvas gameCanvas;
	private static final byte[] obfuscationSalt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	private LicenseCheckerCallback licenseCallback;
	   private LicenseChecker licenseChecker;

	   @Override
	protected Dialog onCreateDialog(int id) {
	    return new AlertDialog.Builder(this)
	        .setTitle(R.string.unlicensed_dialog_title)
	        .setMessage(R.string.unlicensed_dialog_body)
	        .setPositiveButton(R.string.buy_button, new BuyButtonListener(this))
	        .setNegativeButton(R.string.quit_button, new QuitButtonListener(this))
	        .create();
	  }
	   
	   
	   /**
	    * Recomputes hardKeyboardPresent from the current configuration. When Build.DEVICE contains
	    * the checked marker, an exposed navigation control also counts as a keyboard. On other
	    * devices only an exposed hardware keyboard counts.
	    */
	   private void updateKeyboardState() {
		      if(Build.DEVICE.contains("R800")) {
		         if(this.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO || this.getResources().getConfiguration().navigationHidden == Configuration.NAVIGATIONHIDDEN_NO) {
		            this.gameCanvas.hardKeyboardPresent = true;
		         } else {
		        	 this.gameCanvas.hardKeyboardPresent = false;
		         }
		      } else {
		         this.gameCanvas.hardKeyboardPresent = false;
		         if(this.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
		            this.gameCanvas.hardKeyboardPresent = true;
		         }
		      }

		   }
	   
	 /**
	  * Falls back to "??" when the package manager cannot find this package, so the label then
	  * reads "v??".
	  */
	 private String getVersionName()
	   {
	    	String versionName;
	      try
	      {
	         PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	         versionName = pinfo.versionName;
	      }
	      catch (android.content.pm.PackageManager.NameNotFoundException e)
	      {
	         versionName = "??";
	      }
	      return versionName;
	   }
	 
	   @Override
	      public void onConfigurationChanged(Configuration newConfig) {
	         super.onConfigurationChanged(newConfig);
	         this.updateKeyboardState();
	      }
	   
	   @Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      // requestWindowFeature must come before setContentView, or the platform throws.
	      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      Window window = this.getWindow();
	      window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	      this.setContentView(R.layout.main);
	      this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	      // findViewById only finds the view after setContentView has run, and the cast requires
	      // the graphics view in the layout to be a myCanvas.
	      this.gameCanvas = (myCanvas)this.findViewById(R.id.graphics);
	      
	      String deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

	      // Construct the LicenseCheckerCallback. The library calls this when done.
	      this.licenseCallback = new LicenseResultCallback(this, (byte)0);
	      this.licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(obfuscationSalt, this.getPackageName(), deviceId)), "YOUR_BASE64_PUBLIC_KEY");
	      this.setProgressBarIndeterminateVisibility(true);
			// checkAccess returns at once and the result arrives later on licenseCallback, so the
			// setup below runs while the check is still in progress.
			this.licenseChecker.checkAccess(this.licenseCallback);

	      
	      this.gameCanvas.sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
	      Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	      this.gameCanvas.displayOrientation = display.getOrientation();
	      // This initial value is overwritten by updateKeyboardState at the end of onCreate.
	      if(this.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
	    	  this.gameCanvas.hardKeyboardPresent = true;
	      } else {
	    	  this.gameCanvas.hardKeyboardPresent = false;
	      }

	      this.gameCanvas.setActivity(this);
	      this.gameCanvas.setKeepScreenOn(true);
	      // Produces labels such as "v1.2" from the manifest version name.
	      this.gameCanvas.versionLabel = "v"+this.getVersionName();
	      this.updateKeyboardState();
	      
	      
	   }
	   @Override
	   protected void onStart() {
	      super.onStart();
	   }

	   @Override
	   protected void onResume() {
	      super.onResume();
	      this.gameCanvas.prepareResume();
	      this.gameCanvas.resumeGame();
	   }

	   @Override
	   protected void onPause() {
	      super.onPause();
	      // Only gameState 42 triggers pauseGame. In any other state, the method skips straight to
	      // the shared pause and the stop.
	      if(this.gameCanvas.gameState == 42) {
	    	  this.gameCanvas.pauseGame();
	      }

	      // pauseShared is static on myCanvas, so it runs regardless of this instance's state.
	      myCanvas.pauseShared();
	      this.gameCanvas.stopGame();
	   }

	   @Override
	   protected void onStop() {
	      super.onStop();
	      // stopGame also runs in onPause, so a normal pause followed by a stop calls it twice.
	      this.gameCanvas.stopGame();
	   }

	   @Override
	   protected void onDestroy() {
	      super.onDestroy();
	      // The null check covers destruction before onCreate assigned the checker.
	      // LicenseChecker.onDestroy releases the checker's connection to the licensing service.
	      if (licenseChecker != null) {
	          licenseChecker.onDestroy();
	       }
	   }

	   @Override
	   protected void onSaveInstanceState(Bundle outState) {
	      super.onSaveInstanceState(outState);
	      // The bundle returned by saveState is discarded. Only what saveState adds to outState
	      // gets saved.
	      this.gameCanvas.saveState(outState);
	   }
	   

}
