/*
 * Shows a bottom-sheet dialog with a title, an optional image, a description and a progress bar.
 * The bar starts as an indeterminate spinner and becomes a determinate bar with a percentage label
 * on the first setProgress call. newInstance stores the settings in the fragment's arguments, and
 * onCreateView reads them back into the views. The getters and setters act directly on those
 * views, so they work only after the view has been created.
 */
package com.software.nosha.myinstitutediary.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;

public class MyProgressFrag extends BottomSheetDialogFragment {
    ImageView ivImage;
    TextView tvTitle;
    TextView tvProgress;
    TextView tvDescription;
    ProgressBar pbProgress;

    /**
     * An image resource id equal to this makes setImage hide the ImageView instead of loading a
     * drawable; a missing IMAGE argument also reads back as 0.
     */
    public static final int NO_IMAGE = 0;
    private static final String TITLE = "TITLE";
    private static final String IMAGE = "IMAGE";
    private static final String DESCRIPTION= "DESCRIPTION";
    private static final String MAX_PROGRESS = "MAX_PROGRESS";


    /**
     * The values go into the arguments Bundle, which the fragment keeps when the system recreates
     * it; maxProgress becomes the bar's maximum and the divisor for the percentage label.
     */
    public static MyProgressFrag newInstance(String title, int imageRes, String description,
                                             int maxProgress) {
        Bundle bundle = new Bundle();
        MyProgressFrag fragment = new MyProgressFrag();
        bundle.putString(TITLE, title);
        bundle.putInt(IMAGE, imageRes);
        bundle.putString(DESCRIPTION, description);
        bundle.putInt(MAX_PROGRESS, maxProgress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_progress, null, false);
        tvTitle = view.findViewById(R.id.tvName);
        tvProgress = view.findViewById(R.id.tvProgress);
        tvDescription = view.findViewById(R.id.tvDescription);
        ivImage = view.findViewById(R.id.ivImage);
        pbProgress = view.findViewById(R.id.pbProgress);

        Bundle bundle = getArguments();
        // Without arguments the views keep their layout defaults and the sheet stays cancelable,
        // since setCancelable(false) is only reached here.
        if (bundle != null) {
            String title = bundle.getString(TITLE);
            int image = bundle.getInt(IMAGE);
            String description = bundle.getString(DESCRIPTION);
            int maxProgress = bundle.getInt(MAX_PROGRESS);
            pbProgress.setMax(maxProgress);
            tvTitle.setText(title);
            tvDescription.setText(description);
            setImage(image);
            // The bar spins and the percent label stays hidden until the first setProgress call.
            setProgressIndeterminate(true);
            setCancelable(false);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the text back from the view, so calling it before onCreateView ends in a
     * NullPointerException.
     */
    public String getDescription() {
        return tvDescription.getText().toString();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setMaxProgress(int maxProgress) {
        pbProgress.setMax(maxProgress);
    }

    public int getProgress() {
        return pbProgress.getProgress();
    }

    /**
     * Call only after onCreateView and while attached, since it uses pbProgress and getContext.
     * Below Lollipop the progress drawable is tinted with colorPrimaryDark again on each call. The
     * first call leaves indeterminate mode and shows the percent label; later calls only update
     * the value, animated from API 24 (N).
     */
    public void setProgress(int progress) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(pbProgress.getProgressDrawable());
            DrawableCompat.setTint(wrapDrawable, getContext().getResources().getColor(R.color.colorPrimaryDark));
            pbProgress.setProgressDrawable(DrawableCompat.wrap(wrapDrawable));
        }
        if (pbProgress.isIndeterminate()) {
            pbProgress.setIndeterminate(false);
        }
        if (tvProgress.getVisibility() == View.GONE) {
            tvProgress.setVisibility(View.VISIBLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pbProgress.setProgress(progress, true);
        } else {
            pbProgress.setProgress(progress);
        }
        setProgressPercent(progress);
    }


    /**
     * The cast truncates toward zero: progress 2 of max 3 gives 66.67, shown as "66%", and 30 of
     * 120 gives "25%". The raw argument is used rather than the bar's clamped value, so progress
     * above max shows more than 100%.
     */
    private void setProgressPercent(int progress) {
        int max = pbProgress.getMax();
        int percent = (int) ((double) progress / (double) max * 100);
        String progressStr = String.format("%d%s", percent, "%");
        tvProgress.setText(progressStr);
    }

    private void setImage(int imageRes) {
        if (imageRes == NO_IMAGE) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setImageResource(imageRes);
        }
    }

    /**
     * Below Lollipop the indeterminate drawable is wrapped and tinted with colorPrimaryDark before
     * the mode is switched on; newer versions set the mode directly. The percent label is hidden
     * while spinning and shown in determinate mode.
     */
    private void setProgressIndeterminate(boolean isIndeterminate) {
        if (isIndeterminate) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable wrapDrawable = DrawableCompat.wrap(pbProgress.getIndeterminateDrawable());
                DrawableCompat.setTint(wrapDrawable, getContext().getResources().getColor(R.color.colorPrimaryDark));
                pbProgress.setIndeterminateDrawable(DrawableCompat.wrap(wrapDrawable));
                pbProgress.setIndeterminate(true);
            } else {
                pbProgress.setIndeterminate(true);
            }
            tvProgress.setVisibility(View.GONE);
        } else {
            pbProgress.setIndeterminate(false);
            tvProgress.setVisibility(View.VISIBLE);
        }
    }



}
