/*
 * Lets the user pick device pictures from a grid or shoot a new one, and returns the chosen file
 * paths to the caller. onCreate reads the options, asks for the read-media permission where
 * needed, then fills mImages from MediaStore. Grid taps go to openCamera or pick, which update
 * mSelected and the commit button. A camera shot comes back through onActivityResult, which reads
 * its path from the gallery row made in openCamera.
 */
package com.peltevex.yuanchuangpai.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.yuanchuangpai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device (newest first), or takes one with the camera.
 * Extras: "show_camera" (a camera tile first), "max_select_count", "select_count_mode" (0 one
 * picture: a tap returns it; 1 several, up to the maximum, returned by the commit button) and
 * "default_list" (paths picked before). The result holds the paths in "select_result".
 */
public class MultiImageSelectorActivity extends Activity {

	private static final int REQUEST_CAMERA = 100;
	private static final int REQUEST_PERMISSION = 101;

	private boolean mShowCamera;
	private int mMaxCount;
	private boolean mMulti;
	private final List<String> mImages = new ArrayList<String>();
	private ArrayList<String> mSelected = new ArrayList<String>();
	private Uri mCameraUri;
	private Button mCommit;
	private ImageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The camera uri is restored before anything else, so a camera result delivered after
			// the activity is recreated still finds its gallery row.
			mCameraUri = savedInstanceState.getParcelable("camera_uri");
		}
		setContentView(R.layout.fragment_multi_image);
		Intent intent = getIntent();
		// Defaults when the caller gives no extra: camera tile shown, at most 9 pictures,
		// several-picture mode.
		mShowCamera = intent.getBooleanExtra("show_camera", true);
		mMaxCount = intent.getIntExtra("max_select_count", 9);
		mMulti = intent.getIntExtra("select_count_mode", 1) == 1;
		if (intent.getStringArrayListExtra("default_list") != null) {
			// A copy, so toggling picks never changes the caller's list.
			mSelected = new ArrayList<String>(intent.getStringArrayListExtra("default_list"));
		}

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCommit = (Button) findViewById(R.id.commit);
		mCommit.setVisibility(mMulti ? View.VISIBLE : View.GONE);
		mCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mSelected.isEmpty()) {
					finishWith(mSelected);
				}
			}
		});
		updateCommit();

		GridView grid = (GridView) findViewById(R.id.gridView);
		mAdapter = new ImageAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With the camera tile first, every picture sits one place later: grid position 1
				// is mImages index 0.
				if (mShowCamera && position == 0) {
					openCamera();
				} else {
					pick(mImages.get(mShowCamera ? position - 1 : position));
				}
			}
		});

		// Android 13 and later use READ_MEDIA_IMAGES for pictures. From Android 6 the permission
		// is asked for at run time; below that it was granted at install, so the images load at
		// once.
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, REQUEST_PERMISSION);
		} else {
			loadImages();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// If the permission is refused, the grid keeps only the camera tile, since mImages stays
		// empty.
		if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		}
	}

	/** The device's pictures, newest first. */
	private void loadImages() {
		// Cleared first so a second load does not list pictures twice. The DATA column gives each
		// picture's file path.
		mImages.clear();
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				mImages.add(c.getString(0));
			}
			c.close();
		}
		mAdapter.notifyDataSetChanged();
	}

	private void pick(String path) {
		if (!mMulti) {
			ArrayList<String> one = new ArrayList<String>();
			one.add(path);
			finishWith(one);
		} else if (mSelected.contains(path)) {
			mSelected.remove(path);
		} else if (mSelected.size() >= mMaxCount) {
			Toast.makeText(this, "最多只能选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
		} else {
			mSelected.add(path);
		}
		updateCommit();
		mAdapter.notifyDataSetChanged();
	}

	private void updateCommit() {
		// Shows e.g. 完成(3/9); the button stays disabled until at least one picture is picked.
		mCommit.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
		mCommit.setEnabled(!mSelected.isEmpty());
	}

	/** The camera writes into a new picture of the device's gallery. */
	private void openCamera() {
		// Refused at the limit because the new photo is added to the picks on return, so 8 of 9
		// picked plus the shot makes 9.
		if (mMulti && mSelected.size() >= mMaxCount) {
			Toast.makeText(this, "最多只能选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		// An empty gallery row is made first so the camera app writes the photo into it, and the
		// path can be read back from that row afterwards.
		mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
		if (mCameraUri == null || camera.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			return;
		}
		startActivityForResult(camera, REQUEST_CAMERA);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("camera_uri", mCameraUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA || mCameraUri == null) {
			return;
		}
		if (resultCode != RESULT_OK) {
			// On cancel, the empty row made in openCamera is deleted so no blank entry stays in
			// the gallery.
			getContentResolver().delete(mCameraUri, null, null);
			return;
		}
		Cursor c = getContentResolver().query(mCameraUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				// the new photo joins the picked ones and the picker returns
				ArrayList<String> result = mMulti ? mSelected : new ArrayList<String>();
				result.add(c.getString(0));
				finishWith(result);
			}
			c.close();
		}
	}

	private void finishWith(ArrayList<String> paths) {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImages.size() + (mShowCamera ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep the camera tile and the picture rows in separate recycle pools,
			// so a recycled convertView always has the layout its position needs.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return mShowCamera && position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (getItemViewType(position) == 0) {
				return convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.list_item_camera, parent, false);
			}
			View v = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.list_item_image, parent, false);
			String path = mImages.get(mShowCamera ? position - 1 : position);
			ImageLoader.getInstance().displayImage("file://" + path, (ImageView) v.findViewById(R.id.image));
			// Set on every bind, since a recycled row may still show the mark of the picture it
			// held before.
			v.findViewById(R.id.checkmark).setVisibility(mMulti && mSelected.contains(path) ? View.VISIBLE : View.GONE);
			return v;
		}
	}
}
