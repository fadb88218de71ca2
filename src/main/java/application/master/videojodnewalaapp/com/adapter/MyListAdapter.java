/*
 * Shows AllListFile entries as list rows, each with a title and a thumbnail loaded through
 * MyVideoList.imgLoader, and opens the file's original path through MyVideoList.openVideo when a
 * row is tapped. The context must be a MyVideoList activity, because both the display lookup and
 * the click handler cast it. Rows are recycled through a ViewHolder kept in each view's tag. Each
 * row's size is recomputed from the screen width on every bind.
 */
package application.master.videojodnewalaapp.com.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.master.videojodnewalaapp.com.MyVideoList;
import application.master.videojodnewalaapp.com.R;
import application.master.videojodnewalaapp.com.model.AllListFile;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter  {
	LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with the caller's list itself, not a copy.
	 */
	ArrayList<AllListFile> files = new ArrayList<AllListFile>();
	Context context;

	public MyListAdapter(Context context, ArrayList<AllListFile> files) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.files = files;
	}

	public int getCount() {
		return files.size();
	}

	public Object getItem(int position) {
		return files.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder;
		View vi = v;
		// The layout is inflated only when no recycled view is passed in; otherwise the cached
		// holder is reused.
		if (vi == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.row_video_convert, null);
			holder.thumbnail = vi.findViewById(R.id.img_thumbnail);
			holder.rowLayout = vi.findViewById(R.id.rl);
			holder.title=vi.findViewById(R.id.txtTitle);
			holder.deleteIcon=vi.findViewById(R.id.imgDelete);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int width = display.getWidth();
		// Starts from the row's current layout params and then overrides both width and height.
		LinearLayout.LayoutParams parInfo = new LinearLayout.LayoutParams(
				holder.rowLayout.getLayoutParams());
		// Each row is a third of the screen width, minus 3 pixels; for example, a width of 1080
		// gives 357 by 360.
		parInfo.width = (width / 3) - 3;
		parInfo.height = width / 3;
		holder.rowLayout.setLayoutParams(parInfo);
		holder.title.setText(files.get(position).getFile_name());
		
		// An empty URI shows the transparent colour. Images are cached in memory and on disk,
		// downsampled by powers of two, and loaded after a 100 ms delay.
		MyVideoList.imgLoader.displayImage(files.get(position).getFile_Content_path(),
				holder.thumbnail, new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.color.trans).cacheInMemory(true)
						.cacheOnDisk(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.bitmapConfig(Bitmap.Config.ARGB_8888)
						.delayBeforeLoading(100)
						.displayer(new SimpleBitmapDisplayer()).build());

		// The listener is set again on each bind, so it always captures the row's current
		// position.
		vi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MyVideoList)context).openVideo(files.get(position).getFile_Original_path());
				
			}
		});
		
		return vi;
	}

	/**
	 * Holds a row's child views so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		ImageView thumbnail;
		RelativeLayout rowLayout;
		TextView title;
		ImageView deleteIcon;
	}
	
	

}
