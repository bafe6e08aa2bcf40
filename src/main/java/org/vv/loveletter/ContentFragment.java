/*
 * Shows one text entry and an optional picture as a page, coloured by its position in the pager.
 * newInstance packs the arguments, and onCreate reads them back and registers ImageReceiver for
 * the picture broadcast. onCreateView builds the views and calls loadContent(true), which reads
 * the text from the cache file or fetches it on a worker thread. The worker reports through
 * handler, whose callback sets the text and then calls loadImage to start DownloadService. The
 * service broadcasts a file name, and the receiver shows the picture only when that name belongs
 * to this page's imgUrl. Tapping the picture moves the cached file into a folder the user picks.
 */
package org.vv.loveletter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;

import org.vv.business.MD5Utils;
import org.vv.business.SDCardHelper;
import org.vv.business.SaveDialog;
import org.vv.business.SaveDialog.ISaveDialogCallback;
import org.vv.data.CacheUtils;
import org.vv.data.Commons;
import org.vv.data.IFetch;
import org.vv.vo.Catelog;
import org.vv.vo.SubCatelog;

public class ContentFragment extends Fragment {

	private static final String TAG = "ContentFragment";

	/**
	 * Message codes that the worker threads send to handler; MyHandlerCallback switches on them,
	 * and codes it does not list fall to the empty default.
	 */
	private static final int LOAD_CONTENT_START = 0x1000;
	private static final int LOAD_CONTENT_ERROR = 0x1001;
	private static final int LOAD_CONTENT_COMPLETE = 0x1002;
	private static final int SAVE_IMAGE = 0x1003;
	private static final int SAVE_IMAGE_ERROR = 0x1004;

	CustomTextView tvContent; // 内容
	ImageView ivLoading;
	ImageView ivLogo; // logo
	ScrollView sv;
	SquareRelativeLayout layoutImg;

	/**
	 * Its MD5 plus ".jpg" is the cache file name that DownloadService uses and that ImageReceiver
	 * compares against.
	 */
	String imgUrl; // 图片地址
	String content; // 文本

	SubCatelog subCatelog;
	Catelog catelog;
	/**
	 * Taken from the arguments; position % 4 picks both the page background and the line colour,
	 * e.g. position 5 gives index 1, list_red and text_0.
	 */
	int position = 0;

	ImageReceiver imageReceiver;
	/**
	 * Set only by ImageReceiver after a match, and read by the save thread to find the cached
	 * picture.
	 */
	private String imgName;

	/**
	 * The worker threads post here instead of touching views; the callback runs on the looper of
	 * the thread that constructed the fragment.
	 */
	Handler handler = new Handler(new MyHandlerCallback());

	/**
	 * Four entries to match the position % 4 lookup in onCreateView; colors below has the same
	 * length for position % colors.length.
	 */
	int[] itemBGs = new int[] { R.drawable.list_blue, R.drawable.list_red,
			R.drawable.list_yellow, R.drawable.list_green };

	int[] colors = new int[] { R.color.dark_blue, R.color.text_0,
			R.color.dark_yellow, R.color.dark_green };

	/**
	 * 主要的消息处理回调类
	 * 
	 */
	class MyHandlerCallback implements Callback {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 载入出错
			case LOAD_CONTENT_ERROR:
				stopLoadingAnimation();

				break;
			// 载入完成
			case LOAD_CONTENT_COMPLETE:
				stopLoadingAnimation();

				if (tvContent != null){
					// The content is parsed as HTML, so its tags are rendered as formatting and
					// not shown as text.
					tvContent.setText(Html.fromHtml(content));
				}
				// Scrolls back to the top so a newly loaded text starts at its beginning.
				sv.scrollTo(0, 0);
				// The picture is requested only after the text has loaded; on an error no download
				// is started.
				loadImage();

				break;

			case SAVE_IMAGE:
				// msg.obj carries the destination path that the save thread built.
				Toast.makeText(getActivity(),
						"已保存到 " + msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case SAVE_IMAGE_ERROR:
				Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
				break;
			default:
			}
			return true;
		}
	}

	/**
	 * 下载图片
	 */
	private void loadImage() {
		// A message can arrive after the fragment has left its activity; without an activity there
		// are no preferences to read and no service to start.
		if (getActivity() == null){
			return;
		}
		SharedPreferences sp = getActivity().getSharedPreferences("config",
				Activity.MODE_PRIVATE);

		// Defaults to true when unset; with false no service is started and the picture area stays
		// hidden.
		boolean showImage = sp.getBoolean("image_mode", true);

		if (showImage) {
			Intent downloadIntent = new Intent(getActivity(),
					DownloadService.class);
			// The result comes back as a broadcast to ImageReceiver, not as a return value.
			downloadIntent.putExtra("imgUrl", imgUrl);
			getActivity().startService(downloadIntent);
		}
	}

	/**
	 * 构造函数，生成自身对象，并且传递好参数
	 * 
	 * @param position
	 * @param subCatelog
	 * @param imgUrl
	 * @param catelog
	 * @return
	 */
	public static ContentFragment newInstance(int position,
			SubCatelog subCatelog, String imgUrl, Catelog catelog) {
		ContentFragment f = new ContentFragment();
		// Supply index input as an argument.
		Bundle args = new Bundle();
		// onCreate reads these same four keys back, so the key names must match there.
		args.putSerializable("subCatelog", subCatelog);
		args.putSerializable("catelog", catelog);
		args.putInt("position", position);
		args.putString("imgUrl", imgUrl);
		f.setArguments(args);

		return f;
	}

	/**
	 * 设置图片
	 * 
	 * @param imgName
	 */
	private void setImage(final String imgName) {
		Options opt = new Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and a sample size of 1
		// decodes at full resolution.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 1;

		Bitmap pic = BitmapFactory.decodeFile(
				SDCardHelper.getCacheDir(getActivity().getPackageName())
						+ imgName, opt);

		ivLogo.setImageBitmap(pic);
		// The picture area was set to GONE in onCreateView and becomes visible only here.
		layoutImg.setVisibility(View.VISIBLE);
		ivLogo.setAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.vv_alpha_in));
	}

	/**
	 * 开始动画
	 */
	private void startLoadingAnimation() {
		if (ivLoading != null) {
			ivLoading.setVisibility(View.VISIBLE);
			// The cast requires the iv_loading background to be an AnimationDrawable; any other
			// drawable throws ClassCastException.
			AnimationDrawable aniBackground = (AnimationDrawable) ivLoading
					.getBackground();
			// The isRunning check keeps repeated calls from restarting the animation.
			if (!aniBackground.isRunning()) {
				aniBackground.start();
			}
		}
	}

	/**
	 * 停止动画
	 */
	private void stopLoadingAnimation() {
		if (ivLoading != null) {
			AnimationDrawable aniBackground = (AnimationDrawable) ivLoading
					.getBackground();
			if (aniBackground.isRunning()) {
				aniBackground.stop();
			}
			ivLoading.setVisibility(View.GONE);
		}
	}

	public String getContent() {
		return content;
	}

	/**
	 * With useCache true, a cached file is used if present; false always fetches. The cache
	 * name is the MD5 of the next URL plus ".dat", so one URL always maps to one file.
	 */
	public void loadContent(final boolean useCache) {
		// Touches views, so loadContent must be called on the UI thread; onCreateView calls it
		// there.
		startLoadingAnimation();

		handler.sendEmptyMessage(LOAD_CONTENT_START);

		// Read on the calling thread while the fragment is attached, because the worker thread
		// uses it later.
		final String packageName = getActivity().getPackageName();

		// The cache key comes from subCatelog.getNextUrl(), not from imgUrl.
		final String fileName = MD5Utils.toMd5(subCatelog.getNextUrl())
				+ ".dat";

		new Thread(new Runnable() {

			@Override
			public void run() {

				// 存在sd卡 && 应该用户缓存
				if (useCache && SDCardHelper.hasSDCard()) {

					File file = new File(SDCardHelper.getCacheDir(packageName)
							+ fileName);
					if (file.exists()) {
						// A cache hit skips the fetch entirely and reports completion at once.
						content = CacheUtils.readTxt(file);
						handler.sendEmptyMessage(LOAD_CONTENT_COMPLETE);
						return;
					}
				}

				// 如果没有
				IFetch iFetch = null;
				try {
					// getIFetch() supplies a class that newInstance builds, which needs an
					// accessible no-argument constructor.
					iFetch = (IFetch) catelog.getIFetch().newInstance();
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				content = iFetch.getContent(subCatelog);

				// 出错
				if (content == null || "".equals(content)) {
					handler.sendEmptyMessage(LOAD_CONTENT_ERROR);
					return;
				} else {
					// 把文本写到缓存目录
					if (SDCardHelper.hasSDCard()) {
						// Only non-empty text is written, and only when external storage is
						// present.
						CacheUtils.writeTxt(new File(SDCardHelper
								.getCacheDir(packageName)
								+ fileName), content);
					}
				}
				handler.sendEmptyMessage(LOAD_CONTENT_COMPLETE);

			}
		}).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Assumes the fragment was built through newInstance, since getArguments() would otherwise
		// be null.
		subCatelog = (SubCatelog) args.getSerializable("subCatelog");
		catelog = (Catelog) args.getSerializable("catelog");
		position = args.getInt("position");

		imgUrl = args.getString("imgUrl");

		// 消息接收广播
		imageReceiver = new ImageReceiver();
		IntentFilter imageIntentFilter = new IntentFilter();
		// The action string must equal the one DownloadService broadcasts.
		imageIntentFilter.addAction("org.vv.intent.action.IMAGE_RECEIVER");

		// Registered on the activity here and unregistered in onDestroy, so the two calls pair up
		// over the fragment's life.
		getActivity().registerReceiver(imageReceiver, imageIntentFilter);
		Log.d(TAG, "registerReceiver");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_content, container,
				false);

		tvContent = (CustomTextView) view.findViewById(R.id.tv_content);

		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Commons.FONT_SIZE);

		tvContent.setLineColor(colors[position % colors.length]);

		ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
		ivLogo = (ImageView) view.findViewById(R.id.iv_logo);

		ivLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SaveDialog saveDialog = new SaveDialog(getActivity());

				// The dialog hands back the chosen folder path through saveFile.
				saveDialog.showSaveFileDialog(new ISaveDialogCallback() {

					@Override
					public void saveFile(final String filePath) {
						System.out.println(filePath);

						// Keeps the part after the last separator, e.g. "a/b/c.jpg" gives "c.jpg";
						// the saved picture takes this name.
						final String imgStoreName = imgUrl.substring(imgUrl
								.lastIndexOf(File.separator) + 1);
						new Thread(new Runnable() {

							@Override
							public void run() {
								// imgName is set by the time of a click, because ivLogo sits in
								// layoutImg, which becomes visible only after setImage.
								File src = new File(SDCardHelper
										.getCacheDir(getActivity()
												.getPackageName())
										+ imgName);

								// The folder path and file name are joined directly, e.g.
								// "/sdcard/pics/" + "c.jpg".
								File dest = new File(filePath + imgStoreName);

								// renameTo moves the file, so the cached copy is gone afterwards. A failed
								// move is reported as one.
								Message msg = handler.obtainMessage();
								msg.what = src.renameTo(dest) ? SAVE_IMAGE : SAVE_IMAGE_ERROR;
								// The path is set for both outcomes, but only SAVE_IMAGE shows it.
								msg.obj = filePath + imgStoreName;
								handler.sendMessage(msg);
							}
						}).start();

					}

				});
			}

		});
		layoutImg = (SquareRelativeLayout) view.findViewById(R.id.layout_img);
		sv = (ScrollView) view.findViewById(R.id.scrollView1);
		layoutImg.setVisibility(View.GONE);

		view.setBackgroundResource(itemBGs[position % 4]);

		// The first load prefers the cached text.
		loadContent(true);

		return view;
	}

	@Override
	public void onDestroy() {
		// Matches the registration in onCreate.
		if (imageReceiver != null) {
			Log.d(TAG, "unregisterReceiver");
			getActivity().unregisterReceiver(imageReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 图片接收广播类
	 * 
	 * 
	 */
	private class ImageReceiver extends BroadcastReceiver {

		public ImageReceiver() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {

			String name = intent.getStringExtra("imgName");

			// Every fragment gets every broadcast, and this check keeps only its own image. The
			// random fallback name from an online miss never matches. Offline, it matches only if
			// it is this fragment's image.
			// imgName, which the picture's save moves, is kept only for this fragment's image.
			if (name.equals(MD5Utils.toMd5(imgUrl) + ".jpg")) {
				imgName = name;
				setImage(imgName);
			}
		}
	}

}
