/*
 * Shows offers in a RecyclerView, one offer_row per OfferModel.ResultOffer, each with a title and
 * an optional image. The holder gets the whole offer from onBindViewHolder and hides the image
 * view when the offer has no image.
 */
package com.ralnetor.smaterrparent.adapters;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.OfferModel;
import com.ralnetor.smaterrparent.utilities.utils.Utils;

import java.util.ArrayList;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ResultHolder> {
    private final AppCompatActivity mActivity;
    /**
     * Final reference to the caller's list, read on each bind. It may be null, which getItemCount
     * turns into zero rows.
     */
    private final ArrayList<OfferModel.ResultOffer> mOfferArray;

    public OfferAdapter(AppCompatActivity activity, ArrayList<OfferModel.ResultOffer> list){
        mActivity= activity;
        mOfferArray= list;
    }

    @NonNull
    @Override
    public ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_row,parent,false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultHolder holder, int position) {
        holder.setValues(mOfferArray.get(position));
    }

    @Override
    public int getItemCount() {
        if(mOfferArray!=null){
            return mOfferArray.size();
        }
        return 0;
    }

    public class ResultHolder extends RecyclerView.ViewHolder{
        private final TextView offerTitle;
        private final ImageView offerImage;
        public ResultHolder(@NonNull View itemView) {
            super(itemView);
            offerTitle= itemView.findViewById(R.id.offerTitle);
            offerImage= itemView.findViewById(R.id.offerImage);
        }
        /**
         * Sets the title, then chooses the image branch. Both branches set visibility, so a
         * recycled row never keeps the previous offer's image state.
         */
        public void setValues(OfferModel.ResultOffer offer) {
            offerTitle.setText(offer.getTitle());
            // TextUtils.isEmpty treats null and "" alike, so either one hides the image instead of
            // loading it.
            if(!TextUtils.isEmpty(offer.getImage())){
                offerImage.setVisibility(View.VISIBLE);
                Utils.loadImageNoReloadWithPH(mActivity,offer.getImage(),offerImage,
                        R.drawable.ic_image_black_24dp);
            } else {
                offerImage.setVisibility(View.GONE);
            }
        }
    }
}
