/*
 * Collects a share post, made of typed text and up to nine pictures, and uploads it. Picked and
 * taken pictures live in the static Bimp lists, which the grid adapter, the album screen and the
 * camera result all share. Pressing 完成 builds the form fields and a file map from Bimp.drr, checks
 * them in isConfig, and posts a message to the handler. The handler then starts
 * FileUploadAsyncTask and later receives its outcome. Cancelling, pressing back or a successful
 * upload clears Bimp and the picture folder.
 */
package com.ixdelia.activity.my;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yiyuandalegou.R;
import com.ixdelia.ActivityManagers;
import com.ixdelia.BaseActivity;
import com.ixdelia.Bimp;
import com.ixdelia.FileUploadAsyncTask;
import com.ixdelia.GridAdapter;
import com.ixdelia.activity.my.utils.ImageUtil;
import com.ixdelia.activity.my.utils.Utils;
import com.ixdelia.zhidingyi.cn.FilePathUtil;
import com.cyrevo.common.photo.AlbumHelper;
import com.cyrevo.common.photo.BrowsePicturesActivity;
import com.cyrevo.common.photo.DisplayAlbumActivity;
import com.cyrevo.widget.PictureDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的晒单添加
 * @Classpath com.ixdelia.activity.my.BaskAddActivity
 */
@SuppressLint("HandlerLeak")
public class BaskAddActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener
{
	EditText add_nameEt;
	private TextView nameTv;
	private TextView qishuTv,titleTv;
	private Context mContext;
	String[] autoStrs;
	private ArrayAdapter<String> spinnerArrayAdapter;
	private String shareinfouserId, shareinfosproductId, shareinfoshareContent, shareinfoshareTitle;
	private String choose;
	private final int RESULT = 0x110;
	private GridView noScrollgridview;
	private GridAdapter adapter;
	private TextView button;
	private static final int TAKE_PICTURE = 0;
	public static final int INDEX = 0x111;
	/**
	 * Holds the camera output path between TakePicture and onActivityResult, which reads it back.
	 */
	private String path = "";
	Intent intent;
	private Uri fromUri;
	File fromFile;
	private static String TAG = "test";
	private static final File PHOTO_DIR = new File(
			FilePathUtil.UPLOD_PICUTRES);
	private PictureDialog pictureDialog;
	
	private String images;
	
	static ProgressDialog pd= null;
	/**
	 * These maps are static, so they outlive a single screen; they are cleared at the start of
	 * each 完成 press. LinkedHashMap keeps entries in insertion order, and the handler relies on
	 * that exact type when it casts them.
	 */
	private static Map<String, File> pamf = new LinkedHashMap<String, File>();
	private static Map<String, String> pma = new LinkedHashMap<String, String>();
	private static List<File> allFile = new ArrayList<File>();
	private static List<String> listTypeName = new ArrayList<String>();
	private static List<String> listTypeId = new ArrayList<String>();
	private static List<String> list = new ArrayList<String>();
	 /**
	  * Clears picture state before finishing, so the next visit starts with an empty grid.
	  */
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				cleanBimp();
				setResult(RESULT_OK);
			    finish();
			}
			return super.onKeyDown(keyCode, event);
		}

		/**
		 * 清除图片.
		 */
		private void cleanBimp() {
			// Bimp's lists and counter are shared, static state; resetting them together with
			// deleting the files under ImageUtil.SDPATH keeps the grid and the disk in step.
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
			FilePathUtil.delAllFile(ImageUtil.SDPATH);
		}
	@Override
	protected void onRestart() {
		// Runs when the user comes back from the album, browser or camera screens, so pictures
		// added there appear in the grid.
		adapter.update();
		super.onRestart();
	}

	
	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate.
		ActivityManagers.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_baby);
		ActivityManagers.getInstance().addActivity(this);
		setHeaderLeftBtTitle("取消");
		intent = getIntent();
		mContext = this;
		AlbumHelper instance = new AlbumHelper();
		instance.init(this);
		initTitle();
		initView();
		setData();
	}
	
	 private void setData() {
		 // Missing keys show as empty text, but the extras bundle itself must be present.
		 nameTv.setText(getIntent().getExtras().getString("name",""));
		 titleTv.setText(getIntent().getExtras().getString("title",""));
		 qishuTv.setText(getIntent().getExtras().getString("qishu",""));
		
	}

	private void initTitle()
	{
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("晒单");
		setHeaderRightIsBtnText("完成");
	}
	
	@SuppressWarnings("deprecation")
	private void initView()
	{
		nameTv = (TextView) findViewById(R.id.tv_name);
		titleTv = (TextView) findViewById(R.id.tv_qishu);
		qishuTv = (TextView) findViewById(R.id.tv_title);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(0)); 
		add_nameEt = (EditText) findViewById(R.id.add_nameEt);
	
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(this);
		// 上个页面传联的参数
		shareinfosproductId = intent.getStringExtra("shareinfosproductId");
		shareinfoshareTitle = intent.getStringExtra("shareinfoshareTitle");
		choose = intent.getStringExtra("choose");
		shareinfouserId = intent.getStringExtra("shareinfouserId");

		findViewById(R.id.titleBt_left).setOnClickListener(this);
		findViewById(R.id.titleBt_right).setOnClickListener(this);
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.titleBt_left:
			cleanBimp();
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.titleBt_right:
			allFile.clear();
			pamf.clear();
			pma.clear();
			for (int i = 0; i < Bimp.drr.size(); i++) {
				// The file name is the text between the last "/" and the last "."; for example,
				// "/a/b/pic.jpg" gives "pic", and the upload file becomes SDPATH + "pic.JPEG". A
				// path with no "." after its last "/" makes substring throw.
				String Str = Bimp.drr.get(i).substring(
						Bimp.drr.get(i).lastIndexOf("/") + 1,
						Bimp.drr.get(i).lastIndexOf("."));
				list.add(ImageUtil.SDPATH + Str + ".JPEG");
				@SuppressWarnings("resource")
				File f = new File(ImageUtil.SDPATH + Str + ".JPEG");
				allFile.add(f);
				Log.i("weizhi", f.toString());
				// The indexed keys pair each file with its name, so the file under images[i] and
				// its name under imagesFileName[i] describe the same picture.
				pamf.put("images[" + i + "]", f);
				pma.put("imagesFileName[" + i + "]", f.getName());
			}
			if (isConfig())
			{
				// 넘기는 참수들
				pma.put("shareinfo.sproductId", shareinfosproductId);
				pma.put("shareinfo.shareTitle", shareinfoshareTitle);
				pma.put("shareinfo.userId", shareinfouserId);
				pma.put("shareinfo.shareContent", shareinfoshareContent);
				pma.put("choose", choose);
				// The upload is started from the handler, under the same code its 0x110 case
				// matches.
				Message msg = new Message();
				msg.what = 0x110;
				handler.sendMessage(msg);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 是否填全信息
	 */
	private boolean isConfig()
	{
		boolean result = false;
		// An empty text blocks the upload before the picture count is checked.
		shareinfoshareContent = add_nameEt.getText().toString();
		if (shareinfoshareContent.length() == 0 )
			showToast("心情不能为空");
		else if (allFile.size() == 0) {
			showToast("请选择上传照片");
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 开始上传并处理上传结果
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// This handler is also passed to the upload task, which reports back through it: 100
			// shows a failure toast, and 200 shows msg.obj as text and closes the screen.
			switch (msg.what)
			{
			case 100:
				showToast("上传失败");
				break;
			case 200:
				Toast.makeText(mContext, (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
				cleanBimp();
				onRestart();
				onRestart();
				setResult(RESULT_OK);
				finish();
				break;
			case 0x110:
				// If no files were gathered, no upload task is started.
				if (allFile.size() > 0) {
					new FileUploadAsyncTask(BaskAddActivity.this, (LinkedHashMap<String, String>) pma,
							null, (LinkedHashMap<String, File>) pamf, handler).execute();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A position equal to Bimp.bmp's size is the cell after the last picture, and it opens
			// the picture-source dialog. Any smaller position opens the picture browser at that
			// index.
			if (position == Bimp.bmp.size()) {
				// The dialog is built only when Utils.isFastClick() returns false.
				if (!Utils.isFastClick()) {
					pictureDialog = new PictureDialog(BaskAddActivity.this, R.style.customDialog,
							"拍照", "从相册选择", "取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									pictureDialog.CloseDialog();
									TakePicture();
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									pictureDialog.CloseDialog();
									Intent intent = new Intent(BaskAddActivity.this,
											DisplayAlbumActivity.class);
									startActivity(intent);
									
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									pictureDialog.CloseDialog();
								}
							});
					pictureDialog.show();
					
				}
			} else {
				Intent intent = new Intent(BaskAddActivity.this, BrowsePicturesActivity.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}

		}
		public  void TakePicture() {
			// A file for the camera to write to is created only when the directory is available.
			// Otherwise the press just logs and nothing opens.
			if(FilePathUtil.createBabyDirectory())
			{
				// The photo is written straight to this file, and its path is kept for the result
				// callback.
				fromFile = new File(PHOTO_DIR, ImageUtil.getTempFileName());
			
				fromUri = Uri.fromFile(fromFile);
				path = fromFile.getPath();
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
			else
			{
				Log.i("文件建立没有", "文件建立没有?");
			}


		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// At most 9 pictures are kept, and later shots are ignored.
				if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
					// The path goes into both Bimp.drr and list, and a cancelled shot changes
					// neither.
					Bimp.drr.add(path);
					list.add(path);
		
				}
				break;
			default:
				break;
			}
		}
	}
