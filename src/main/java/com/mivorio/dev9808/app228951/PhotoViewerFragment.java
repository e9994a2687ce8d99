/*
 * Builds one page of the photo viewer from its arguments Bundle. newInstance stores the path,
 * title, caption and caption state there, and hands over the shared ImageCache directly.
 * onCreateView decodes the photo at full-screen size on the main thread, fills in the title and
 * caption, and registers the photo with the activity for its context menu. setCaptionsVisible
 * writes the new state back into the arguments before it touches the view, so a page made later,
 * or remade after recreation, reads the latest state.
 */
package com.mivorio.dev9808.app228951;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, fit to the screen, with its title and, while captions are
 * visible, its caption. Long-pressing the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Keys into the arguments Bundle, shared by newInstance, onCreateView and setCaptionsVisible.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Set by newInstance but not kept in the Bundle, so it is null on a fragment rebuilt after
     * recreation.
     */
    private ImageCache imageCache;
    /**
     * Null until onCreateView runs, which is why setCaptionsVisible checks it.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        if (imageCache == null) {
            // Not handed one: made again by the FragmentManager after recreation.
            imageCache = ImageCache.getInstance(getActivity());
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ImageView photoView = view.findViewById(R.id.photo);
        // The size is the longer screen side, and the decode runs synchronously, unlike
        // thumbnails. Example on a 320x470 screen with a 2000-pixel asset: 1000 ≥ 470 gives a
        // sample size of 2, 500 ≥ 470 gives 4, and 250 < 470 stops, so the longer side becomes
        // 500.
        photoView.setImageBitmap(imageCache.decode(args.getString(ASSET_PATH), Math.max(metrics.widthPixels, metrics.heightPixels)));
        getActivity().registerForContextMenu(photoView);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // False so that the first state is applied without a fade.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    /** May come before the view is made: the arguments keep the state until then. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Needs the arguments that newInstance sets; written first so the state survives even when
        // there is no view yet.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionView != null) {
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (animate) {
                captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
        }
    }
}
