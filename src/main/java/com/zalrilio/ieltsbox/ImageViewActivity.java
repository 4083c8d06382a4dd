/*
 * Shows a placeholder avatar, then decodes the image named by the "uri" extra into a bitmap
 * through MediaStore and starts an ImageLoadThread with this activity. The two buttons close the
 * screen: the ok button first sets RESULT_OK with the launching intent, and the no button sets no
 * result. onDestroy recycles the decoded bitmap.
 */
package com.zalrilio.ieltsbox;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener{

	ImageView imageView;
	private Button okButton, noButton;
	Uri imageUri;
	Bitmap bitmap;
	Bitmap loadedBitmap;
	Handler handler = new ImageUpdateHandler(ImageViewActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imageview);

		initViews();
		// The placeholder is set before decoding, so the view still shows an image if loading
		// fails.
		imageView.setImageResource(R.drawable.tmpavatar);
		// Must run after initViews, because it reads imageUri, which initViews sets.
		loadBitmap();
		
		noButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	private void initViews() {

		imageUri = getIntent().getParcelableExtra("uri");
		imageView = (ImageView) findViewById(R.id.imageview_img);
		
		
		noButton = (Button) findViewById(R.id.imageview_no);
		okButton = (Button) findViewById(R.id.imageview_ok);
		
	}
	
	private void loadBitmap() {
		ContentResolver cr = ImageViewActivity.this.getContentResolver();
		try {
			// Decodes the whole image at once. If it throws, bitmap stays null and the load thread
			// is not started.
			bitmap = MediaStore.Images.Media.getBitmap(cr, imageUri);
			Log.i("获取bitmap", String.valueOf(bitmap.getByteCount()));
			new ImageLoadThread(ImageViewActivity.this).start();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_no:
			finish();
			break;
			
		case R.id.imageview_ok:
			//传回图片的uri
			setResult(RESULT_OK, getIntent());
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where decoding failed and no bitmap was ever assigned.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}
}
