/*
 * Holds one list item's container, progress bar and image view, looked up once when the holder is
 * built so binding code reuses them without repeated lookups.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.app.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    public ProgressBar progressBar;
    public ImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.photo_item_container);
        progressBar = itemView.findViewById(R.id.photo_item_progreess);
        imageView = itemView.findViewById(R.id.photo_item_image);
    }
}
