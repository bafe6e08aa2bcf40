/*
 * Shows one page of a category's entries as a list, loading them from an XML cache file on the SD
 * card or, failing that, from a fetcher class the category supplies, and caching what it fetched.
 * newInstance packs the category and page number into the fragment arguments, onCreate reads them
 * back, and onCreateView finds the views and starts loadData. The worker thread fills the shared
 * list field and reports back through the handler, whose callback runs on the main thread, stops
 * the loading animation and attaches an adapter over that same list. Tapping a row publishes the
 * list to Commons.list and opens ContentActivity at that row.
 */
package org.vv.loveletter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.vv.business.MD5Utils;
import org.vv.business.SDCardHelper;
import org.vv.data.CacheUtils;
import org.vv.data.Commons;
import org.vv.data.IFetch;
import org.vv.vo.Catelog;
import org.vv.vo.SubCatelog;

/**
 * 分类目录
 */
public class CatelogFragment extends Fragment {
	private static final String TAG = "CatelogFragment";
	/**
	 * Message codes sent by the worker thread; START has no case in the callback's switch, so it
	 * changes nothing on screen.
	 */
	private static final int LOAD_CATELOG_START = 0x1000;
	private static final int LOAD_CATELOG_ERROR = 0x1001;
	private static final int LOAD_CATELOG_COMPLETE = 0x1002;
	private Catelog catelog;
	/**
	 * Replaced by the argument in onCreate; besides choosing the page to load, it picks the row
	 * colours through pageIndex % 4.
	 */
	private int pageIndex = 1;
	ListView lvCatelog;
	ArrayList<SubCatelog> list = new ArrayList<SubCatelog>();
	Handler handler = new Handler(new MyHandlerCallback());
	/**
	 * Parallel to titleColors and indexed by pageIndex % 4; for example, page 5 gives index 1, the
	 * red selector background with the text_0 title colour.
	 */
	int[] itemBGs = {R.drawable.list_blue,R.drawable.selector_list_item_red,R.drawable.list_yellow,R.drawable.list_green};
	int[] titleColors = {R.color.dark_blue,R.color.text_0,R.color.dark_yellow,R.color.dark_green};
	ImageView ivLoading;

	/**
	 * Called at the end of onCreateView, after ivLoading is found, so the animation can start.
	 */
	private void loadData() {
		startLoadingAnimation();
		handler.sendEmptyMessage(LOAD_CATELOG_START);
		Log.d(TAG, catelog.getUrl() + pageIndex + ".html");
		final String packageName = getActivity().getPackageName();
		// The cache name is the MD5 of the page URL plus ".xml", so each category and page pair
		// gets its own file.
		final String fileName = MD5Utils.toMd5(catelog.getUrl() + pageIndex
				+ ".html")
				+ ".xml";
		new Thread(new Runnable() {

			@Override
			public void run() {
				list.clear();
				if (SDCardHelper.hasSDCard()) {
					// The file name is appended to the cache directory string with no separator
					// added here.
					File file = new File(SDCardHelper.getCacheDir(packageName)+ fileName);
					if (file.exists()) {
						// This replaces the field rather than filling it. The adapter built on
						// COMPLETE reads the field directly. A file that can't be read, such as
						// one cut short by a full card, is fetched again below and overwritten.
						list = CacheUtils.readSubCatelog(file);
						if (list != null) {
							handler.sendEmptyMessage(LOAD_CATELOG_COMPLETE);
							return;
						}
					}
				}
				IFetch fetch = null;
				try {
					// The fetcher is built by reflection from the class the category holds, which
					// needs a no-argument constructor it can reach.
					fetch = (IFetch) catelog.getIFetch().newInstance();
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				list = fetch.getSubCatelog(catelog, pageIndex);
				
				// An empty result counts as a failure and is not cached, so the next load goes to
				// the fetcher again.
				if (list == null || list.size() == 0) {
					handler.sendEmptyMessage(LOAD_CATELOG_ERROR);
					return;
				}
				if (SDCardHelper.hasSDCard()) {
					File file = new File(SDCardHelper.getCacheDir(packageName)
							+ fileName);
					// The list is saved before COMPLETE is sent, so the file matches what is
					// shown.
					CacheUtils.saveSubCatelog(list, file);
				}
				handler.sendEmptyMessage(LOAD_CATELOG_COMPLETE);
			}
		}).start();
	}

	/**
	 * Values go in the arguments bundle because the framework keeps it when it recreates the
	 * fragment.
	 */
	public static CatelogFragment newInstance(Catelog catelog, int page) {
		CatelogFragment fragment = new CatelogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("catelog", catelog);
		bundle.putInt("pageIndex", page);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Does nothing when the layout has no loading image; the image's background must be an
	 * AnimationDrawable or the cast fails.
	 */
	private void startLoadingAnimation(){
		if(ivLoading != null){
			ivLoading.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getBackground();
			if(!animationDrawable.isRunning()){
				animationDrawable.start();
			}
		}
	}
	
	private void stopLoadingAnimation(){
		if(ivLoading != null){
			AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getBackground();
			if(animationDrawable.isRunning()){
				animationDrawable.stop();
			}
			ivLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// getArguments is only filled when the fragment is built through newInstance.
		this.catelog = (Catelog) bundle.getSerializable("catelog");
		this.pageIndex = bundle.getInt("pageIndex");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_catelog, container,
				false);
		lvCatelog = (ListView) rootView.findViewById(R.id.lv_catelog);
		ivLoading  =  (ImageView) rootView.findViewById(R.id.iv_loading);
		lvCatelog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// ContentActivity reads titles, the count and pages from this static list, so it
				// must be set before the activity starts.
				Commons.list = list;
				Intent it = new Intent(getActivity(),ContentActivity.class);
				it.putExtra("position", position);
				it.putExtra("catelog", catelog);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			}
		});
		loadData();
		return rootView;
	}

	class MyHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_CATELOG_ERROR:
				stopLoadingAnimation();
				break;
			case LOAD_CATELOG_COMPLETE:
				stopLoadingAnimation();
				// The worker may finish after the fragment has left its activity; then no adapter
				// is attached.
				if (getActivity() != null) {
					// A fresh adapter on each completion reads the list field as it is now,
					// including a list replaced by the cache read or the fetch.
					MyAdapter myAdapter = new MyAdapter(getActivity());
					if (lvCatelog != null) {
						lvCatelog.setAdapter(myAdapter);
					}
				}
				break;
			}
			return true;
		}
	}

	class MyAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubCatelog subCatelog = list.get(position);
			ViewHolder vh;
			// Rows are recycled: a new view stores its TextViews in a ViewHolder tag, and a reused
			// one reads them back.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_item, null, false);
				vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				vh.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tvTitle.setText(subCatelog.getTitle());
			// The index depends on the page, not the row, so every row on one page shares the same
			// colour and background.
			int index = pageIndex%4;
			vh.tvTitle.setTextColor(getResources().getColor(titleColors[index]));
			vh.tvIntro.setText(subCatelog.getIntro());
			convertView.setBackgroundResource(itemBGs[index]);
			return convertView;
		}

	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvIntro;
	}
}
