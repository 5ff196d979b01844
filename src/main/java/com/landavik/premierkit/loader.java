/*
 * Shows a screen whose button plays a click sound and copies every asset in one asset folder to a
 * fixed folder on external storage. Copying runs on an AsyncTask background thread while a
 * non-cancelable horizontal progress dialog shows the percentage done. onPostExecute dismisses the
 * dialog and shows a toast on success or an alert on failure. The sound player created in onCreate
 * is released in onDestroy.
 */
package com.landavik.premierkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class loader extends Activity{
	
	private static final String TAG = loader.class.getSimpleName();
	private final String SOURCE_ASSET_DIR = "files_to_copy";
	private final String TARGET_SDCARD_DIR = "/sdcard/MPA/samples/Premierkit";
	private MediaPlayer mpButtonClick;
	
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.loader);
    	
    	mpButtonClick = MediaPlayer.create(loader.this, R.raw.primo2);
		final Button btnstart = findViewById(R.id.btnnn);
		btnstart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCopyingFiles();
				
				mpButtonClick.start();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		if (mpButtonClick != null) mpButtonClick.release();
		super.onDestroy();
	}
	
	private void startCopyingFiles() {
		final ProgressDialog copyingDialog = new ProgressDialog(loader.this);
		copyingDialog.setMessage("Copying files");
		copyingDialog.setProgress(0);
		copyingDialog.setMax(100);
		copyingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The user cannot dismiss the dialog, so only onPostExecute closes it.
		copyingDialog.setCancelable(false);
		copyingDialog.show();
		
		AsyncTask<Void, Integer, Boolean> copyAction = new AsyncTask<Void, Integer, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean success;
				try {
					
			        File f = new File(TARGET_SDCARD_DIR);
			        // The result is ignored; if the folder cannot be made, opening an output
			        // stream throws and the catch reports failure.
			        f.mkdirs();
			        
			        String[] files = getAssets().list(SOURCE_ASSET_DIR);
			        // An empty asset folder skips the loop, so the division below never sees zero
			        // and the copy counts as successful.
			        int numberOfFiles = files.length;
			        
			        byte[] buffer = new byte[1024];
			        int read;
			        int numberOfCopiedFiles = 0;
					for (String filenameFrom : files) {				
						// open an input stream
						InputStream inputStream = getAssets().open(SOURCE_ASSET_DIR + "/" + filenameFrom);
						try {
							// open an output stream
							FileOutputStream outputStream = new FileOutputStream(TARGET_SDCARD_DIR + "/" + filenameFrom);
							
							boolean EOF = false;
							try {
								// copy stream
								while (!EOF) {
									read = inputStream.read(buffer);
									// A return of -1 marks end of stream; zero is also treated as
									// the end.
									if (read > 0) {
										outputStream.write(buffer, 0, read);
									} else {
										EOF = true;
									}
								}
							} finally {
								outputStream.close();
							}
						} finally {
							inputStream.close();
						}
						++numberOfCopiedFiles;
						// Integer division: with 3 files, progress goes 33, 66, 100.
						int percentCopied = numberOfCopiedFiles * 100 / numberOfFiles;
						publishProgress(percentCopied);
						// Adds one second per file, so 5 files take at least 5 seconds.
						Thread.sleep(1000);
					}
					success = true;
				} catch (Throwable e) {
					Log.e(TAG, "Error copying files", e);
					success = false;
				}
				return success;
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				copyingDialog.setProgress(values[0]);
			}
			
			@Override
			protected void onPostExecute(Boolean success) {
				copyingDialog.dismiss();
				if (success) {
					Toast.makeText(loader.this, "Copying successful", Toast.LENGTH_LONG).show();
				} else {
					new AlertDialog.Builder(loader.this)
						.setTitle("Files not copied")
						.setMessage("Failed to copy the files")
						.show();
				}
			}
		};
		copyAction.execute();
	}
	
	


}
