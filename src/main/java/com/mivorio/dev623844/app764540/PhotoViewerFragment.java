/*
 * One field holds the caption flag; arguments, saved state and showCaptions all write it, and it
 * is applied to the panel whenever a view exists. newInstance passes a SettingsStore outside the
 * bundle, and onCreateView asks that store for the photo, leaving a ThumbnailCallback to fill the
 * image when the photo is not held yet.
 */
package com.mivorio.dev623844.app764540;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: a photo with its title and caption. Long pressing the photo opens the
 * activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "photoPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    /**
     * Serves as both the argument key and the saved-state key, so onCreate can read the flag from
     * whichever bundle it gets.
     */
    private static final String KEY_CAPTIONS = "captionsShown";

    private SettingsStore settings;
    private boolean captionsShown;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String photoPath, String title, String caption,
                                                  boolean captionsShown, SettingsStore settings) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, photoPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(KEY_CAPTIONS, captionsShown);
        fragment.setArguments(args);
        // The store goes into a field, not the bundle, so a fragment the system recreates has none
        // and onCreate fetches the shared instance.
        fragment.settings = settings;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page restored by the pager keeps the caption state it had.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        // The flag defaults to shown when the bundle holds none.
        captionsShown = state.getBoolean(KEY_CAPTIONS, true);
        if (settings == null) {
            settings = SettingsStore.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        showCaptions(captionsShown, false);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        String path = args.getString(ARG_PATH);
        // The tag is set before loading so a later callback finds the path it waits for; a held
        // drawable is set at once and the tag is cleared, so no wait remains.
        photo.setTag(path);
        BitmapDrawable drawable = settings.loadThumbnail(path, new ThumbnailCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps later showCaptions calls from touching a destroyed view.
        captionPanel = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_CAPTIONS, captionsShown);
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. A page without a view
     * yet applies the state when its view is made.
     */
    public void showCaptions(boolean show, boolean animate) {
        captionsShown = show;
        if (captionPanel == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the panel's space in the layout while it is hidden.
        captionPanel.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (animate) {
            captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    show ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
    }
}
