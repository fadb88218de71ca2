/*
 * Shows a grid of thumbnails for the album at albumIndex in the static FileUtils.imageUri list,
 * and lets the user pick at most two items, whose file paths are kept in the static
 * FileUtils.myUri. Each cell resolves its content Uri to a file path through getRealPathFromURI,
 * then compares that path with myUri to decide whether it is marked. Selection state is shared
 * through these static lists, each item's imgPos and the static count. Thumbnails are loaded
 * square with Picasso, at a third of FileUtils.width.
 */
package application.master.videojodnewalaapp.com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import application.master.videojodnewalaapp.com.R;
import application.master.videojodnewalaapp.com.util.FileUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

public class RecyclerAlbumGridAdapter extends BaseAdapter {
	int thumbnailSize;
	ImageLoader imageLoader;
	/**
	 * Static, so it is shared by every instance and reset to 0 by each constructor call. It grows
	 * on every bind of a marked cell and on each selection, and shrinks on deselection.
	 */
	public static int count = 0;
	Context context;
	int albumIndex = 0;

	public RecyclerAlbumGridAdapter(Context context, int albumIndex,
			ImageLoader imageLoader) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		count = 0;
		this.albumIndex = albumIndex;
		this.imageLoader = imageLoader;
		this.context = context;
		// FileUtils.width must be set before this adapter is built, or thumbnails get size 0.
		thumbnailSize = FileUtils.width / 3;
	}

	public class Holder {
		ImageView thumbnail, selectionFrame;
	}

	private LayoutInflater inflater;

	@Override
	public int getCount() {
		try {
			// A missing album or list yields an empty grid instead of an exception.
			return FileUtils.imageUri.get(albumIndex).imgUri.size();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored and a fresh row is inflated each time, so every bind starts from
		// the unselected frame.
		final Holder holder = new Holder();
		convertView = inflater.inflate(R.layout.row_gvalbum_list, null);
		holder.thumbnail = convertView
				.findViewById(R.id.ivThumbImg);
		holder.selectionFrame = convertView
				.findViewById(R.id.ivImgSelection);

		holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (FileUtils.width / 3)));
		holder.selectionFrame.setImageResource(R.drawable.album_gridimage_frame);
		String imgUri = FileUtils.imageUri.get(albumIndex).imgUri.get(position).imgUri
				.toString();

		int size = FileUtils.myUri.size();

		// A cell is marked when its resolved path is already in myUri; scrolling a marked cell
		// back into view increments count again.
		for (int i = 0; i < size; i++) {
			if (FileUtils.myUri
					.get(i)
					.equals(getRealPathFromURI(FileUtils.imageUri
							.get(albumIndex).imgUri.get(position).imgUri))) {
				count++;
				holder.selectionFrame.setImageResource(R.drawable.done_unpresed);

			}
		}

		Picasso.with(context).load(imgUri)
				.resize(thumbnailSize, thumbnailSize).into(holder.thumbnail);
		holder.thumbnail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Log.v("size", String.valueOf(FileUtils.myUri.size()));
				// An imgPos of 0 or more means the item was selected; this branch removes its path
				// from myUri and resets imgPos to -1.
				if (FileUtils.imageUri.get(albumIndex).imgUri.get(position).imgPos >= 0) {

					holder.selectionFrame
							.setImageResource(R.drawable.album_gridimage_frame);
					int size = FileUtils.myUri.size();
					for (int i = 0; i < size; i++) {
						if (FileUtils.myUri
								.get(i)
								.equals(getRealPathFromURI(FileUtils.imageUri
										.get(albumIndex).imgUri
										.get(position).imgUri))) {
							FileUtils.myUri.remove(i);
							// The loop bound shrinks after each removal, keeping get(i) within the
							// list's current size.
							size--;
						}
					}
					FileUtils.imageUri.get(albumIndex).imgUri.get(position).imgPos = -1;					
					count--;

				} else {
					// The path can be in myUri while imgPos is still -1, since the add below does
					// not set imgPos. In that case a tap removes the path, unmarks the cell and
					// returns without adding.
					int size = FileUtils.myUri.size();
					boolean flag=false;
					for (int i = 0; i < size; i++) {
						if (FileUtils.myUri
								.get(i)
								.equals(getRealPathFromURI(FileUtils.imageUri
										.get(albumIndex).imgUri
										.get(position).imgUri))) {
							FileUtils.myUri.remove(i);
							holder.selectionFrame
							.setImageResource(R.drawable.album_gridimage_frame);
							size--;
							flag=true;
						}						
						
					}

					if(flag)
						return;
					
					// With two paths already stored, a third tap only shows the toast and leaves
					// myUri unchanged.
					if (FileUtils.myUri.size() < 2) {
						FileUtils.myUri.add(getRealPathFromURI(FileUtils.imageUri
								.get(albumIndex).imgUri.get(position).imgUri));
						holder.selectionFrame
								.setImageResource(R.drawable.done_unpresed);
						count++;
					} else {
						Toast.makeText(context, "Select Maximum two Videos",
								Toast.LENGTH_SHORT).show();
					}
				}



			}
		});
		return convertView;
	}

	/**
	 * Queries the content resolver for the DATA column of the Uri and returns the first row's
	 * value, or null when the query has no rows.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(contentUri, proj,
				null, null, null);
		String path = null;
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			path = cursor.getString(column_index);
		}
		cursor.close();
		return path;
	}
}
