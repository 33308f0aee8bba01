/*
 * Binds a list of Gift items to grid cells. Each cell shows a cover image loaded asynchronously by
 * Universal Image Loader, the gift's name, and an install button that opens the gift's link with
 * ACTION_VIEW. The constructor initializes the shared ImageLoader with its default configuration
 * and builds display options that cache images in memory and on disk. Once an image has loaded,
 * the cover's height is recomputed from the image's dimensions and a fixed dimension resource.
 */
package com.solbetec.petuantivirus.giftt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.giftt.models.Gift;

import java.util.ArrayList;

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Gift> gifts;
    private int imageSize;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public GiftAdapter(Context context, ArrayList<Gift> gifts) {
        this.context = context;
        this.gifts = gifts;

        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The dimension resource converted to pixels and truncated to int. It is the reference
        // size for each cover's height.
        this.imageSize = (int) context.getResources().getDimension(R.dimen.layout_500);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View giftCell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gift, viewGroup, false);
        return new GiftViewHolder(giftCell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        // onCreateViewHolder only ever returns a GiftViewHolder, so this check passes for every
        // holder bound here.
        if(vh instanceof GiftViewHolder) {
            // position indexes gifts directly, so it must be below gifts.size().
            final Gift gift = gifts.get(position);
            final GiftViewHolder viewHolder = (GiftViewHolder) vh;

            //load image
            imageLoader.displayImage(gift.getImageUrl(), viewHolder.cover, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {}

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    int loadedImageWidth = loadedImage.getWidth();
                    int loadedImageHeight = loadedImage.getHeight();

                    // height = width × imageSize / height, computed in integers. For example, a
                    // 400×800 bitmap with imageSize 500 gives 400*500/800 = 250 px. The layout
                    // params are changed before the bitmap is set.
                    viewHolder.cover.getLayoutParams().height = (loadedImageWidth * imageSize) / loadedImageHeight;

                    //set image to view
                    viewHolder.cover.setImageBitmap(loadedImage);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {}
            });

            //set title
            viewHolder.nameView.setText(gift.getName());

            // Each bind installs a new listener that captures this position's gift. The link is
            // parsed as a Uri and started through the adapter's context.
            viewHolder.installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gift.getLink()));
                    context.startActivity(browserIntent);
                }
            });
        }
    }

    /**
     * Returning the position as the view type gives every position its own type, so RecyclerView
     * reuses a holder only for the same position. onCreateViewHolder ignores the type and always
     * inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Looks up the cover, name and button views once per cell so bind does not search the view
     * tree again.
     */
    private class GiftViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView nameView;
        private Button installButton;

        GiftViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.imgCoverGift);
            nameView = itemView.findViewById(R.id.tvNameGift);
            installButton = itemView.findViewById(R.id.btnInstall);
        }
    }
}
