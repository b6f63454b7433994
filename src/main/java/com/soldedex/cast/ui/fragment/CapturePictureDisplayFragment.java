/*
 * Displays the capture image named by GlobalState.captureFileName in PathConstants.capturePath and
 * lets the user share it. The path is built when the view is created. Glide loads the image with a
 * PictureLoadListener that is handed the progress bar and image view. Share and back taps both go
 * through one click listener that holds this fragment.
 */
package com.soldedex.cast.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldedex.cast.R;
import com.soldedex.cast.update.util.PathConstants;
import com.soldedex.cast.util.GlobalState;

import java.io.File;

/**
 * Capture picture display
 */
public class CapturePictureDisplayFragment extends FloatingButtonFragment{

  private ImageView shareButton;
  private ImageView backButton;
  String imagePath ;

  private View.OnClickListener clickListener = new PictureDisplayClickListener(this);

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.capture_display_fragment,container,false);
    shareButton = (ImageView) view.findViewById(R.id.share_img);
    backButton = (ImageView)view.findViewById(R.id.iv_back);
    shareButton.setOnClickListener(clickListener);
    backButton.setOnClickListener(clickListener);
    ImageView showPicture = (ImageView)view.findViewById(R.id.image);
    ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
    // Read once per view creation. A later change to captureFileName takes effect only when the
    // view is recreated.
    imagePath = PathConstants.capturePath + "/" + GlobalState.captureFileName;
    progressBar.setVisibility(View.VISIBLE);
    Glide.with(this)
            .load(imagePath)
            .apply(new RequestOptions()
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
            .listener(new PictureLoadListener(this,progressBar,showPicture))
            .into(showPicture);
    return view;
  }

  final void shareImage(final Context context, final String imagePath) {
    File imageFile = new File(imagePath);
    Uri uri;
    if (Build.VERSION.SDK_INT >= 24) {
      uri = FileProvider.getUriForFile(this.getActivity(),
              "com.soldedex.starcast.fileprovider",
              imageFile);
    } else {
      uri = Uri.fromFile(imageFile);
    }

    Intent intent = new Intent(Intent.ACTION_SEND);
    if (uri != null) {
      intent.putExtra(Intent.EXTRA_STREAM, uri);
      intent.setType("image/*");
      // The activity is started from the passed context, not from this fragment.
      context.startActivity(intent);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Clears Glide's whole memory cache, not only this image, when the fragment is destroyed.
    Glide.get(getActivity()).clearMemory();
  }
}
