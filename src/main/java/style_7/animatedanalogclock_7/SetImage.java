/*
 * Lets the user pick a background image through the system document picker, shows it over the
 * theme's background color, and on ok saves it as a PNG file or deletes that file. Selecting
 * stores the chosen URI in clockFace.theme.imageUri and loads it into bitmap. Saving runs on a
 * worker thread behind a non-cancelable progress dialog, then bumps the "tmp" preference. Storage
 * permission is requested first when needed, and a grant re-clicks the select button to continue.
 */
package style_7.animatedanalogclock_7;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import ads.AdHelper;

import norrelia.AppUtilsKt;
import app.clock.ClockActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SetImage extends ClockActivity{
	
	/**
	 * Holds the loaded image, or null when none is chosen; a null bitmap at save time deletes the
	 * stored file.
	 */
	public Bitmap bitmap = null;
	
	/**
	 * With a null bitmap the image is cleared, and the preview shows only the theme background
	 * color.
	 */
	public final void refreshPreview(){
		ImageView iv = (ImageView) findViewById(R.id.iv_back);
		iv.setImageBitmap(bitmap);
		iv.setBackgroundColor(clockFace.theme.backColor);
		iv.invalidate();
	}
	
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data){
        super.onActivityResult(reqCode, resultCode, data);
        // Only request code 1, the document picker, is handled; cancelled or other results leave
        // the theme unchanged.
        if (resultCode == Activity.RESULT_OK) {
        	switch (reqCode){
				case 1:{
			        Uri uri = data.getData();
		        	if (uri != null){
		        		clockFace.theme.imageUri = uri.toString();
		        		// The previous bitmap is recycled before the new one is loaded, so two
		        		// full images are not held at once.
		        		if (bitmap != null){
		        			bitmap.recycle();
		        			bitmap = null;
		        		}
						bitmap = AppUtilsKt.loadBitmap(this, clockFace.theme.imageUri);
						refreshPreview();
		        	}
		    	}break;
        	}
        }
    }
	
	public void onClick(View view){
		switch (view.getId()) {
			case R.id.ok:
				// The dialog cannot be cancelled, so the user cannot act while the file is
				// written; the worker dismisses it and finishes the activity.
				final ProgressDialog pd = new ProgressDialog(this);
				pd.setMessage(getString(R.string.saving));
				pd.setCancelable(false);
				pd.show();
				AdHelper.showInterstitial(this);
				new Thread(new Runnable(){
					public void run(){
						File back = AppUtilsKt.backImageFile(SetImage.this);
						if (bitmap != null){
							try{
								FileOutputStream fos = new FileOutputStream(back);
								// PNG is lossless, so the quality argument of 100 has no effect on
								// the output.
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
								fos.close();
							}catch (IOException e){
								// a toast needs a looper, so it is shown from the UI thread
								runOnUiThread(new Runnable(){
									public void run(){
										Toast.makeText(SetImage.this, "Upps! Error! " + Build.VERSION.SDK_INT, Toast.LENGTH_SHORT).show();
									}
								});
							}
						}else{
							// No bitmap means no image was chosen or the selection was reset, so
							// any previously saved file is removed.
							if (back.exists()){
								back.delete();
							}
						}
						// bump a counter so listeners notice the image changed
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SetImage.this);
						int tmp = sp.getInt("tmp", 0);
						sp.edit().putInt("tmp", ++tmp).apply();
						pd.dismiss();
						finish();
					}
				}).start();
			break;
			case R.id.select:
				// Android 13 and later grant image access through READ_MEDIA_IMAGES; older
				// versions use READ_EXTERNAL_STORAGE.
				String[] permissions;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
				} else {
					permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
				}
				// Before Android M, permissions are granted at install, so the picker opens
				// directly. Otherwise the request returns to onRequestPermissionsResult.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
					// When the system asks for a rationale, it is shown first; cancel requests
					// nothing, and the system dialog opens only from the positive button.
					if (shouldShowRequestPermissionRationale(permissions[0])) {
						new AlertDialog.Builder(this)
								.setTitle(R.string.app_name)
								.setMessage(R.string.rationale)
								.setPositiveButton(R.string.open_system_dialog, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										requestPermissions(permissions, 1);
									}
								}).setNegativeButton(android.R.string.cancel, null).show();
					} else {
						requestPermissions(permissions, 1);
					}
				} else {
					// The picker is limited to openable image documents, and its result arrives in
					// onActivityResult with request code 1.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setType("image/*");
					startActivityForResult(intent, 1);
				}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_image);
		super.onCreate(savedInstanceState);
		// An empty imageUri means no image is selected, and nothing is loaded.
		if (clockFace.theme.imageUri.length() > 0){
			bitmap = AppUtilsKt.loadBitmap(this, clockFace.theme.imageUri);
			refreshPreview();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.set_image, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reset clears the URI and bitmap; pressing ok afterwards deletes the saved file, because
		// bitmap is null.
		if (item.getItemId() == R.id.reset){
			clockFace.theme.imageUri = "";
			if (bitmap != null){
				bitmap.recycle();
				bitmap = null;
			}
			refreshPreview();
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// On a grant, the select button is clicked again so the permission check now passes and
		// the picker opens; a denial does nothing.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			findViewById(R.id.select).performClick();
		}
	}
}
