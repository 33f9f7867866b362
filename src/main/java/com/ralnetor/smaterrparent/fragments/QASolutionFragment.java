/*
 * Inflates fragment_qa_solution and fills it from the fragment's arguments: the description text
 * always, the image only when its string is non-empty.
 */
package com.ralnetor.smaterrparent.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

/**
 * Solution of the answered question: the "desc" text and the "image" of its arguments.
 */
public class QASolutionFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qa_solution, container, false);
        TextView solutionDesc = view.findViewById(R.id.solutionDesc);
        ImageView solutionImage = view.findViewById(R.id.solutionImage);
        // The fragment needs an arguments Bundle before its view is created, because
        // getArguments() is used without a check. A missing "desc" key gives null, which the
        // TextView shows as empty text.
        String desc = getArguments().getString("desc");
        String image = getArguments().getString("image");
        solutionDesc.setText(desc);
        // A question without a solution image leaves the image view empty.
        if (!TextUtils.isEmpty(image))
            Utils.loadImageNoReloadWithPH(getActivity(), image, solutionImage, R.drawable.ic_image_black_24dp);
        return view;
    }
}
