/*
 * Shows a mixed list of redeem options and section headers in a RecyclerView. getItemViewType
 * returns 1 for RedeemOptionHeader items and 0 for the rest. onCreateViewHolder inflates the
 * layout that matches the type, and onBindViewHolder passes the item at that position to its
 * holder's bind. Every holder gets the one listener given to the adapter.
 */
package com.synotor.myfreecash.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.RedeemOption;

import java.util.ArrayList;
import java.util.List;

public class RedeemOptionAdapter extends RecyclerView.Adapter<RedeemOptionAdapter.GenericReeem> {

    private List<RedeemOption> options = new ArrayList<>();

    private RedeemListener listener;

    public RedeemOptionAdapter(@NonNull List<RedeemOption> options, @NonNull RedeemListener listener) {
        // Reassigning the parameter turns a null list into an empty one, so getItemCount returns 0
        // instead of failing.
        if (options == null) {
            options = new ArrayList<>();
        }
        this.listener = listener;
        // The caller's list object itself is stored, so edits made to it elsewhere change what the
        // adapter reads.
        this.options = options;
    }

    @Override
    public GenericReeem onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType for ordinary options. Any other value, here only 1,
        // gets the header layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redeem, parent, false);
            return new RedeemViewHolder(view, listener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            return new HeaderViewHolder(view, listener);
        }
    }

    @Override
    public void onBindViewHolder(GenericReeem holder, int position) {
        holder.bind(options.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [header, paypal option] gives types 1 and 0, so position 0
        // inflates item_header and position 1 inflates item_redeem.
        if (options.get(position) instanceof RedeemOption.RedeemOptionHeader) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Common base that lets one adapter hold both row kinds. Each subclass fills its own views
     * from a RedeemOption in bind.
     */
    static abstract class GenericReeem extends RecyclerView.ViewHolder {

        protected RedeemListener listener;

        public GenericReeem(View itemView, RedeemListener listener) {
            super(itemView);
            this.listener = listener;
        }

        public abstract void bind(RedeemOption redeemOption);
    }

    static class RedeemViewHolder extends GenericReeem {

        /**
         * Holds the option most recently bound, so a recycled holder's click listeners report the
         * current item.
         */
        private RedeemOption redeemOption;

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.message)
        TextView messageTexView;

        @BindView(R.id.conins_required)
        TextView coinsRequired;

        @BindView(R.id.action_button)
        Button actionButton;

        public RedeemViewHolder(View itemView, RedeemListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(RedeemOption option) {
            redeemOption = option;
            Context context = icon.getContext();
            // Types are matched case-insensitively, so "PayPal" and "paypal" both pick the paypal
            // drawable. Any unmatched type falls through to the amazon drawable, and a null type
            // would throw here.
            if (redeemOption.getType().equalsIgnoreCase("paypal")) {
                icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.paypal, context.getTheme()));
            } else if (redeemOption.getType().equalsIgnoreCase("bank transfer")) {
                icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bank_transfer, context.getTheme()));
            } else if (redeemOption.getType().equalsIgnoreCase("google play")) {
                icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.google_play, context.getTheme()));
            } else {
                icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.amazon, context.getTheme()));
            }

            messageTexView.setText(option.getText());
            // %.0f rounds to whole coins. For example, a required balance of 1500.0 shows as "1500
            // coins" and 99.6 shows as "100 coins".
            coinsRequired.setText(String.format("%.0f coins", option.getRequiredBalance()));

            // Tapping the row or the button calls the same listener method. Both listeners are set
            // again on each bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOptionSelected(redeemOption);
                }
            });

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOptionSelected(redeemOption);
                }
            });
        }
    }

    /**
     * Header rows show only the item's text and never use the listener they are given.
     */
    static class HeaderViewHolder extends GenericReeem {

        @BindView(R.id.header)
        TextView textView;

        public HeaderViewHolder(View itemView, RedeemListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(RedeemOption redeemOption) {
            textView.setText(redeemOption.getText());
        }

    }

    /**
     * Receives the RedeemOption whose row or action button was tapped.
     */
    public interface RedeemListener {
        void onOptionSelected(RedeemOption option);
    }
}
