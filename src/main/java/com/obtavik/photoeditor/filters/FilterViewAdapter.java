/*
 * Feeds a RecyclerView of filter thumbnails and tracks which one is picked. The constructor builds
 * a fixed list of FilterData entries once. Each bind reads the entry's thumbnail from the app
 * assets and its label from the filter enum. A tap flips the selected flags in the shared list,
 * reports the filter to the FilterListener and redraws every row. The next bind of the selected
 * row records its index in alreadySelectedPosition, which the following tap uses to clear the old
 * selection.
 */
package com.obtavik.photoeditor.filters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obtavik.photoeditor.R;
import com.obtavik.photoeditor.model.FilterData;

import ja.obtavik.photoeditor.PhotoFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.alhazmy13.imagefilter.ImageFilter;

public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {

    /**
     * Entries come in two kinds: a PhotoFilter pair returned by getPairs, or, when getPairs is
     * null, an ImageFilter pair from getPairImageFilter; bind and click both branch on that null
     * check.
     */
    private List<FilterData> mPairList = new ArrayList<>();
    private Context context;
    private FilterListener mFilterListener;
    /**
     * Index of the selected row as last seen by onBindViewHolder; -1 until a selected row has been
     * bound.
     */
    private int alreadySelectedPosition = -1;

    public FilterViewAdapter(FilterListener filterListener, Context context) {
        mFilterListener = filterListener;
        this.context = context;
        // The list is filled before the adapter is attached, so getItemCount is 37 from the start.
        setupFilters();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FilterData data = mPairList.get(position);
        Bitmap bitmap;
        // A null PhotoFilter pair marks an ImageFilter entry; the else branch handles the
        // PhotoFilter kind.
        Pair<String, PhotoFilter> photoFilterPair = data.getPairs();
        if (photoFilterPair == null) {
            // The label is the enum constant's name with underscores turned into spaces, e.g.
            // AVERAGE_BLUR shows as AVERAGE BLUR.
            holder.mTxtFilterName.setText(data.getPairImageFilter().second.name().replace("_" , " "));
            bitmap = getBitmapFromAsset(holder.itemView.getContext(), data.getPairImageFilter().first);
        } else {
            holder.mTxtFilterName.setText(photoFilterPair.second.name().replace("_" , " "));
            bitmap = getBitmapFromAsset(holder.itemView.getContext(), photoFilterPair.first);
        }
        holder.mImageFilterView.setImageBitmap(bitmap);
        // Binding is where the selected index gets recorded, so alreadySelectedPosition is only as
        // current as the last bind of a selected row.
        if (data.isSelected()) {
            alreadySelectedPosition = position;
            holder.layFilter.setBackground(context.getResources().getDrawable(R.drawable.white_round_selected_filter));
        } else {
            // Rows are recycled, so an unselected row must clear any highlight left from an
            // earlier binding.
            holder.layFilter.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return mPairList.size();
    }

    /**
     * Opens the path relative to the assets folder and decodes it; on IOException the trace is
     * printed and null is returned.
     */
    private Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds the 37 entries in display order, with thumbnails filters/1.png through
     * filters/37.png. The first 21 hold PhotoFilter values and the last 16 hold ImageFilter.Filter
     * values, all unselected. List index is the adapter position used by bind and click.
     */
    private void setupFilters() {
        mPairList.add( new FilterData(new Pair<>("filters/1.png", PhotoFilter.NONE), false));
         mPairList.add( new FilterData(new Pair<>("filters/2.png", PhotoFilter.AUTO_FIX), false));
         mPairList.add( new FilterData(new Pair<>("filters/3.png", PhotoFilter.BRIGHTNESS), false));
         mPairList.add( new FilterData(new Pair<>("filters/4.png", PhotoFilter.CONTRAST), false));
         mPairList. add(new FilterData(new Pair<>("filters/5.png", PhotoFilter.DOCUMENTARY), false));
         mPairList. add(new FilterData(new Pair<>("filters/6.png", PhotoFilter.DUE_TONE), false));
        mPairList. add(new FilterData(new Pair<>("filters/7.png", PhotoFilter.FILL_LIGHT), false));
         mPairList. add(new FilterData(new Pair<>("filters/8.png", PhotoFilter.FISH_EYE), false));
         mPairList. add(new FilterData(new Pair<>("filters/9.png", PhotoFilter.GRAIN), false));
        mPairList. add(new FilterData(new Pair<>("filters/10.png", PhotoFilter.GRAY_SCALE), false));
         mPairList. add(new FilterData(new Pair<>("filters/11.png", PhotoFilter.LOMISH), false));
         mPairList. add(new FilterData(new Pair<>("filters/12.png", PhotoFilter.NEGATIVE), false));
         mPairList. add(new FilterData(new Pair<>("filters/13.png", PhotoFilter.POSTERIZE), false));
         mPairList. add(new FilterData(new Pair<>("filters/14.png", PhotoFilter.SATURATE), false));
         mPairList. add(new FilterData(new Pair<>("filters/15.png", PhotoFilter.SEPIA), false));
         mPairList. add(new FilterData(new Pair<>("filters/16.png", PhotoFilter.SHARPEN), false));
         mPairList. add(new FilterData(new Pair<>("filters/17.png", PhotoFilter.TEMPERATURE), false));
         mPairList. add(new FilterData(new Pair<>("filters/18.png", PhotoFilter.TINT), false));
         mPairList. add(new FilterData(new Pair<>("filters/19.png", PhotoFilter.VIGNETTE), false));
         mPairList. add(new FilterData(new Pair<>("filters/20.png", PhotoFilter.CROSS_PROCESS), false));
         mPairList. add(new FilterData(new Pair<>("filters/21.png", PhotoFilter.BLACK_WHITE), false));
         // ImageFilter entries use the three-argument constructor; bind and click read them
         // through getPairImageFilter, expecting getPairs to be null.
         mPairList. add(new FilterData(new Pair<>("filters/22.png", ImageFilter.Filter.AVERAGE_BLUR), false, ""));
         mPairList. add(new FilterData(new Pair<>("filters/23.png", ImageFilter.Filter.BLOCK), false, ""));
         mPairList. add(new FilterData(new Pair<>("filters/24.png", ImageFilter.Filter.GAUSSIAN_BLUR), false, ""));
         mPairList. add(new FilterData(new Pair<>("filters/25.png", ImageFilter.Filter.GOTHAM), false, ""));
         mPairList. add(new FilterData(new Pair<>("filters/26.png", ImageFilter.Filter.HDR), false, ""));
         mPairList. add(new FilterData(new Pair<>("filters/27.png", ImageFilter.Filter.INVERT), false, ""));
         mPairList. add(new FilterData(new Pair<>("filters/28.png", ImageFilter.Filter.LOMO), false, ""));
         mPairList. add(new FilterData(new Pair<>("filters/29.png", ImageFilter.Filter.MOTION_BLUR), false, ""));
         mPairList. add(new FilterData(new Pair<>("filters/30.png", ImageFilter.Filter.NEON), false, ""));
         mPairList. add(new FilterData(new Pair<>("filters/31.png", ImageFilter.Filter.OIL), false, ""));
         mPairList. add(new FilterData(new Pair<>("filters/32.png", ImageFilter.Filter.OLD), false, ""));
         mPairList. add(new FilterData(new Pair<>("filters/33.png", ImageFilter.Filter.PIXELATE), false, ""));
        mPairList.add(new FilterData(new Pair<>("filters/34.png", ImageFilter.Filter.RELIEF), false, ""));
         mPairList.add(new FilterData(new Pair<>("filters/35.png", ImageFilter.Filter.SKETCH), false, ""));
         mPairList.add(new FilterData(new Pair<>("filters/36.png", ImageFilter.Filter.SOFT_GLOW), false, ""));
         mPairList.add(new FilterData(new Pair<>("filters/37.png", ImageFilter.Filter.TV), false, ""));
    }

    /**
     * As an inner class it reaches the adapter's mPairList, alreadySelectedPosition and listener
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageFilterView;
        TextView mTxtFilterName;
        ConstraintLayout layFilter;

        ViewHolder(final View itemView) {
            super(itemView);
            mImageFilterView = itemView.findViewById(R.id.imgFilterView);
            layFilter = itemView.findViewById(R.id.layFilter);
            mTxtFilterName = itemView.findViewById(R.id.txtFilterName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's position in the current layout is used directly as an index into
                    // mPairList.
                    int position = getLayoutPosition();
                    // Clears the old selection before setting the new one, falling back to index 0
                    // when none has been bound yet. Example: a first tap on row 5 clears 0 and
                    // selects 5; after the redraw alreadySelectedPosition is 5, so a tap on row 2
                    // clears 5 and selects 2.
                    manageSelection(alreadySelectedPosition >= 0 ? alreadySelectedPosition : 0,
                            false);
                    manageSelection(position, true);
                    FilterData data = mPairList.get(position);
                    // Calls the listener overload that matches the entry's kind, passing the enum
                    // value rather than the asset path.
                    if (data.getPairs() == null) {
                        mFilterListener.onFilterSelected(data.getPairImageFilter().second);
                    } else {
                        mFilterListener.onFilterSelected(data.getPairs().second);
                    }
                    // Rebinds every row, so the old highlight goes, the new one is drawn and
                    // alreadySelectedPosition picks up the new selected row.
                    notifyDataSetChanged();
                }

                // Changes the shared FilterData in place; set writes the same object back at the
                // same index.
                private void manageSelection(int pos, boolean isSelected) {
                    FilterData data = mPairList.get(pos);
                    data.setSelected(isSelected);
                    mPairList.set(pos, data);
                }
            });

        }
    }
}
