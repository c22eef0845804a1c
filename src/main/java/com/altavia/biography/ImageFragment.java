/*
 * Shows one image from a URL in a title-less dialog, with buttons to close it and to save the
 * image to external storage. newInstance stores the URL under the argument key Image. onCreateView
 * reads it back, loads it into the zoom view with Picasso and wires the two buttons. The download
 * button builds a target file in an AltaVia folder and writes the URL's content there with Ion,
 * reporting the result in a toast.
 */
package com.altavia.biography;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.altavia.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageFragment extends DialogFragment {

    private ImageView mIvZoomImage;
    private ImageView mIvClose;
    private ImageView mIvDownload;


    /**
     * The framework needs an empty public constructor to recreate the dialog. The URL survives
     * recreation in the arguments.
     */
    public ImageFragment() {
    }


    public static ImageFragment newInstance(String strArgs) {
        ImageFragment instance = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("Image", strArgs);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_imagedetail, container, false);
        // requestFeature must be called before the dialog's content is set, and onCreateView runs
        // before that happens.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Falls back to an empty string when no argument was set.
        final String url = getArguments().getString("Image", "");


        mIvZoomImage = (ImageView) v.findViewById(R.id.ivZoomImage);
        mIvClose = (ImageView) v.findViewById(R.id.ivClose);
        mIvDownload = (ImageView) v.findViewById(R.id.ivDownload);


        mIvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File saveFile = null, file = null;
                // A target exists only when external storage is mounted. The folder is created on
                // demand.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    file = new File(Environment.getExternalStorageDirectory(), "AltaVia");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The file name is the URL's last segment including its leading slash, e.g.
                    // ".../app/a/b.jpg" gives "/b.jpg" under "AltaVia".
                    saveFile = new File(file.getAbsolutePath() + File.separator + url.substring(url.lastIndexOf('/'), url.length()));
                }

                // When storage is not mounted there is no target, so nothing is downloaded.
                if (saveFile == null) {
                    return;
                }
                // The folder is captured rather than the saved file, and the toast appends the
                // same name again to show the full path.
                final File finalFile = file;
                Ion.with(getActivity())
                        .load(url)
                        .write(saveFile)
                        .setCallback(new FutureCallback<File>() {
                            @Override
                            public void onCompleted(Exception e, File file) {
                                // The saved-file message is shown only when the download succeeded.
                                if (e != null) {
                                    Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(getActivity(), "Save file in " + finalFile.getAbsolutePath() + File.separator + url.substring(url.lastIndexOf('/'), url.length()), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The no_image drawable shows while the image loads and also when loading fails.
        Picasso.with(getActivity())
                .load(url)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(mIvZoomImage);

        return v;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
